/*
 * A list row that opens a section of the cart ticket list, reporting HEADER_ITEM as its row type
 * and showing the header text given at construction.
 */
package ee.ut.ridango.android.app.models.shoppingcart;

import android.content.Context;
import android.view.View;

import ee.ut.ridango.android.adapters.TicketAdapter;
import ee.ut.ridango.android.app.models.cards.ListItem;
import ee.ut.ridango.android.widgets.TicketsHeaderView;
import ee.ut.ridango.android.widgets.TicketsHeaderView_;

import java.io.Serializable;

public class ShoppingCartTicketHeaderItem implements ListItem, Serializable {
    private String header;

    @Override
    public int getViewType() {

        return TicketAdapter.RowType.HEADER_ITEM.ordinal();
    }

    public ShoppingCartTicketHeaderItem (String header) {
        this.header = header;
    }

    @Override
    public View getView(Context context, View view) {
        TicketsHeaderView v;
        // A new header view is built only when none is offered for reuse; a recycled view is cast
        // and only its header text is replaced.
        if (view == null) {
            v = TicketsHeaderView_.build(context);
        } else {
            v = (TicketsHeaderView) view;
        }
        v.setHeader(header);

        return v;
    }
}
