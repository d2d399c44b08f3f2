/*
 * AndroidAnnotations subclass that inflates layout_info_item into InfoItemView and binds its name
 * and nextView fields. Each constructor runs init_ to register this view on its own notifier.
 * onFinishInflate inflates the layout once and fires the notifier, which calls onViewChanged to
 * look up the two views. The static build methods create an instance and trigger that step for
 * views made in code.
 */
package ee.ut.ridango.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import ee.ut.ridango.android.R;

public final class InfoItemView_
    extends InfoItemView
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    private boolean alreadyInflated_ = false;
    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

    public InfoItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public InfoItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public InfoItemView_(Context context) {
        super(context);
        init_();
    }

    public static InfoItemView build(Context context, AttributeSet attrs, int defStyle) {
        InfoItemView_ instance = new InfoItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static InfoItemView build(Context context, AttributeSet attrs) {
        InfoItemView_ instance = new InfoItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static InfoItemView build(Context context) {
        InfoItemView_ instance = new InfoItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Guard so the layout is added as children only once; a second onFinishInflate call skips
        // both inflation and binding.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_info_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier so registerOnViewChangedListener attaches to it. The
        // previous notifier is then restored, so any outer view being set up keeps its own.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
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
        // Lookups use the ids from layout_info_item; an id absent from the layout leaves the field
        // null.
        name = ((TextView) hasViews.internalFindViewById(R.id.name));
        nextView = ((View) hasViews.internalFindViewById(R.id.nextView));
    }

}
