/*
 * Subclass of ShoppingCartTimer that sets the height and cache fields when constructed and binds
 * the container and timeLeft views after inflation. init_ runs in the constructor and registers
 * this view on its own notifier, which onFinishInflate triggers once after inflating
 * widget_cart_timer. No startup hook runs after binding, so the countdown begins only when
 * startTimer is called. That call has to come after inflation because it writes to container and
 * timeLeft.
 */
package ee.ut.ridango.android.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.storage.CacheManager_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShoppingCartTimer_
    extends ShoppingCartTimer
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps widget_cart_timer from being inflated twice when build has already called
     * onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ShoppingCartTimer_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static ShoppingCartTimer build(Context context, AttributeSet attrs) {
        ShoppingCartTimer_ instance = new ShoppingCartTimer_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.widget_cart_timer, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier for the register call below; the previous one is put
        // back at the end of init_.
        OnViewChangedNotifier onViewChangedNotifier_ = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        Resources resources_ = getContext().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // height is the pill's radius source in applyUiColorBackground, so it is read from
        // resources before any use.
        height = resources_.getDimensionPixelSize(R.dimen.timer_button_height);
        cache = CacheManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // container is typed as View, so no cast is needed and T is inferred from the field.
        container = hasViews.internalFindViewById(R.id.container);
        timeLeft = ((TextView) hasViews.internalFindViewById(R.id.timeLeft));
    }

}
