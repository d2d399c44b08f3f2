/*
 * Subclass of TicketInfoView that creates prefs and gets the cache when constructed, then binds
 * the three text views after inflation. init_ runs right after the parent constructor and
 * registers this view on its own notifier. onFinishInflate inflates layout_ticket_info once and
 * triggers onViewChanged. Nothing runs after binding, so bind or the setters must be called on an
 * instance that is already inflated, such as one from build.
 */
package ee.ut.ridango.android.widgets;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.storage.CacheManager_;
import ee.ut.ridango.android.storage.RidangoPrefs_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TicketInfoView_
    extends TicketInfoView
    implements HasViews, OnViewChangedListener
{

    /**
     * Prevents a second inflation when build has already called onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TicketInfoView_(Context context) {
        super(context);
        init_();
    }

    /**
     * The only construction path offered here; there is no attribute constructor.
     */
    public static TicketInfoView build(Context context) {
        TicketInfoView_ instance = new TicketInfoView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_ticket_info, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier onViewChangedNotifier_ = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        // prefs is created before inflation because setPrice passes it to Utils.formatMoney.
        prefs = new RidangoPrefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // cache is needed by setAmount for the QR-ticket and region checks.
        cache = CacheManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ticketName = ((TextView) hasViews.internalFindViewById(R.id.ticketName));
        ticketData = ((TextView) hasViews.internalFindViewById(R.id.ticketData));
        // All three fields must be assigned before bind is called, since it writes to each of
        // them.
        ticketUnits = ((TextView) hasViews.internalFindViewById(R.id.ticketUnits));
    }

}
