/*
 * Placeholder row that shows a message. emptyText is assigned only by the generated subclass after
 * inflation, so setText needs an instance built through CardEmptyView_.
 */
package ee.ut.ridango.android.widgets;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import ee.ut.ridango.android.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.layout_empty_item)
public class CardEmptyView extends LinearLayout {

    @ViewById
    TextView emptyText;

    public CardEmptyView(Context context) {
        super(context);
    }

    public void setText(String text) {
        emptyText.setText(text);
    }

}
