/*
 * Shows one card with its label, its balance, an icon and a row for each ticket. bind fills the
 * views from a Card. It reads the cached related-card list for the icon and rebuilds the ticket
 * rows on every call. Tapping a row posts an event on the default EventBus to open that ticket's
 * details.
 */
package ee.ut.ridango.android.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.api.responses.RelatedCardsResponse;
import ee.ut.ridango.android.app.models.cards.RelatedCard;
import ee.ut.ridango.android.app.models.mytickets.Card;
import ee.ut.ridango.android.app.models.mytickets.Ticket;
import ee.ut.ridango.android.storage.CacheManager;
import ee.ut.ridango.android.storage.RidangoPrefs_;
import ee.ut.ridango.android.util.Utils;
import ee.ut.ridango.android.util.events.OpenFragmentTicketDetailsEvent;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.greenrobot.eventbus.EventBus;

@EViewGroup(R.layout.layout_card_tickets)
public class CardTicketsView extends RelativeLayout {

    @ViewById
    RelativeLayout balanceLayout;
    @ViewById
    TextView balance;
    @ViewById
    TextView cardName;
    @ViewById
    TextView cardNumber;
    @ViewById
    LinearLayout ticketsLayout;
    @ViewById
    ImageView cardIcon;
    @Bean
    CacheManager cacheManager;
    @Pref
    RidangoPrefs_ prefs;

    public CardTicketsView(Context context) {
        super(context);
    }

    public void bind(final Card card) {

        // Name overrides ID
        boolean hasName = !TextUtils.isEmpty(card.name);
        // With a name, the name is the title and the id moves to the second line; without a name,
        // the id is the title and the second line is cleared.
        cardName.setText(hasName ? card.name : card.id);
        if (hasName) {
            cardNumber.setText(card.id);
        } else {
            cardNumber.setText(null);
        }

        if (card.balance == null) {
            // INVISIBLE rather than GONE keeps the balance area's space in the layout when the
            // card has no balance.
            balanceLayout.setVisibility(View.INVISIBLE);
        } else {
            balanceLayout.setVisibility(View.VISIBLE);
            balance.setText(Utils.formatMoney(card.balance, prefs));
        }

        // Load icon
        RelatedCardsResponse cachedCards = cacheManager.readRelatedCards();
        // The icon loads only when the cached list has an entry for this card id with a non-null
        // layout; otherwise cardIcon is left as it is.
        if (cachedCards != null) {
            RelatedCard cardRelation = cachedCards.findById(card.id);
            boolean hasIcon = (cardRelation != null) && (cardRelation.layout != null);
            if (hasIcon) {
                Picasso.with(getContext()).load(cardRelation.getIconUrl()).into(cardIcon);
            }
        }

        // Old rows are removed first, so binding again does not add the tickets twice; addView
        // then schedules the new layout.
        ticketsLayout.removeAllViewsInLayout();
        for (final Ticket ticket : card.tickets) {
            final TicketInfoView ticketInfoView = TicketInfoView_.build(getContext());
            ticketInfoView.bind(ticket);
            // ticket is final, so each row's listener keeps its own ticket; the event is posted
            // with null as its second argument.
            ticketInfoView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault()
                            .post(new OpenFragmentTicketDetailsEvent(ticket, null));
                }
            });
            ticketsLayout.addView(ticketInfoView);
        }
    }
}
