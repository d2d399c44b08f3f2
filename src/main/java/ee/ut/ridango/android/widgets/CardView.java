/*
 * Shows one related card. bind resets its fields and fills them by card type. A BRON card shows
 * the saved email, an info line, a change-email button and a default logo. Other cards show the
 * name, then the email for type Q or the card number otherwise, plus the balance when there is
 * one. A Picasso load sets the icon when the card has a layout. A tap on the button posts a
 * ChangeBronEmailEvent on the default EventBus.
 */
package ee.ut.ridango.android.widgets;

import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.models.cards.RelatedCard;
import ee.ut.ridango.android.storage.RidangoPrefs_;
import ee.ut.ridango.android.util.Utils;
import ee.ut.ridango.android.util.events.ChangeBronEmailEvent;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.greenrobot.eventbus.EventBus;

@EViewGroup(R.layout.layout_related_card)
public class CardView extends RelativeLayout {

    @Pref
    RidangoPrefs_ prefs;
    @ViewById
    public RelativeLayout cardView;
    @ViewById
    TextView cardName;
    @ViewById
    TextView cardNumber;
    @ViewById
    TextView balance;
    @ViewById
    TextView cardInfo;
    @ViewById
    ImageView cardIcon;
    @ViewById
    TextView changeEmailButton;

    public CardView(Context context) {
        super(context);
    }

    /**
     * Clears the number and hides the balance first because the BRON branch sets neither. Without
     * this, values from an earlier bind would stay on screen. card.cardType must be non-null, or
     * equals throws.
     */
    public void bind(RelatedCard card) {
        cardNumber.setText(null);
        balance.setVisibility(View.GONE);

        if (card.cardType.equals("BRON")) {
            // Uses the stored BRON email, falling back to the user's login email while no BRON
            // email has been saved.
            cardName.setText(this.prefs.bronEmail().getOr(this.prefs.userEmail().get()));
            changeEmailButton.setVisibility(View.VISIBLE);
            cardInfo.setVisibility(View.VISIBLE);
            cardIcon.setImageDrawable(
                    ResourcesCompat.getDrawable(getResources(), R.drawable.default_email_logo, null));
        } else {
            changeEmailButton.setVisibility(View.GONE);
            cardName.setText(card.name);
            // Clears the icon so a logo from an earlier BRON bind does not stay on a non-BRON
            // card.
            cardIcon.setImageDrawable(null);
            cardInfo.setVisibility(View.GONE);

            if (card.cardType.equals("Q")) {
                cardNumber.setText(card.email);
            } else {
                cardNumber.setText(card.cardNr);
            }

            // With a null balance the view stays GONE from the reset above.
            if (card.balance != null) {
                balance.setVisibility(View.VISIBLE);
                balance.setText(Utils.formatMoney(card.balance, this.prefs));
            }
        }

        // Without a layout, cardIcon keeps the BRON default logo or stays empty. With one, Picasso
        // replaces the BRON default logo as well.
        if (card.layout != null) {
            Picasso.with(getContext()).load(card.getIconUrl()).into(cardIcon);
        } else {
            Picasso.with(getContext()).cancelRequest(cardIcon);
        }
    }

    /**
     * Bound to the view with id changeEmailButton, which is visible only for BRON cards.
     */
    @Click
    void changeEmailButton() {
        EventBus.getDefault().post(new ChangeBronEmailEvent());
    }

}
