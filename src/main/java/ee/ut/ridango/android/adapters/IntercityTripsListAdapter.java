/*
 * Backs a list of intercity trips; each row is an IntercityTripRowView built with the injected
 * context and bound to the trip at its position.
 */
package ee.ut.ridango.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ee.ut.ridango.android.app.models.intercity.IntercityTrip;
import ee.ut.ridango.android.widgets.rows.IntercityTripRowView;
import ee.ut.ridango.android.widgets.rows.IntercityTripRowView_;

import java.util.ArrayList;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class IntercityTripsListAdapter extends BaseAdapter {
    @RootContext
    Context context;
    /**
     * Stays null until setItems; while null, getCount gives zero and getItem gives null.
     */
    private ArrayList<IntercityTrip> items;

    public IntercityTripsListAdapter() {
    }

    /**
     * Null is accepted and clears the list, and a non-null list is kept by reference before the
     * view is told to redraw.
     */
    public void setItems(ArrayList<IntercityTrip> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (items == null) return 0;
        else return items.size();
    }

    @Override
    public IntercityTrip getItem(int position) {
        if (items == null) return null;
        else return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused after a cast, and a new one is built only when none is given.
        IntercityTripRowView rowView = (IntercityTripRowView) convertView;
        if (rowView == null) {
            rowView = IntercityTripRowView_.build(context);
        }

        rowView.bind(getItem(position));

        return rowView;
    }
}
