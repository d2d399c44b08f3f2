/*
 * Shows one planned route: its from and to names, its duration and its list of segments. The route
 * and the query can arrive before or after the views exist. setRoute, setQuery and afterViews each
 * retry the two init methods, which return early until their inputs are present.
 */
package ee.ut.ridango.android.app.views.journeyplanner;

import android.widget.ListView;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.adapters.JourneyRouteListAdapter;
import ee.ut.ridango.android.app.models.journeyplanner.TimeTableItem;
import ee.ut.ridango.android.app.views.BaseFragment;
import ee.ut.ridango.android.util.events.JourneyPlannerQueryEvent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_journey_planner_route)
public class PagerFragmentJourneyRoute extends BaseFragment {

    @Bean JourneyRouteListAdapter adapter;

    /**
     * Supplies the from and to station locations; either may be null.
     */
    private JourneyPlannerQueryEvent query;
    /**
     * Supplies the duration and the segments for the list.
     */
    private TimeTableItem ttitem;

    @ViewById TextView duration;
    @ViewById ListView listView;
    @ViewById TextView fromTextView;
    @ViewById TextView toTextView;



    @AfterViews void afterViews() {
        listView.setAdapter(adapter);
        initInfoView();
        initTimetable();
    }

    private void initInfoView() {

        // Waits until the query, the route and the view exist, since the duration is read from the
        // route.
        if(query == null || ttitem == null || getView() == null || getActivity() == null) {
            return;
        }

        String fromDefault = getString(R.string.selected_location);
        // A null station falls back to the selected_location text; for example, a query starting
        // from a picked map point shows the placeholder.
        String fromDisplayName = query.fromStationLocation != null ? query.fromStationLocation.displayname : fromDefault;

        String toDefault = getString(R.string.selected_location);
        String toDisplayName = query.toStationLocation != null ? query.toStationLocation.displayname : toDefault;

        fromTextView.setText(String.format(getString(R.string.from_s), fromDisplayName));
        toTextView.setText(String.format(getString(R.string.to_s), toDisplayName));

        duration.setText(String.format(getActivity().getString(R.string.duration_s), ttitem.getDuration(getActivity())));

    }



    private void initTimetable() {

        // Needs only the route and the view, so the segment list can fill before the query
        // arrives.
        if(ttitem == null || getView() == null) {
            return;
        }

        adapter.updateAdapter(ttitem.segment);

    }



    public void setRoute(TimeTableItem timeTableItem) {
        this.ttitem = timeTableItem;
        // Both init methods are retried, since either may have returned early before the route
        // existed.
        initTimetable();
        initInfoView();
    }

    public void setQuery(JourneyPlannerQueryEvent query) {
        this.query = query;
        initInfoView();
    }

}
