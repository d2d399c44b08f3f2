/*
 * Backs a list of intercity products: each row is an IntercitySelectProductRowView built with the
 * injected context, and it is bound to the product at its position.
 */
package ee.ut.ridango.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ee.ut.ridango.android.app.models.intercity.IntercityProduct;
import ee.ut.ridango.android.widgets.rows.IntercitySelectProductRowView;
import ee.ut.ridango.android.widgets.rows.IntercitySelectProductRowView_;

import java.util.ArrayList;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class IntercitySelectProductsAdapter extends BaseAdapter {
    @RootContext
    Context context;
    /**
     * Starts empty and never becomes null, because setItems ignores null, so getCount and getItem
     * need no null check.
     */
    private ArrayList<IntercityProduct> items = new ArrayList<>();

    public IntercitySelectProductsAdapter() {
    }

    public void setItems(ArrayList<IntercityProduct> items) {
        if (items == null) return;
        // The caller's list is stored by reference and then the view is told to redraw.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public IntercityProduct getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is cast to the product row type, a new row is built only when none is
        // offered, and every row is rebound.
        IntercitySelectProductRowView rowView = (IntercitySelectProductRowView) convertView;
        if (rowView == null) {
            rowView = IntercitySelectProductRowView_.build(context);
        }
        rowView.bind(getItem(position));
        return rowView;
    }
}
