package ee.ut.ridango.android.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.models.countries.Region;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Spinner adapter over the current country's regions. Both the closed spinner and the drop-down
 * rows show Region.toString(), the region name.
 */
@EBean
public class RegionSpinnerAdapter extends BaseAdapter {

    @RootContext
    Context context;

    private final List<Region> regions = new ArrayList<>();

    public RegionSpinnerAdapter() {
    }

    public void clear() {
        regions.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends to the current items. A null list adds nothing.
     */
    public void addItems(ArrayList<Region> items) {
        if (items != null) {
            regions.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return regions.size();
    }

    @Override
    public Region getItem(int position) {
        return regions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = bindText(R.layout.layout_transparent_spinner, position, convertView, parent);
        // The closed spinner sits on the toolbar's region colour.
        ((TextView) view.findViewById(android.R.id.text1)).setTextColor(Color.WHITE);
        return view;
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
        text.setText(getItem(position).toString());
        return view;
    }
}
