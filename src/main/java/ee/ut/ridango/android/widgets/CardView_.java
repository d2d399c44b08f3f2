/*
 * Turns a CardView into a ready widget. The constructor creates the prefs and registers this view
 * for a notice once its children exist. onFinishInflate inflates layout_related_card into itself
 * once and fires that notice. onViewChanged then finds each child by id and hooks the change-email
 * button's clicks to changeEmailButton. build exists for code that creates the view with new.
 */
package ee.ut.ridango.android.widgets;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.storage.RidangoPrefs_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CardView_
    extends CardView
    implements HasViews, OnViewChangedListener
{
    /**
     * Guards against inflating the layout and rebinding the views a second time.
     * super.onFinishInflate still runs on every call.
     */
    private boolean alreadyInflated_ = false;
    private OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CardView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Calls onFinishInflate itself, since a view created in code is not finished by a layout
     * inflater.
     */
    public static CardView build(Context context) {
        CardView_ instance = new CardView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_related_card, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Registering inside the swap ties this listener to this instance's notifier; restoring the
     * previous one keeps any outer registration untouched.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        prefs = new RidangoPrefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked"
    })
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Fields are null if the layout lacks the id. bind in CardView dereferences them without
     * checks, so the layout must hold all of them.
     */
    public void onViewChanged(HasViews hasViews) {
        cardName = ((TextView) hasViews.internalFindViewById(R.id.cardName));
        cardNumber = ((TextView) hasViews.internalFindViewById(R.id.cardNumber));
        cardIcon = ((ImageView) hasViews.internalFindViewById(R.id.cardIcon));
        balance = ((TextView) hasViews.internalFindViewById(R.id.balance));
        changeEmailButton = ((TextView) hasViews.internalFindViewById(R.id.changeEmailButton));
        cardInfo = ((TextView) hasViews.internalFindViewById(R.id.cardInfo));
        cardView = ((RelativeLayout) hasViews.internalFindViewById(R.id.cardView));
        // The click hook is attached only when the layout really contains the button.
        if(changeEmailButton != null)
        {
            changeEmailButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    changeEmailButton();
                }
            });
        }
    }

}
