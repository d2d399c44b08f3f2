/*
 * Loads the trips of a route and the ordered stops of a trip's route direction from local transit
 * data on background threads, and hands the lists to the route fragment.
 */
package ee.ut.ridango.android.app.presenters;

import ee.ut.ridango.android.app.models.transit.TransitRoute;
import ee.ut.ridango.android.app.models.transit.TransitStopTime;
import ee.ut.ridango.android.app.models.transit.TransitTrip;
import ee.ut.ridango.android.app.views.transit.FragmentRoute;

import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.api.BackgroundExecutor;

@EBean
public class TransitRoutePresenter extends BasePresenter {
    FragmentRoute view;

    public void setView(FragmentRoute view) {
        this.view = view;
    }

    @Background
    public void loadRouteTrips(TransitRoute route) {
        List<TransitTrip> routeTrips = TransitTrip.findDistinctByRoute(context, route.id);
        view.setRouteTrips(routeTrips);
    }

    public void loadTripStations(TransitTrip trip) {
        // Cancels pending station loads before scheduling one 300 ms later, so quick successive
        // trip selections mostly collapse into one load for the newest trip; a task already
        // running is not interrupted and still delivers.
        BackgroundExecutor.cancelAll("loadTripStationsTask", false);
        loadTripStationsTask(trip);
    }

    @Background(id = "loadTripStationsTask", delay = 300)
    void loadTripStationsTask(TransitTrip trip) {
        List<TransitStopTime> stopTimes = TransitStopTime
                .findSequenceByRouteAndDirection(context, trip.getRouteId(), trip.directionId);
        view.setStopTimes(stopTimes);
    }
}
