/*
 * Subclass that builds JourneySegmentTransportRowView in code and assigns its view fields. The
 * constructor only registers this view for view-change notices, since this row needs no cache or
 * preferences. build forces onFinishInflate, which inflates the transport row layout once and lets
 * onViewChanged look up each field by id. bind and setFirstLast may only run on an instance
 * returned by build.
 */
package ee.ut.ridango.android.widgets.rows;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.widgets.ColoredImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class JourneySegmentTransportRowView_ extends JourneySegmentTransportRowView
        implements HasViews, OnViewChangedListener {

    /**
     * Makes a repeated onFinishInflate call skip inflating and rebinding. Only the first call adds
     * the layout to this view.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public JourneySegmentTransportRowView_(Context context) {
        super(context);
        init_();
    }

    /**
     * The plain constructor does not inflate anything. This factory runs onFinishInflate right
     * away so the returned row has its views in place.
     */
    public static JourneySegmentTransportRowView build(Context context) {
        JourneySegmentTransportRowView_ instance = new JourneySegmentTransportRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_journey_planner_transport_row, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier just for the registration below, then puts the previous
        // one back.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is assigned here by id, so all of them stay null until build has run.
        lineStart = hasViews.internalFindViewById(R.id.lineStart);
        lineEnd = hasViews.internalFindViewById(R.id.lineEnd);
        endCircle = hasViews.internalFindViewById(R.id.endCircle);
        transportIcon = ((ColoredImageView) hasViews.internalFindViewById(R.id.transportIcon));
        startLocation = ((TextView) hasViews.internalFindViewById(R.id.startLocation));
        transportNumber = ((TextView) hasViews.internalFindViewById(R.id.transportNumber));
        description = ((TextView) hasViews.internalFindViewById(R.id.description));
        departureTime = ((TextView) hasViews.internalFindViewById(R.id.departureTime));
        arrivalTime = ((TextView) hasViews.internalFindViewById(R.id.arrivalTime));
    }

}
