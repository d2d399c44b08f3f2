/*
 * Inflates the route-item layout into RouteRowView, assigns its five child fields and attaches the
 * click and long-click handlers to the container. The constructor registers the instance on a
 * private notifier and calls afterInject(), so the EventBus is ready before any view exists.
 * onFinishInflate() inflates once and fires the notifier. onViewChanged() then looks up the
 * children and wires container taps to click() and long presses to longClick(). build() runs
 * constructor and inflation in sequence.
 */
package ee.ut.ridango.android.widgets.rows;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ee.ut.ridango.android.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RouteRowView_
        extends RouteRowView
        implements HasViews, OnViewChangedListener
{


    /**
     * Guards the inflation and notification so they happen at most once per instance.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public RouteRowView_(Context context) {
        super(context);
        init_();
    }

    public RouteRowView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Returns a row with its children found and listeners attached, ready for bind() or
     * configureAsTitle().
     */
    public static RouteRowView build(Context context) {
        RouteRowView_ instance = new RouteRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static RouteRowView build(Context context, AttributeSet attrs) {
        RouteRowView_ instance = new RouteRowView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Fires the notifier only after the layout's children have been added, so the lookups in
     * onViewChanged() can find them.
     */
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_route_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * afterInject() is called while the instance notifier is still current, before inflation. At
     * that point bus is set, but the view fields are still unassigned.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * The lookups use this view's findViewById through internalFindViewById, so only views inside
     * this row are found.
     */
    public void onViewChanged(HasViews hasViews) {
        container = ((RelativeLayout) hasViews.internalFindViewById(R.id.container));
        routeNumber = ((TextView) hasViews.internalFindViewById(R.id.routeNumber));
        iconView = ((ImageView) hasViews.internalFindViewById(R.id.iconView));
        routeName = ((TextView) hasViews.internalFindViewById(R.id.routeName));
        nextView = ((ImageView) hasViews.internalFindViewById(R.id.nextView));
        // Without a container in the layout, no click or long-click handling is attached, and
        // configureAsTitle() would fail on it.
        if (container != null) {
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RouteRowView_.this.click();
                }
            });
            container.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    RouteRowView_.this.longClick();
                    // Returning true consumes the long press, so the same press does not also
                    // trigger click() and post an OpenRouteEvent.
                    return true;
                }
            });
        }
    }

}
