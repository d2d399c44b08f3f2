/*
 * Wraps a Card as a list row of type QR_TICKETS_ITEM. getView reuses or builds a QRCardTicketsView
 * and binds the whole card to it.
 */
package ee.ut.ridango.android.app.models.mytickets;

import android.content.Context;
import android.view.View;

import ee.ut.ridango.android.adapters.MyTicketsAdapter;
import ee.ut.ridango.android.app.models.cards.ListItem;
import ee.ut.ridango.android.widgets.QRCardTicketsView;
import ee.ut.ridango.android.widgets.QRCardTicketsView_;

import java.io.Serializable;

public class QRTicketsItem implements ListItem, Serializable {

    @Override
    public int getViewType() {
        return MyTicketsAdapter.RowType.QR_TICKETS_ITEM.ordinal();
    }

    private Card card;

    public QRTicketsItem(Card card) {
        this.card = card;
    }

    @Override
    public View getView(Context context, View convertView) {
        QRCardTicketsView qrView;
        // Only views from rows with the same view type can be cast here. Any other recycled view
        // throws ClassCastException.
        if (convertView == null) {
            qrView = QRCardTicketsView_.build(context);
        } else {
            qrView = (QRCardTicketsView) convertView;
        }

        // Binding runs on every call, so a reused view drops the card it showed before.
        qrView.bind(card);

        return qrView;
    }
}
