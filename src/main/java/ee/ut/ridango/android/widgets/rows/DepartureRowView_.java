/*
 * Builds a DepartureRowView. The constructor loads the due-now string, the red color and the
 * CacheManager instance, and registers for view-change callbacks. build calls onFinishInflate,
 * which inflates layout_departure_item once and triggers onViewChanged. onViewChanged binds the
 * route and time text views and wires the container's click to onClick. Rows must come from build
 * so that the cache and the views are ready before bind.
 */
package ee.ut.ridango.android.widgets.rows;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.storage.CacheManager_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DepartureRowView_
    extends DepartureRowView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps onFinishInflate from inflating the layout a second time when it is called again after
     * build.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DepartureRowView_(Context context) {
        super(context);
        init_();
    }

    public static DepartureRowView build(Context context) {
        DepartureRowView_ instance = new DepartureRowView_(context);
        // Inflating here is what sets routeName, routeNumber and departureTime. Without it,
        // initViews would fail on null views.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_departure_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This instance's notifier is current only during init_, so the registration below goes to
        // it. The earlier notifier is restored at the end.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        Resources resources_ = getContext().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        dueNow = resources_.getString(R.string.due_now);
        // ContextCompat resolves the color against the context's theme, which also works on older
        // platform versions.
        red = ContextCompat.getColor(getContext(), R.color.red);
        // The CacheManager is obtained through getInstance_ rather than created, so the row can
        // use cache state held outside it.
        cache = CacheManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast. A view of the wrong type at an id fails at the assignment in
        // onViewChanged.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        routeName = ((TextView) hasViews.internalFindViewById(R.id.routeName));
        routeNumber = ((TextView) hasViews.internalFindViewById(R.id.routeNumber));
        departureTime = ((TextView) hasViews.internalFindViewById(R.id.departureTime));
        // The whole container carries the click. If the layout has no container id, the row does
        // not respond to taps.
        View view_container = hasViews.internalFindViewById(R.id.container);
        if (view_container!= null) {
            view_container.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DepartureRowView_.this.onClick();
                }

            }
            );
        }
    }

}
