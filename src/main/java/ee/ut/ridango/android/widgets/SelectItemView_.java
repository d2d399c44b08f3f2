/*
 * Subclass of SelectItemView that sets the cache field and binds the three views after inflation.
 * Each constructor first runs the parent constructor, which for the attribute form reads icon and
 * title, and then runs init_. onFinishInflate inflates widget_select_item once and notifies, so
 * onViewChanged assigns iconView, titleView and priceView and then calls afterViews. afterViews
 * therefore applies the title and tinted icon during the first onFinishInflate.
 */
package ee.ut.ridango.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.storage.CacheManager_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectItemView_
    extends SelectItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating twice when build has already called onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SelectItemView_(Context context) {
        super(context);
        init_();
    }

    public SelectItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Without attributes the title stays null and the icon 0, so afterViews shows empty text and
     * leaves the layout's icon.
     */
    public static SelectItemView build(Context context) {
        SelectItemView_ instance = new SelectItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.widget_select_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier onViewChangedNotifier_ = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // cache must be set before inflation because afterViews reads cache.getUiColor for the
        // icon tint.
        cache = CacheManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static SelectItemView build(Context context, AttributeSet attrs) {
        SelectItemView_ instance = new SelectItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        iconView = ((ImageView) hasViews.internalFindViewById(R.id.iconView));
        titleView = ((TextView) hasViews.internalFindViewById(R.id.titleView));
        priceView = ((TextView) hasViews.internalFindViewById(R.id.priceView));
        // Called only after all three views are assigned, since afterViews writes to titleView and
        // iconView.
        afterViews();
    }

}
