/*
 * Footer that shows a payment method fee: setPaymentFee makes the wrapper row visible and writes
 * the given fee text.
 */
package ee.ut.ridango.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ee.ut.ridango.android.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * TicketsFooterView is RelativeLayout which shows the payment method fee
 */
@EViewGroup(R.layout.widget_tickets_footer)
public class TicketsFooterView
        extends RelativeLayout
{
    @ViewById
    RelativeLayout paymentMethodWrapper;

    @ViewById
    TextView paymentMethodFee;


    public TicketsFooterView(Context context) {
        super(context);
    }

    public TicketsFooterView(Context context,
                             AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPaymentFee(String fee) {
        // Nothing in this class hides the wrapper again, so an empty fee string still leaves the
        // row visible, just with no text.
        paymentMethodWrapper.setVisibility(VISIBLE);
        paymentMethodFee.setText(fee);
    }


}
