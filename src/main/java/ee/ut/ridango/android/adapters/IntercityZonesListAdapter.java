package ee.ut.ridango.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ee.ut.ridango.android.app.models.intercity.IntercityZone;
import ee.ut.ridango.android.widgets.rows.LocationQueryRowView;
import ee.ut.ridango.android.widgets.rows.LocationQueryRowView_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * List adapter for intercity zone search results, one LocationQueryRowView per zone showing its
 * name. It holds its own list.
 */
@EBean
public class IntercityZonesListAdapter extends BaseAdapter {
    @RootContext
    Context context;
    private List<IntercityZone> zones = new ArrayList<>();

    public IntercityZonesListAdapter() {
    }

    /**
     * Replaces all contents. Elements are copied, so later changes to the given list do not show.
     * A null list empties the adapter.
     */
    public void updateAdapter(List<IntercityZone> newZones) {
        zones.clear();
        if (newZones != null) {
            zones.addAll(newZones);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return zones.size();
    }

    @Override
    public IntercityZone getItem(int position) {
        return zones.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View itemView, ViewGroup viewGroup) {
        LocationQueryRowView rowView = (LocationQueryRowView) itemView;

        if (rowView == null) {
            rowView = LocationQueryRowView_.build(context);
        }

        rowView.setName(getItem(position).name);
        return rowView;
    }
}
