/*
 * Shows one shopping-cart ticket as a row. bind copies the ticket's translated name, formatted
 * price, optional trip short name and departure time into the child views. A tap on the delete
 * icon posts a DeleteTicketEvent with the ticket's document number on the default EventBus. The
 * child views and prefs are filled in by CartTicketView_, so bind only works on rows built through
 * that subclass.
 */
package ee.ut.ridango.android.widgets.rows;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.models.shoppingcart.CartTicket;
import ee.ut.ridango.android.storage.RidangoPrefs_;
import ee.ut.ridango.android.util.Utils;
import ee.ut.ridango.android.util.events.DeleteTicketEvent;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.greenrobot.eventbus.EventBus;

@EViewGroup(R.layout.widget_ticket)
public class CartTicketView extends RelativeLayout {
    @ViewById
    TextView ticketName;
    @ViewById
    TextView ticketPrice;
    @ViewById
    TextView tripShortName;
    @ViewById
    TextView departureTime;
    @ViewById
    ImageView ticketIcon;
    @Pref
    RidangoPrefs_ prefs;
    @ViewById
    ImageView deleteIcon;

    /**
     * Set by bind. onDeleteTicket reads its docNum, so a delete tap before the first bind would
     * dereference null.
     */
    private CartTicket ticket;

    public CartTicketView(Context context) {
        super(context);
    }

    public void bind(CartTicket ticket) {
        this.ticket = ticket;
        ticketName.setText(ticket.getTranslatedName());
        // The price is narrowed to float before formatting, and prefs is passed so formatMoney can
        // use the stored settings.
        ticketPrice.setText(Utils.formatMoney(ticket.price.floatValue(), prefs));
        // A null short name and an empty one are treated alike: both hide the view with GONE, so
        // it takes no layout space.
        if (ticket.tripShortName == null || ticket.tripShortName.isEmpty()) {
            tripShortName.setVisibility(GONE);
        } else {
            tripShortName.setVisibility(VISIBLE);
            tripShortName.setText(ticket.tripShortName);
        }
        // The time line is shown only when the ticket has a departure date. VISIBLE is set again
        // each time, so a reused row does not keep a hidden state from an earlier ticket.
        if (ticket.getDepartureDate() != null) {
            departureTime.setVisibility(VISIBLE);
            departureTime.setText(ticket.getTime());
        } else {
            departureTime.setVisibility(GONE);
        }

        // For vouchers, INVISIBLE hides the delete icon but keeps its space, so voucher rows keep
        // the same layout as other rows.
        deleteIcon.setVisibility(ticket.isVoucher ? INVISIBLE : VISIBLE);
    }

    @Click(R.id.deleteIcon)
    public void onDeleteTicket() {
        EventBus.getDefault().post(new DeleteTicketEvent(ticket.docNum));
    }
}
