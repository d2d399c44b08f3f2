/*
 * Subclass that builds JourneyRouteRowView in code, assigns its view fields and hooks up the
 * click. The constructor registers for view-change notices and fetches the CacheManager. build
 * forces onFinishInflate, which inflates the route row layout and runs onViewChanged. That method
 * assigns each view field and attaches a listener to the container that forwards taps to onClick.
 * bind works only on an instance that has been through build.
 */
package ee.ut.ridango.android.widgets.rows;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.storage.CacheManager_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class JourneyRouteRowView_ extends JourneyRouteRowView
    implements HasViews, OnViewChangedListener
{

    /**
     * Limits inflation and view binding to the first onFinishInflate call. Without it, a second
     * call would stack another layout copy and attach another listener.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public JourneyRouteRowView_(Context context) {
        super(context);
        init_();
    }

    public static JourneyRouteRowView build(Context context) {
        JourneyRouteRowView_ instance = new JourneyRouteRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_journey_route_row, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The registration attaches to this view's notifier only while that notifier is swapped
        // in. Restoring the previous one afterwards leaves any other view under construction
        // unaffected.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        cache = CacheManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        timespan = ((TextView) hasViews.internalFindViewById(R.id.timespan));
        duration = ((TextView) hasViews.internalFindViewById(R.id.duration));
        transportNumber = ((TextView) hasViews.internalFindViewById(R.id.transportNumber));
        walkingDistance = ((TextView) hasViews.internalFindViewById(R.id.walkingDistance));
        walkingIcon = ((ImageView) hasViews.internalFindViewById(R.id.walkingIcon));
        transportIcon = ((ImageView) hasViews.internalFindViewById(R.id.transportIcon));
        headerRouteRowText = ((TextView) hasViews.internalFindViewById(R.id.headerRouteRowText));
        headerRouteRowContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.headerRouteRowContainer));
        // The tap target is looked up by the container id. If the layout has no such view, no
        // listener is set and taps on the row post nothing.
        View view_ = hasViews.internalFindViewById(R.id.container);
        if (view_!= null) {
            view_.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    JourneyRouteRowView_.this.onClick();
                }

            });
        }
    }

}
