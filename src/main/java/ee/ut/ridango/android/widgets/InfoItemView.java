/*
 * Row view for info items whose layout supplies a name label and a nextView; setTitle writes the
 * label text.
 */
package ee.ut.ridango.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ee.ut.ridango.android.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.layout_info_item)
public class InfoItemView extends RelativeLayout {

    @ViewById
    TextView name;

    @ViewById
    View nextView;

    public InfoItemView(Context context) {
        super(context);
    }

    public InfoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InfoItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * name is bound only after the layout is inflated, so calling this earlier throws a
     * NullPointerException.
     */
    public void setTitle(String title){
        name.setText(title);
    }

}
