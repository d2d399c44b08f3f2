/*
 * Builds a CartTicketView. The constructor creates the prefs and registers the row for view-change
 * callbacks. build then calls onFinishInflate, which inflates widget_ticket into this layout and
 * triggers onViewChanged. onViewChanged looks up each child view by id and attaches the
 * delete-icon click listener. Rows should be created through build so that every view field is set
 * before bind is called.
 */
package ee.ut.ridango.android.widgets.rows;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.storage.RidangoPrefs_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CartTicketView_
    extends CartTicketView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout twice. onFinishInflate is called once by build and may
     * be called again through the normal view lifecycle.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CartTicketView_(Context context) {
        super(context);
        init_();
    }

    public static CartTicketView build(Context context) {
        CartTicketView_ instance = new CartTicketView_(context);
        // Without this call nothing is inflated, and every @ViewById field stays null when bind
        // runs.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Attaches the layout's children to this RelativeLayout; the third argument makes this
            // row their parent. notifyViewChanged may then resolve ids against it.
            inflate(getContext(), R.layout.widget_ticket, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier the current one so that the registration below attaches
        // to it. The earlier notifier is then restored, so views created elsewhere are not
        // affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        prefs = new RidangoPrefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked. If an id refers to a view of another type, the failure appears
        // where the result is assigned to a typed field.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ticketName = ((TextView) hasViews.internalFindViewById(R.id.ticketName));
        ticketPrice = ((TextView) hasViews.internalFindViewById(R.id.ticketPrice));
        tripShortName = ((TextView) hasViews.internalFindViewById(R.id.tripShortName));
        departureTime = ((TextView) hasViews.internalFindViewById(R.id.departureTime));
        ticketIcon = ((ImageView) hasViews.internalFindViewById(R.id.ticketIcon));
        deleteIcon = ((ImageView) hasViews.internalFindViewById(R.id.deleteIcon));
        // The delete icon is looked up again to attach the click listener. If the layout has no
        // such id, no listener is attached and taps do nothing.
        View view_deleteIcon = hasViews.internalFindViewById(R.id.deleteIcon);
        if (view_deleteIcon!= null) {
            view_deleteIcon.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CartTicketView_.this.onDeleteTicket();
                }

            }
            );
        }
    }

}
