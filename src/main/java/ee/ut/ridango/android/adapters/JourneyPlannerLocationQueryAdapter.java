/*
 * Backs a list of location suggestions. updateAdapter copies the stations from a LocationResponse
 * into the adapter's own list, and each row is a LocationQueryRowView bound to one station.
 */
package ee.ut.ridango.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ee.ut.ridango.android.api.responses.journeyplanner.LocationResponse;
import ee.ut.ridango.android.app.models.journeyplanner.StationLocation;
import ee.ut.ridango.android.widgets.rows.LocationQueryRowView;
import ee.ut.ridango.android.widgets.rows.LocationQueryRowView_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class JourneyPlannerLocationQueryAdapter extends BaseAdapter {
    @RootContext
    Context context;
    /**
     * Never reassigned, only refilled, so it reflects a response only as of the last updateAdapter
     * call.
     */
    private List<StationLocation> stationLocationList = new ArrayList<>();

    public void updateAdapter(LocationResponse response) {
        // Clearing first means only the newest response is shown, and one without stations empties
        // the list; response itself must not be null.
        stationLocationList.clear();
        List<StationLocation> responseLocationList = response.getStationLocations();
        if (responseLocationList != null) {
            stationLocationList.addAll(responseLocationList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return stationLocationList.size();
    }

    @Override
    public StationLocation getItem(int position) {
        return stationLocationList.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id.
        return i;
    }

    @Override
    public View getView(int position, View itemView, ViewGroup viewGroup) {

        LocationQueryRowView rowView = (LocationQueryRowView) itemView;

        final StationLocation model = getItem(position);

        // A recycled row is reused; a new one is built only when none is offered, and the row is
        // always rebound to the current station.
        if (rowView == null) {
            rowView = LocationQueryRowView_.build(context);
        }

        rowView.bind(model);
        return rowView;
    }
}
