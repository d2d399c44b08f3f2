/*
 * Loads everything the station fragment shows for one stop: sibling stops in its stop area, routes
 * passing through, the next departures for one route direction, and a full-day timetable grouped
 * by hour. Every public method cancels its pending task by id and schedules a new delayed one, so
 * normally only the newest request of each kind reaches the view. A task already running is not
 * interrupted and still delivers.
 */
package ee.ut.ridango.android.app.presenters;

import ee.ut.ridango.android.api.requests.GetRealtimeDepartures;
import ee.ut.ridango.android.api.responses.RealtimeDeparturesResponse;
import ee.ut.ridango.android.app.models.transit.StopTime;
import ee.ut.ridango.android.app.models.transit.TransitRoute;
import ee.ut.ridango.android.app.models.transit.TransitStop;
import ee.ut.ridango.android.app.models.transit.TransitStopTime;
import ee.ut.ridango.android.app.models.transit.TransitTrip;
import ee.ut.ridango.android.app.views.transit.FragmentStation;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.api.BackgroundExecutor;

@EBean
public class TransitStationPresenter extends BasePresenter {
    FragmentStation view;

    public void setView(FragmentStation view) {
        this.view = view;
    }

    public void loadGroupStops(TransitStop stop) {
        BackgroundExecutor.cancelAll("loadGroupStopsTask", false);
        loadGroupStopsTask(stop);
    }

    @Background(id = "loadGroupStopsTask", delay = 200)
    void loadGroupStopsTask(TransitStop stop) {
        view.setRouteStops(TransitStop.findByStopArea(context, stop));
    }

    public void loadPassThroughRoutes(TransitStop stop) {
        BackgroundExecutor.cancelAll("loadPassThroughRoutesTask", false);
        loadPassThroughRoutesTask(stop);
    }

    @Background(id = "loadPassThroughRoutesTask", delay = 200)
    void loadPassThroughRoutesTask(TransitStop stop) {
        view.setRoutes(stop.findPassThroughRoutes(context));
    }

    public void loadNextDepartures(TransitStop stop, TransitRoute route, String directionId) {
        BackgroundExecutor.cancelAll("loadNextDeparturesTask", false);
        loadNextDeparturesTask(stop, route, directionId);
    }

    @Background(id = "loadNextDeparturesTask", delay = 200)
    void loadNextDeparturesTask(TransitStop stop, TransitRoute route, String directionId) {
        // Trips are limited to the given route, direction and today's date; four departures are
        // requested, fewer than the all-departures screen asks for.
        List<TransitTrip> todaysTrips = TransitTrip.findByRouteDirectionAndDate(context, route,
                directionId, Calendar.getInstance());
        List<TransitStopTime> nextDepartures = TransitStopTime
                .findNextDepartures(context, stop, todaysTrips, 4);
        // Realtime data for the stop is merged in when the request returns a response; on null,
        // the scheduled departures are shown as they are.
        RealtimeDeparturesResponse departures = GetRealtimeDepartures.start(context, prefs.regionId().get(),
                stop.stopCode);
        if (departures != null) {
            view.setNextDepartures(StopTime.applyRealtimeAccuracy(nextDepartures, departures.departures));
        } else {
            view.setNextDepartures(nextDepartures);
        }
    }

    public void loadTimetable(TransitStop stop, TransitRoute route, String directionId, Calendar date) {
        // Cancels a pending timetable task, so switching dates quickly does not queue one full-day
        // query per date.
        BackgroundExecutor.cancelAll("loadTimetableTask", false);
        loadTimetableTask(stop, route, directionId, date);
    }

    @Background(id = "loadTimetableTask", delay = 400)
    void loadTimetableTask(TransitStop stop, TransitRoute route, String directionId, Calendar date) {
        List<TransitTrip> trips = TransitTrip.findByRouteDirectionAndDate(context, route, directionId, date);
        // Stop times for the chosen date; a null list yields an empty timetable that is still
        // passed to the view.
        List<TransitStopTime> stopTimes = TransitStopTime.findAllByStopAndTrips(context, stop, trips);
        ArrayList<ArrayList<TransitStopTime>> timetable = new ArrayList<>();
        if (stopTimes != null) {
            // Group stop times into rows by hour
            for (TransitStopTime entry : stopTimes) {
                boolean added = false;
                // Compares against each row's first entry only. Example: 07:05, 07:40, 08:10 give
                // rows [07:05, 07:40] and [08:10]. Rows appear in the order their first entry is
                // met, and a 07:50 arriving after 08:10 still joins the 07 row.
                for (ArrayList<TransitStopTime> row : timetable) {
                    if (!row.isEmpty() && entry.sameHourAs(row.get(0))) {
                        row.add(entry);
                        added = true;
                        break;
                    }
                }
                if (!added) {
                    ArrayList<TransitStopTime> row = new ArrayList<>();
                    row.add(entry);
                    timetable.add(row);
                }
            }
        }
        view.setTimetable(timetable);
    }
}
