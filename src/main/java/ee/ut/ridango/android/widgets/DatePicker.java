/*
 * A layout-backed date field whose only behaviour is to show a given date string in its date text
 * view.
 */
package ee.ut.ridango.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ee.ut.ridango.android.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.widget_datepicker)
public class DatePicker extends RelativeLayout {

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @ViewById
    TextView date;

    /**
     * date must already be bound to its view, or setText throws.
     */
    public void setDate(String dateString) {
        date.setText(dateString);
    }

}
