/*
 * Generated subclass that inflates widget_tabs_add_card into this layout and routes the clicks on
 * the two tabs to the parent's handlers. The constructor registers the instance with its own
 * notifier and runs afterViews. Inflation then fires that notifier, which calls onViewChanged to
 * look up the views.
 */
package ee.ut.ridango.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import ee.ut.ridango.android.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddCardTabs_ extends AddCardTabs
        implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AddCardTabs_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Instances created in code are not inflated by the framework, so build calls onFinishInflate
     * itself to load the layout and bind the views.
     */
    public static AddCardTabs build(Context context, AttributeSet attrs) {
        AddCardTabs_ instance = new AddCardTabs_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps inflation to one pass even if onFinishInflate runs again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.widget_tabs_add_card, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static notifier is swapped for this instance's own while the listener registers, and
        // then restored, so the listener goes to this view's notifier rather than to one from an
        // outer view still being built.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(
                onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        afterViews();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        addTravelCard = (TextView) hasViews.internalFindViewById(R.id.addTravelCard);
        addQr = (TextView) hasViews.internalFindViewById(R.id.addQr);

        // If a view id is missing from the inflated layout, that tab is left null and gets no
        // click handler.
        if (addTravelCard != null) {
            addTravelCard.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AddCardTabs_.this.addTravelCard();
                }
            });
        }

        if (addQr != null) {
            addQr.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AddCardTabs_.this.addQr();
                }
            });
        }
    }
}
