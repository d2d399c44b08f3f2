/*
 * Generated subclass that inflates layout_empty_item into this layout and binds emptyText.
 * Construction registers the instance with its own notifier. Inflation, from build or from the
 * framework, fires that notifier, which runs onViewChanged.
 */
package ee.ut.ridango.android.widgets;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import ee.ut.ridango.android.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CardEmptyView_ extends CardEmptyView
        implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CardEmptyView_(Context context) {
        super(context);
        init_();
    }

    /**
     * The view is created in code, so build calls onFinishInflate directly; without this,
     * emptyText stays null.
     */
    public static CardEmptyView build(Context context) {
        CardEmptyView_ instance = new CardEmptyView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag stops a second inflation when the framework also calls onFinishInflate.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_empty_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static notifier is borrowed only while registering and then put back, so a parent
        // view under construction keeps its own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(
                onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        emptyText = (TextView) hasViews.internalFindViewById(R.id.emptyText);
    }
}
