/*
 * Wires a ColoredButton for use. The constructor reads the corner radius and fetches the cache
 * manager, then registers for the view-ready notice. The first onFinishInflate fires that notice,
 * which runs afterViews to colour the button. Nothing is inflated because the button has no child
 * layout.
 */
package ee.ut.ridango.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.storage.CacheManager_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ColoredButton_
    extends ColoredButton
    implements HasViews, OnViewChangedListener
{
    private boolean alreadyInflated_ = false;
    private OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ColoredButton_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static ColoredButton build(Context context, AttributeSet attrs) {
        ColoredButton_ instance = new ColoredButton_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The notice leads to afterViews, so the text colour checked there is the one set from
            // XML attributes.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Both cornerRadius and cache are set here, before afterViews can use them.
        cornerRadius = (getContext().getResources().getDimensionPixelSize(R.dimen.corner_radius));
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
