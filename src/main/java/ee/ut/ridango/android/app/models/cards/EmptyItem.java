/*
 * Shows a placeholder text row in the related-card list, reporting the EMPTY_ITEM row type and
 * setting its text on a reused or newly built CardEmptyView.
 */
package ee.ut.ridango.android.app.models.cards;

import android.content.Context;
import android.view.View;

import ee.ut.ridango.android.adapters.RelatedCardAdapter;
import ee.ut.ridango.android.widgets.CardEmptyView;
import ee.ut.ridango.android.widgets.CardEmptyView_;

import java.io.Serializable;

public class EmptyItem implements ListItem, Serializable {

    @Override
    public int getViewType() {
        // Uses the enum ordinal, so reordering the RowType constants changes this value.
        return RelatedCardAdapter.RowType.EMPTY_ITEM.ordinal();
    }

    private String text;

    public EmptyItem(String text) {
        this.text = text;
    }

    @Override
    public View getView(Context context, View convertView) {
        CardEmptyView view = convertView == null ? CardEmptyView_.build(context) : (CardEmptyView) convertView;
        view.setText(text);
        return view;
    }
}
