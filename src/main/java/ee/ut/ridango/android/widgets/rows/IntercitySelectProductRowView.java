/*
 * Shows one intercity product with a quantity counter. bind writes the name and formatted price,
 * then updateAmount shows the current amount and enables or disables the add and remove buttons.
 * Each add or remove changes the product first, then refreshes the row, then posts an
 * IntercityProductsUpdatedEvent so that other listeners can react to the new amounts.
 */
package ee.ut.ridango.android.widgets.rows;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.models.intercity.IntercityProduct;
import ee.ut.ridango.android.storage.RidangoPrefs_;
import ee.ut.ridango.android.util.Utils;
import ee.ut.ridango.android.util.events.IntercityProductsUpdatedEvent;
import ee.ut.ridango.android.widgets.ColoredButton;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.greenrobot.eventbus.EventBus;

@EViewGroup(R.layout.layout_intercity_select_product)
public class IntercitySelectProductRowView extends RelativeLayout {
    @ViewById
    TextView name;
    @ViewById
    TextView amount;
    @ViewById
    TextView price;
    @ViewById(R.id.add)
    ColoredButton addBtn;
    @ViewById(R.id.remove)
    ColoredButton removeBtn;
    @Pref
    RidangoPrefs_ prefs;
    /**
     * Changed directly by add and remove, so any other holder of this object sees the new amount.
     */
    private IntercityProduct product;

    public IntercitySelectProductRowView(Context context) {
        super(context);
    }

    public void bind(IntercityProduct product) {
        this.product = product;
        name.setText(product.name);
        price.setText(Utils.formatMoney(product.price, prefs));
        updateAmount();
    }

    private void updateAmount() {
        amount.setText(String.valueOf(product.getAmount()));
        // Add is enabled only while ticketsLeft is above zero, read after any change. Remove is
        // enabled for any amount other than zero. For example, at amount 0 remove is disabled, and
        // after one add at amount 1 it is enabled.
        addBtn.setEnabled(product.ticketsLeft > 0);
        removeBtn.setEnabled(product.getAmount() != 0);
    }

    @Click
    void add() {
        product.add();
        // Refreshing before posting means listeners that read the UI already see the new amount
        // and button states.
        updateAmount();
        EventBus.getDefault().post(new IntercityProductsUpdatedEvent());
    }

    @Click
    void remove() {
        product.remove();
        updateAmount();
        EventBus.getDefault().post(new IntercityProductsUpdatedEvent());
    }
}
