package ee.ut.ridango.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.models.products.ProductGroup;

import java.util.ArrayList;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Product groups of one category, one layout_list_item row each, showing the translated group
 * name. While the voucher cart is active, groups it cannot take are greyed out and disabled.
 */
@EBean
public class ProductGroupAdapter extends BaseAdapter {

    /**
     * Alpha of a row that cannot be chosen.
     */
    private static final float DISABLED_ALPHA = 0.4f;

    @RootContext
    Context context;

    private ArrayList<ProductGroup> groups = new ArrayList<>();
    private boolean voucherCartActive;

    public ProductGroupAdapter() {
    }

    /**
     * Keeps the list by reference. A null list empties the adapter.
     */
    public void setItems(ArrayList<ProductGroup> groups, boolean voucherCartActive) {
        this.groups = groups != null ? groups : new ArrayList<ProductGroup>();
        this.voucherCartActive = voucherCartActive;
        notifyDataSetChanged();
    }

    /**
     * Same rule as the click guard in FragmentSelectProductGroup.listItemClicked: with the voucher
     * cart active, only groups whose card type mask has bit 4 can be chosen.
     */
    @Override
    public boolean isEnabled(int position) {
        return !(voucherCartActive && (getItem(position).getCardTypeMask() & 4) == 0);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return !voucherCartActive;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public ProductGroup getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_list_item, parent, false);
        }
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(getItem(position).toString());
        // Recycled rows are reset, so a row reused for an enabled group is not left grey.
        view.setAlpha(isEnabled(position) ? 1f : DISABLED_ALPHA);
        return view;
    }
}
