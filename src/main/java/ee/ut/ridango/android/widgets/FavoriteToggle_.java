/*
 * AndroidAnnotations subclass of FavoriteToggle that injects the CacheManager instance and runs
 * afterViews once the view finishes inflating. The constructor calls init_, which briefly makes
 * this view's own notifier current so that the listener registration lands on it. onFinishInflate
 * then fires that notifier, which calls back onViewChanged.
 */
package ee.ut.ridango.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public final class FavoriteToggle_
    extends FavoriteToggle
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    private boolean alreadyInflated_ = false;
    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

    public FavoriteToggle_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Used for instances created in code. The framework calls onFinishInflate only for views
     * inflated from XML, so build calls it directly.
     */
    public static FavoriteToggle build(Context context, AttributeSet attrs) {
        FavoriteToggle_ instance = new FavoriteToggle_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag makes the notification happen at most once, even if onFinishInflate runs again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            this.onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        cache = ee.ut.ridango.android.storage.CacheManager_.getInstance_(getContext());
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T)findViewById(id));
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        afterViews();
        afterViews();
    }

}
