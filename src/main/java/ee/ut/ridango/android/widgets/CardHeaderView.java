/*
 * Section header with one text line. header is set only by the generated subclass after inflation,
 * so setHeader needs an instance made through CardHeaderView_.build.
 */
package ee.ut.ridango.android.widgets;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import ee.ut.ridango.android.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.layout_card_header)
public class CardHeaderView extends LinearLayout {

    @ViewById
    TextView header;

    public CardHeaderView(Context context) {
        super(context);
    }

    public void setHeader(String text){
        header.setText(text);
    }
}
