package ee.ut.ridango.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.models.countries.Region;
import ee.ut.ridango.android.app.models.products.Product;

import java.util.ArrayList;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Products of one group, one layout_list_item row each, showing the translated product name.
 */
@EBean
public class ProductAdapter extends BaseAdapter {

    @RootContext
    Context context;

    private ArrayList<Product> products = new ArrayList<>();

    /**
     * The region the products are sold in. Kept for the caller; the rows do not depend on it.
     */
    private Region region;

    public ProductAdapter() {
    }

    /**
     * Keeps the list by reference. A null list empties the adapter.
     */
    public void setProducts(ArrayList<Product> products) {
        this.products = products != null ? products : new ArrayList<Product>();
        notifyDataSetChanged();
    }

    public void setRegion(Region region) {
        this.region = region;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Product getItem(int position) {
        return products.get(position);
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
        return view;
    }
}
