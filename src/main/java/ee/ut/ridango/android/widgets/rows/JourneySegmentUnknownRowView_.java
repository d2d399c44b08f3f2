/*
 * Subclass that builds JourneySegmentUnknownRowView in code and assigns its view fields. The
 * constructor registers this view for view-change notices. build forces onFinishInflate, which
 * inflates the unknown-segment layout once, and onViewChanged then looks up the two line views and
 * the two text views by id. The row can be bound only after build returns.
 */
package ee.ut.ridango.android.widgets.rows;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import ee.ut.ridango.android.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class JourneySegmentUnknownRowView_ extends JourneySegmentUnknownRowView
        implements HasViews, OnViewChangedListener {

    /**
     * Prevents a second onFinishInflate call from inflating the layout again or reassigning the
     * fields.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public JourneySegmentUnknownRowView_(Context context) {
        super(context);
        init_();
    }

    public static JourneySegmentUnknownRowView build(Context context) {
        JourneySegmentUnknownRowView_ instance = new JourneySegmentUnknownRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_journey_planner_unknown_row, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Installs this view's notifier for the registration, then restores the previous notifier
        // so other views are unaffected.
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
        lineStart = hasViews.internalFindViewById(R.id.lineStart);
        lineEnd = hasViews.internalFindViewById(R.id.lineEnd);
        departureTime = ((TextView) hasViews.internalFindViewById(R.id.departureTime));
        text = ((TextView) hasViews.internalFindViewById(R.id.text));
    }

}
