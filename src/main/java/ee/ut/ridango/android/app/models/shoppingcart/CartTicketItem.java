/*
 * Wraps a CartTicket as a row of the ticket list, reporting the TICKET_ITEM row type and filling a
 * CartTicketView with the ticket.
 */
package ee.ut.ridango.android.app.models.shoppingcart;

import android.content.Context;
import android.view.View;

import ee.ut.ridango.android.adapters.TicketAdapter;
import ee.ut.ridango.android.app.models.cards.ListItem;
import ee.ut.ridango.android.widgets.rows.CartTicketView;
import ee.ut.ridango.android.widgets.rows.CartTicketView_;

import java.io.Serializable;

public class CartTicketItem implements ListItem, Serializable {
    public CartTicket ticket;

    public CartTicketItem(CartTicket ticket) {
        this.ticket = ticket;
    }

    @Override
    public int getViewType() {
        return TicketAdapter.RowType.TICKET_ITEM.ordinal();
    }

    @Override
    public View getView(Context context, View view) {
        CartTicketView v;
        // A null view means there is nothing to recycle, so a new view is built; otherwise the
        // cast assumes the recycled view was made for this same row type.
        if (view == null) {
            v = CartTicketView_.build(context);
        } else {
            v = (CartTicketView) view;
        }
        v.bind(ticket);

        return v;
    }
}
