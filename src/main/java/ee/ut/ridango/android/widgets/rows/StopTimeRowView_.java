/*
 * Inflates the stop-time layout into StopTimeRowView, assigns the name, line and circle fields,
 * and routes container taps to onClick(). The constructor registers the instance on a private
 * notifier. onFinishInflate() inflates once and fires it, and onViewChanged() then looks up the
 * children by id. build() performs both steps, so the returned row is ready for bind().
 */
package ee.ut.ridango.android.widgets.rows;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import ee.ut.ridango.android.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StopTimeRowView_
        extends StopTimeRowView
        implements HasViews, OnViewChangedListener
{


    /**
     * Makes repeat onFinishInflate() calls skip inflation and go straight to super.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public StopTimeRowView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Returns a row that has been inflated and has its fields set; the bare constructor alone
     * leaves them unassigned.
     */
    public static StopTimeRowView build(Context context) {
        StopTimeRowView_ instance = new StopTimeRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * The children must exist before notifyViewChanged(), because the listener looks them up
     * immediately.
     */
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_stop_time_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Registration goes through the static API, so this instance's notifier is made current for
     * the call and the previous notifier is then restored.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        name = ((TextView) hasViews.internalFindViewById(R.id.name));
        lineStart = hasViews.internalFindViewById(R.id.lineStart);
        lineEnd = hasViews.internalFindViewById(R.id.lineEnd);
        bigCircle = hasViews.internalFindViewById(R.id.bigCircle);
        // The container is not stored in a field; it is looked up only to attach the tap handler.
        // Without it, the row ignores taps.
        View view = hasViews.internalFindViewById(R.id.container);
        if (view != null) {
            view.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StopTimeRowView_.this.onClick();
                }
            });
        }
    }
}
