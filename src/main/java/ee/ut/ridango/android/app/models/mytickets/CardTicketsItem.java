/*
 * Wraps a Card as a row of the tickets list. getViewType ties the row to the CARD_TICKETS_ITEM
 * position in the adapter's RowType enum. getView reuses or builds a CardTicketsView and binds the
 * card to it.
 */
package ee.ut.ridango.android.app.models.mytickets;

import android.content.Context;
import android.view.View;

import ee.ut.ridango.android.adapters.MyTicketsAdapter;
import ee.ut.ridango.android.app.models.cards.ListItem;
import ee.ut.ridango.android.widgets.CardTicketsView;
import ee.ut.ridango.android.widgets.CardTicketsView_;

import java.io.Serializable;

public class CardTicketsItem implements ListItem, Serializable {

    @Override
    public int getViewType() {
        // An ordinal follows the enum's declaration order, so reordering RowType changes this
        // number.
        return MyTicketsAdapter.RowType.CARD_TICKETS_ITEM.ordinal();
    }

    private Card card;

    public CardTicketsItem(Card card) {
        this.card = card;
    }

    @Override
    public View getView(Context context, View convertView) {
        CardTicketsView cardTicketsView;
        // A recycled view is cast without a check, so it must come from a row of this same view
        // type, or the cast throws ClassCastException.
        if (convertView == null) {
            cardTicketsView = CardTicketsView_.build(context);
        } else {
            cardTicketsView = (CardTicketsView) convertView;
        }

        cardTicketsView.bind(card);

        return cardTicketsView;
    }
}
