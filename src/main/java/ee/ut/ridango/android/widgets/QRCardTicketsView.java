/*
 * Card panel listing a card's tickets. bind picks a display name, fills the header, then adds one
 * TicketInfoView row per ticket whose cardType is not "S". Tickets with cardType "S" are instead
 * folded into the row of the ticket that shares their cardId, extending its name and price. Each
 * row's click posts an OpenFragmentTicketDetailsEvent on the default EventBus, carrying the ticket
 * and those matched tickets.
 */
package ee.ut.ridango.android.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.models.mytickets.Card;
import ee.ut.ridango.android.app.models.mytickets.Ticket;
import ee.ut.ridango.android.storage.CacheManager;
import ee.ut.ridango.android.storage.RidangoPrefs_;
import ee.ut.ridango.android.util.events.OpenFragmentTicketDetailsEvent;

import java.util.ArrayList;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.greenrobot.eventbus.EventBus;

@EViewGroup(R.layout.layout_qrcard_tickets)
public class QRCardTicketsView extends RelativeLayout {

    @Bean
    CacheManager cache;

    @ViewById
    TextView cardName;

    @ViewById
    TextView cardNumber;

    @ViewById
    ImageView qrIcon;

    @ViewById
    LinearLayout ticketsLayout;

    @Pref
    RidangoPrefs_ prefs;

    private Card card;

    public QRCardTicketsView(Context context) {
        super(context);
    }

    public void bind(final Card card) {
        this.card = card;

        // The display name falls back from email to name to id. The id is shown separately only
        // when it is not already the display name.
        String displayName = null;

        if (!TextUtils.isEmpty(card.email)) {
            displayName = card.email;
        } else if (!TextUtils.isEmpty(card.name)) {
            displayName = card.name;
        } else {
            displayName = card.id;
        }

        cardName.setText(displayName);
        if (card.id != null && !card.id.equals(displayName)) {
            cardNumber.setText(card.id);
        }

        if (card.tickets == null || card.tickets.isEmpty()) {
            return;
        }

        // Only the first ticket's cardType decides the header. When it is "Q" and the current
        // region has no QR cards, the email replaces the display name even if it is empty.
        if ("Q".equals(card.tickets.get(0).cardType)) {
            if (!cache.getCurrentRegion().hasQrCards()) {
                qrIcon.setImageResource(R.drawable.default_email_logo);
                cardName.setText(card.email);
            }
        }

        ticketsLayout.removeAllViewsInLayout();
        for (final Ticket ticket : card.tickets) {

            if ("S".equals(ticket.cardType)) {
                continue;
            }

            final TicketInfoView item = TicketInfoView_.build(getContext());
            item.bind(ticket);
            if (!voucherTickets(ticket).isEmpty()) {
                // Example: a ticket priced 1.5 with two matching "S" tickets priced 0.5 and 1.0
                // shows price 3.0. Its name is "Voucher (" plus their two toString values joined
                // with no separator, plus ")".
                String name = voucherTicketsDesc(ticket);
                item.setName("Voucher " + (TextUtils.isEmpty(name) ? ticket.toString() : name));
                item.setPrice(ticket.price + voucherTicketsPrice(ticket));
            }
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // voucherTickets runs at click time against the card field, so it reflects the
                    // card from the latest bind call.
                    EventBus.getDefault().post(new OpenFragmentTicketDetailsEvent(ticket, voucherTickets(ticket)));
                }
            });

            ticketsLayout.addView(item);
        }
    }

    private String voucherTicketsDesc(Ticket ticket) {
        if (voucherTickets(ticket).isEmpty()) {
            return "";
        }

        String voucherDesc = "(";
        for (final Ticket voucher : voucherTickets(ticket)) {
            voucherDesc += voucher.toString();
        }

        return voucherDesc + ")";
    }

    private float voucherTicketsPrice(Ticket ticket) {
        float price = 0;
        for (final Ticket voucher : voucherTickets(ticket)) {
            price += voucher.price;
        }

        return price;
    }

    /**
     * Scans every ticket of the card, matching by cardId and type "S"; the list is rebuilt on each
     * call.
     */
    private ArrayList<Ticket> voucherTickets(Ticket ticket) {
        final ArrayList<Ticket> vouchers = new ArrayList<>();
        for (final Ticket t : card.tickets) {
            if (t.cardId.equals(ticket.cardId) && "S".equals(t.cardType)) {
                vouchers.add(t);
            }
        }
        return vouchers;
    }

}
