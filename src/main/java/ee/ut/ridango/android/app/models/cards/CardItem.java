/*
 * Adapts a RelatedCard to a list row: getViewType reports the CARD_ITEM row type ordinal, and
 * getView binds the card into a reused or newly built CardView.
 */
package ee.ut.ridango.android.app.models.cards;

import android.content.Context;
import android.view.View;

import ee.ut.ridango.android.adapters.RelatedCardAdapter;
import ee.ut.ridango.android.widgets.CardView;
import ee.ut.ridango.android.widgets.CardView_;

import java.io.Serializable;

public class CardItem implements ListItem, Serializable {

    public final RelatedCard card;

    public CardItem(RelatedCard card) {
        this.card = card;
    }

    @Override
    public int getViewType() {
        return RelatedCardAdapter.RowType.CARD_ITEM.ordinal();
    }

    @Override
    public View getView(Context context, View convertView) {
        // A non-null convertView must already be a CardView or the cast throws; otherwise a new
        // view comes from CardView_.build.
        CardView view = convertView == null ? CardView_.build(context) : (CardView) convertView;
        view.bind(card);
        return view;
    }
}
