/*
 * Subclass that builds IntercityStopTimeRowView in code and fills its annotated fields through the
 * AndroidAnnotations view-change notifier. The constructor registers this view as a listener and
 * obtains the CacheManager. build then runs onFinishInflate, which inflates the row layout into
 * this view and notifies the listener, and onViewChanged assigns each view field by id. bind may
 * only run after that, since the view fields are null until then.
 */
package ee.ut.ridango.android.widgets.rows;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.storage.CacheManager_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IntercityStopTimeRowView_ extends IntercityStopTimeRowView
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes repeated onFinishInflate calls inflate and bind the layout only once. Without it, a
     * second call would add another copy of the row inside this view.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public IntercityStopTimeRowView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Views made with the plain constructor are not inflated from XML, so nothing else calls
     * onFinishInflate for them. This method triggers it by hand before handing the instance out.
     */
    public static IntercityStopTimeRowView build(Context context) {
        IntercityStopTimeRowView_ instance = new IntercityStopTimeRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_intercity_stop_times_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Installs this view's own notifier so the registration below attaches to it. The previous
        // notifier is then restored, so other views under construction keep theirs.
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
        name = ((TextView) hasViews.internalFindViewById(R.id.name));
        departureTime = ((TextView) hasViews.internalFindViewById(R.id.departureTime));
        lineStart = hasViews.internalFindViewById(R.id.lineStart);
        lineEnd = hasViews.internalFindViewById(R.id.lineEnd);
        circle = hasViews.internalFindViewById(R.id.circle);
        bigCircle = hasViews.internalFindViewById(R.id.bigCircle);
    }

}
