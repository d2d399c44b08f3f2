/*
 * Turns a CardTicketsView into a ready widget. At construction it sets up prefs and the cache
 * manager and registers itself to be told when its views exist. onFinishInflate then inflates
 * layout_card_tickets into itself and fires that notice once, which runs onViewChanged to look up
 * each child view by id into the parent's fields. Those fields stay null until that point.
 */
package ee.ut.ridango.android.widgets;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.storage.CacheManager_;
import ee.ut.ridango.android.storage.RidangoPrefs_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CardTicketsView_
    extends CardTicketsView
    implements HasViews, OnViewChangedListener
{
    /**
     * Set on the first onFinishInflate so a second call skips inflating and rebinding, but still
     * reaches super.
     */
    private boolean alreadyInflated_ = false;
    private OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CardTicketsView_(Context context) {
        super(context);
        init_();
    }

    /**
     * A view made with new is never given onFinishInflate by a layout inflater, so build calls it
     * to inflate and bind before returning.
     */
    public static CardTicketsView build(Context context) {
        CardTicketsView_ instance = new CardTicketsView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_card_tickets, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static register call on the next lines attaches to whichever notifier is current.
        // Swapping in this instance's notifier first makes the registration land here, and the
        // last line puts the earlier one back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        prefs = new RidangoPrefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        cacheManager = CacheManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked"
    })
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * findViewById returns null for an id missing from the inflated layout, so any of these fields
     * can end up null.
     */
    public void onViewChanged(HasViews hasViews) {
        cardName = ((TextView) hasViews.internalFindViewById(R.id.cardName));
        cardNumber = ((TextView) hasViews.internalFindViewById(R.id.cardNumber));
        balance = ((TextView) hasViews.internalFindViewById(R.id.balance));
        cardIcon = ((ImageView) hasViews.internalFindViewById(R.id.cardIcon));
        balanceLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.balanceLayout));
        ticketsLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.ticketsLayout));
    }

}
