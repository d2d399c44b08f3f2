/*
 * A list row that closes the cart ticket list, reporting FOOTER_ITEM as its row type and showing
 * the payment fee text given at construction.
 */
package ee.ut.ridango.android.app.models.shoppingcart;

import android.content.Context;
import android.view.View;

import ee.ut.ridango.android.adapters.TicketAdapter;
import ee.ut.ridango.android.app.models.cards.ListItem;
import ee.ut.ridango.android.widgets.TicketsFooterView;
import ee.ut.ridango.android.widgets.TicketsFooterView_;

import java.io.Serializable;

public class ShoppingCartTicketFooterItem implements ListItem, Serializable {
    private String paymentFee;

    @Override
    public int getViewType() {
        return TicketAdapter.RowType.FOOTER_ITEM.ordinal();
    }

    public ShoppingCartTicketFooterItem(String paymentFee) {
        this.paymentFee = paymentFee;
    }

    @Override
    public View getView(Context context, View view) {

        TicketsFooterView v;
        // A new footer view is built only when none is offered for reuse; a recycled view is cast
        // and only its fee text is replaced.
        if (view == null) {
            v = TicketsFooterView_.build(context);
        } else {
            v = (TicketsFooterView) view;
        }
        v.setPaymentFee(paymentFee);

        return v;
    }
}
