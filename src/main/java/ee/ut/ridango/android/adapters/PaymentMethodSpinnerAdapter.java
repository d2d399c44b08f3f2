package ee.ut.ridango.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.models.shoppingcart.PaymentMethod;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Spinner adapter over the payment methods. Each row shows the translated description.
 */
@EBean
public class PaymentMethodSpinnerAdapter extends BaseAdapter {

    @RootContext
    Context context;

    private final List<PaymentMethod> methods = new ArrayList<>();

    public PaymentMethodSpinnerAdapter() {
    }

    /**
     * Replaces the items, so a position is the index in the given list. A null list empties the
     * adapter.
     */
    public void addItems(ArrayList<PaymentMethod> items) {
        methods.clear();
        if (items != null) {
            methods.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return methods.size();
    }

    @Override
    public PaymentMethod getItem(int position) {
        return methods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindText(R.layout.layout_transparent_spinner, position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindText(android.R.layout.simple_spinner_dropdown_item, position, convertView, parent);
    }

    /**
     * The layout must hold a TextView with the id android.R.id.text1, as the root or inside it.
     */
    private View bindText(int layout, int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        TextView text = (TextView) view.findViewById(android.R.id.text1);
        text.setText(getItem(position).getDesc());
        return view;
    }
}
