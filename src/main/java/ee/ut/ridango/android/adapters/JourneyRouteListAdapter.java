package ee.ut.ridango.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ee.ut.ridango.android.app.models.journeyplanner.Segment;
import ee.ut.ridango.android.app.models.journeyplanner.TransportType;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * The segments of one journey, in order. Each Segment builds its own row; the first and last rows
 * are marked as such. Row types are the TransportType ordinals that Segment.getViewType returns.
 */
@EBean
public class JourneyRouteListAdapter extends BaseAdapter {

    private final List<Segment> segments = new ArrayList<>();

    @RootContext
    Context context;

    public JourneyRouteListAdapter() {
    }

    /**
     * Replaces all contents. A null list empties the adapter.
     */
    public void updateAdapter(List<Segment> newSegments) {
        segments.clear();
        if (newSegments != null) {
            segments.addAll(newSegments);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View itemView, ViewGroup viewGroup) {
        return getItem(position).getView(context, itemView, position == 0, position == getCount() - 1);
    }

    @Override
    public int getViewTypeCount() {
        return TransportType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getViewType();
    }

    @Override
    public int getCount() {
        return segments.size();
    }

    @Override
    public Segment getItem(int position) {
        return segments.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
}
