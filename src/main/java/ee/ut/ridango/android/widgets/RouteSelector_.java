/*
 * Subclass of RouteSelector that fills its resource and cache fields when constructed and binds
 * its container view once the layout is inflated. The constructor runs init_, which sets the text,
 * size, colour and cache fields before any inflation happens. onFinishInflate inflates
 * widget_route_selector into this view once and then notifies the listeners, which runs
 * onViewChanged to look up the container. build gives code that creates the view directly an
 * instance that is already inflated.
 */
package ee.ut.ridango.android.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.storage.CacheManager_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RouteSelector_
    extends RouteSelector
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate, so a second call, such as the framework's after build,
     * does not inflate the layout twice.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public RouteSelector_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static RouteSelector build(Context context, AttributeSet attrs) {
        // A view created in code gets no onFinishInflate from an inflater, so build calls it
        // itself.
        RouteSelector_ instance = new RouteSelector_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.widget_route_selector, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // replaceNotifier installs this instance's notifier and returns the previous one, so the
        // static register call below adds this view as a listener on its own notifier.
        OnViewChangedNotifier onViewChangedNotifier_ = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        Resources resources_ = getContext().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        allText = resources_.getString(R.string.all);
        routeSelectorSize = resources_.getDimensionPixelSize(R.dimen.routes_selector_size);
        deselectedTextColor = ContextCompat.getColor(getContext(), R.color.primary_dark);
        selectedTextColor = ContextCompat.getColor(getContext(), R.color.white);
        cache = CacheManager_.getInstance_(getContext());
        // Restores the previous notifier so views built later do not register on this one.
        OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: T is whatever type the caller expects, and a mismatch fails at the
        // caller's assignment.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Assumes the view with id container in widget_route_selector is a LinearLayout, otherwise
        // this cast throws.
        container = ((LinearLayout) hasViews.internalFindViewById(R.id.container));
    }

}
