/*
 * Wraps a header string as a list row of type HEADER_ITEM. getView reuses a recycled
 * CardHeaderView or builds one, then sets the header text on it.
 */
package ee.ut.ridango.android.app.models.mytickets;

import android.content.Context;
import android.view.View;

import ee.ut.ridango.android.adapters.MyTicketsAdapter;
import ee.ut.ridango.android.app.models.cards.ListItem;
import ee.ut.ridango.android.widgets.CardHeaderView;
import ee.ut.ridango.android.widgets.CardHeaderView_;

import java.io.Serializable;

public class MyTicketsHeaderItem implements ListItem, Serializable {

    @Override
    public int getViewType() {
        return MyTicketsAdapter.RowType.HEADER_ITEM.ordinal();
    }

    private String header;

    public MyTicketsHeaderItem(String header) {
        this.header = header;
    }

    @Override
    public View getView(Context context, View convertView) {
        CardHeaderView headerView;

        // The cast below assumes the recycled view was made for a header row, which matching view
        // types provide. Any other view throws ClassCastException.
        if (convertView == null) {
            headerView = CardHeaderView_.build(context);
        } else {
            headerView = (CardHeaderView) convertView;
        }

        // The text is set on every call, because a reused view may still show a different row's
        // header.
        headerView.setHeader(header);

        return headerView;
    }
}
