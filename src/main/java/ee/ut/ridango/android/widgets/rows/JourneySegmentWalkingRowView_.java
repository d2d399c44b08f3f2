/*
 * Fills in the view fields of JourneySegmentWalkingRowView by inflating the walking-row layout
 * into the view itself. The constructor registers this object on its own OnViewChangedNotifier.
 * When onFinishInflate() runs, it inflates the layout and fires that notifier, so onViewChanged()
 * looks up each child by id and stores it in the inherited fields. build() runs both steps in
 * order, so a view it returns already has its child views assigned.
 */
package ee.ut.ridango.android.widgets.rows;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import ee.ut.ridango.android.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class JourneySegmentWalkingRowView_
        extends JourneySegmentWalkingRowView
        implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate() call, so a later call skips inflation and notification
     * and only reaches super.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Only this instance registers on this notifier, so notifyViewChanged() here reaches only this
     * view's onViewChanged().
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public JourneySegmentWalkingRowView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Unlike the bare constructor, this also runs onFinishInflate(), so the layout exists and the
     * child fields are assigned before the caller uses the view.
     */
    public static JourneySegmentWalkingRowView build(Context context) {
        JourneySegmentWalkingRowView_ instance = new JourneySegmentWalkingRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_journey_planner_walking_row, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener is static and adds to whichever notifier is current. The
        // instance notifier is swapped in just for that call, and the previous one is put back so
        // an enclosing view's notifier is left as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * A missing id leaves the matching field null; the TextView casts fail only if a view with
     * that id has another type.
     */
    public void onViewChanged(HasViews hasViews) {
        lineStart = hasViews.internalFindViewById(R.id.lineStart);
        lineEnd = hasViews.internalFindViewById(R.id.lineEnd);
        endCircle = hasViews.internalFindViewById(R.id.endCircle);
        startLocation = ((TextView) hasViews.internalFindViewById(R.id.startLocation));
        description = ((TextView) hasViews.internalFindViewById(R.id.description));
        departureTime = ((TextView) hasViews.internalFindViewById(R.id.departureTime));
        arrivalTime = ((TextView) hasViews.internalFindViewById(R.id.arrivalTime));
    }

}
