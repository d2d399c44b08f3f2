/*
 * Backs a list of stops on an intercity trip; each row is bound to one stop time and gets first or
 * last marking at the ends of the list.
 */
package ee.ut.ridango.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ee.ut.ridango.android.app.models.intercity.IntercityStopTime;
import ee.ut.ridango.android.widgets.rows.IntercityStopTimeRowView;
import ee.ut.ridango.android.widgets.rows.IntercityStopTimeRowView_;

import java.util.ArrayList;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class IntercityStopTimesListAdapter extends BaseAdapter {
    @RootContext
    Context context;
    /**
     * Null until setItems is called; getCount then reports zero and getItem returns null.
     */
    private ArrayList<IntercityStopTime> items;

    public IntercityStopTimesListAdapter() {
    }

    /**
     * Accepts null, which empties the list, and keeps a non-null list by reference.
     */
    public void setItems(ArrayList<IntercityStopTime> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (items == null) return 0;
        else return items.size();
    }

    @Override
    public IntercityStopTime getItem(int position) {
        if (items == null) return null;
        else return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IntercityStopTimeRowView rowView = (IntercityStopTimeRowView) convertView;
        if (rowView == null) {
            rowView = IntercityStopTimeRowView_.build(context);
        }

        rowView.bind(getItem(position));

        // The ends are marked by position, so with a single stop that row gets both setFirst and
        // setLast; middle rows get neither call.
        if (position == 0) {
            rowView.setFirst();
        }
        if (position == getCount() - 1) {
            rowView.setLast();
        }

        return rowView;
    }
}
