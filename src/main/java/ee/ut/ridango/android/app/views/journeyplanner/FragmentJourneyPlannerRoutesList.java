/*
 * Shows the route list for a journey query, or a no-results label in its place. Results arrive
 * through updateList and showNoResults, which run on the UI thread. The adapter is a bean kept by
 * the fragment, so data given while no view exists is shown when the view is recreated.
 */
package ee.ut.ridango.android.app.views.journeyplanner;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.adapters.JourneyRoutesListAdapter;
import ee.ut.ridango.android.app.models.journeyplanner.TimeTableResult;
import ee.ut.ridango.android.app.views.BaseFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_journey_planner_routes_list)
public class FragmentJourneyPlannerRoutesList extends BaseFragment {

    @ViewById ListView routesList;
    @ViewById TextView noResults;
    @ViewById TextView title;

    @Bean JourneyRoutesListAdapter adapter;

    public static FragmentJourneyPlannerRoutesList createInstance() {
        return FragmentJourneyPlannerRoutesList_.builder().build();
    }

    @AfterViews
    public void afterViews() {
        title.setText(getString(R.string.routes));
        // The adapter is reattached to each new view, which is how earlier results reappear.
        routesList.setAdapter(adapter);
    }


    @UiThread
    public void updateList(TimeTableResult timeTableResult) {
        // Hides the label left over from an earlier empty search. The results can come after the
        // page was left; the adapter keeps them for its return.
        if (getView() != null) {
            noResults.setVisibility(View.GONE);
            routesList.setVisibility(View.VISIBLE);
        }
        adapter.updateAdapter(timeTableResult.ttitem);
    }

    @UiThread
    public void showNoResults() {
        // With no view there is nothing to change, and unlike updateList no empty state is kept
        // for later.
        if (getView() == null) return;
        routesList.setVisibility(View.GONE);
        noResults.setVisibility(View.VISIBLE);
    }

}
