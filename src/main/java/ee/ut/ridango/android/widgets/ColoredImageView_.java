/*
 * Wires a ColoredImageView for use. The constructor fetches the cache manager and registers for
 * the view-ready notice. The first onFinishInflate fires that notice, which runs afterViews to
 * re-tint the current drawable. No layout is inflated because this view has no children.
 */
package ee.ut.ridango.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import ee.ut.ridango.android.storage.CacheManager_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ColoredImageView_
    extends ColoredImageView
    implements HasViews, OnViewChangedListener
{
    private boolean alreadyInflated_ = false;
    private OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ColoredImageView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static ColoredImageView build(Context context, AttributeSet attrs) {
        ColoredImageView_ instance = new ColoredImageView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Triggers afterViews once; later calls only reach super.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Replaces any instance fetched during the super constructor by the setImageDrawable
        // override.
        cache = CacheManager_.getInstance_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked"
    })
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public void onViewChanged(HasViews hasViews) {
        afterViews();
    }

}
