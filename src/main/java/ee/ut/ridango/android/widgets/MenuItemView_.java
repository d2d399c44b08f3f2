/*
 * AndroidAnnotations subclass that inflates layout_menu_item into MenuItemView, injects the
 * CacheManager instance and binds titleView, iconView and nextView. Each constructor registers
 * this view on its own notifier through init_. onFinishInflate inflates the layout once and fires
 * that notifier, so onViewChanged binds the views and then runs afterViews to apply the attributes
 * read in the constructor.
 */
package ee.ut.ridango.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ee.ut.ridango.android.R;

public final class MenuItemView_
    extends MenuItemView
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    private boolean alreadyInflated_ = false;
    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

    public MenuItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public MenuItemView_(Context context) {
        super(context);
        init_();
    }

    /**
     * build is for views created in code, where onFinishInflate would otherwise not run and no
     * child views or styling would exist.
     */
    public static MenuItemView build(Context context, AttributeSet attrs) {
        MenuItemView_ instance = new MenuItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static MenuItemView build(Context context) {
        MenuItemView_ instance = new MenuItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_menu_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        // cache must be set before onFinishInflate, because afterViews uses it to tint the icon.
        cache = ee.ut.ridango.android.storage.CacheManager_.getInstance_(getContext());
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T)findViewById(id));
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        titleView = ((TextView) hasViews.internalFindViewById(R.id.titleView));
        iconView = ((ImageView) hasViews.internalFindViewById(R.id.iconView));
        nextView = ((ImageView) hasViews.internalFindViewById(R.id.nextView));
        // Runs after all three lookups because afterViews writes to each of those views.
        afterViews();
    }

}
