/*
 * Hosts the journey planner flow in one container fragment. It shows the planner form first, then
 * reacts to EventBus events to open location pickers, run a route query, show the results list,
 * and open route details or a route map. Child screens post events and the @Subscribe handlers
 * here swap fragments. setJourneyResults takes the results of a query, hides the loading indicator
 * and stores them for the later route-detail step. Registration with the default EventBus spans
 * onCreate to onDestroy, so events are handled for the whole fragment lifetime and not just while
 * its view exists.
 */
package ee.ut.ridango.android.app.views.journeyplanner;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.models.journeyplanner.TimeTableResult;
import ee.ut.ridango.android.app.presenters.JourneyPlannerRoutesPresenter;
import ee.ut.ridango.android.app.views.BaseFragment;
import ee.ut.ridango.android.util.events.JourneyLocationSelectedEvent;
import ee.ut.ridango.android.util.events.JourneyPlannerQueryEvent;
import ee.ut.ridango.android.util.events.OpenFragmentJourneyPlannerLocationQueryEvent;
import ee.ut.ridango.android.util.events.OpenFragmentJourneyPlannerMapLocatorEvent;
import ee.ut.ridango.android.util.events.OpenFragmentJourneyPlannerRoute;
import ee.ut.ridango.android.util.events.OpenRouteMapEvent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.fragment_journey_planner_base)
public class FragmentJourneyPlannerBase extends BaseFragment {
    /**
     * The child fragments are built once with this object and then reused, so the planner keeps
     * its chosen locations and the list keeps its adapter across swaps.
     */
    private FragmentJourneyPlanner fragmentJourneyPlanner = FragmentJourneyPlanner.createInstance();
    private FragmentLocationQuery fragmentLocationQuery = FragmentLocationQuery.createInstance();
    private final FragmentJourneyPlannerRoutesList fragmentRoutesList = FragmentJourneyPlannerRoutesList.createInstance();

    @Bean
    JourneyPlannerRoutesPresenter presenter;

    @ViewById ProgressBar loadingIndicator;

    /**
     * The last query and its results, kept so a route picked from the list can be opened with the
     * full result set; both stay null until setJourneyResults runs.
     */
    private JourneyPlannerQueryEvent queryEvent;
    private TimeTableResult timetableresult;

    public static FragmentJourneyPlannerBase createInstance() {
        return FragmentJourneyPlannerBase_.builder().build();
    }

    @AfterViews
    void afterViews() {
        // The presenter gets this view before the planner form is shown; this method runs again
        // each time the view is recreated, which shows the form again.
        presenter.setView(this);
        replaceFragment(fragmentJourneyPlanner, false);
        loadingIndicator.setVisibility(View.GONE);
    }

    @Subscribe
    public void onOpenLocationQuery(OpenFragmentJourneyPlannerLocationQueryEvent event) {
        // The shared picker instance is pointed at the field the event names before it is shown,
        // so one instance serves both fields.
        fragmentLocationQuery.setType(event.queryType);
        showFragmentModal(fragmentLocationQuery);
    }

    @Subscribe
    public void onJourneyLocationSelected(JourneyLocationSelectedEvent event) {
        // Stores the chosen location on the planner form, then calls popBackstack to leave the
        // picker.
        fragmentJourneyPlanner.setLocation(event.queryType, event.location, event.userLocation);
        popBackstack();
    }

    @Subscribe
    public void onJourneyPlannerQueryEvent(JourneyPlannerQueryEvent event) {
        // The indicator is shown and the list swapped in before the query starts, so the wait is
        // visible on the list screen.
        loadingIndicator.setVisibility(View.VISIBLE);
        replaceFragment(fragmentRoutesList, true);
        presenter.getPotentialToLocations(event);
    }

    @Subscribe
    public void onOpenMapLocatorOpen(OpenFragmentJourneyPlannerMapLocatorEvent event) {
        showFragmentModal(FragmentJourneyPlannerMapLocator.createInstance());
    }

    @UiThread
    public void setJourneyResults(JourneyPlannerQueryEvent queryEvent, TimeTableResult timetableresult) {
        this.queryEvent = queryEvent;
        this.timetableresult = timetableresult;
        // The view may be gone by the time results arrive, because the subclass sets
        // loadingIndicator to null in onDestroyView.
        if (loadingIndicator != null) {
            loadingIndicator.setVisibility(View.GONE);
        }
        // A null result and a result without entries both show the empty message instead of the
        // list.
        if(timetableresult != null && timetableresult.hasResults()){
            fragmentRoutesList.updateList(timetableresult);
        } else {
            fragmentRoutesList.showNoResults();
        }
    }

    @Subscribe
    public void onJourneyRouteSelected(OpenFragmentJourneyPlannerRoute event) {
        // Uses the stored results, so it needs setJourneyResults to have run first; the query is
        // passed on as a plain field, not as a fragment argument.
        FragmentJourneyPlannerRoutes fragmentJourneyPlannerRoutes = FragmentJourneyPlannerRoutes.createInstance(timetableresult, event.timeTableItem);
        fragmentJourneyPlannerRoutes.journeyPlannerQueryData = queryEvent;
        replaceFragment(fragmentJourneyPlannerRoutes, true);
    }

    @Subscribe
    public void onOpenJourneyRouteMap(OpenRouteMapEvent event) {
        replaceFragment(FragmentJourneyRouteMap.createInstance(event.timeTableItem), true);
    }

    /**
     * Event Bus
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate and unregistered in onDestroy, so events still arrive
        // while the view is torn down; with no thread mode set, handlers run on the posting
        // thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
