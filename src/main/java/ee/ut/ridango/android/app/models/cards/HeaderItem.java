/*
 * Shows a section header row, reporting the HEADER_ITEM row type and setting the header string on
 * a reused or newly built CardHeaderView.
 */
package ee.ut.ridango.android.app.models.cards;

import android.content.Context;
import android.view.View;

import ee.ut.ridango.android.adapters.RelatedCardAdapter;
import ee.ut.ridango.android.widgets.CardHeaderView;
import ee.ut.ridango.android.widgets.CardHeaderView_;

import java.io.Serializable;

public class HeaderItem implements ListItem, Serializable {

    @Override
    public int getViewType() {
        return RelatedCardAdapter.RowType.HEADER_ITEM.ordinal();
    }

    private String header;

    public HeaderItem(String header) {
        this.header = header;
    }

    @Override
    public View getView(Context context, View convertView) {
        // A non-null convertView must already be a CardHeaderView, which holds when the adapter
        // recycles views per row type.
        CardHeaderView view = convertView == null ? CardHeaderView_.build(context) : (CardHeaderView) convertView;
        view.setHeader(header);
        return view;
    }
}
