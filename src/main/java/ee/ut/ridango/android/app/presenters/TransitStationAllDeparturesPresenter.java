/*
 * Fills the all-departures fragment for one stop with the routes passing through it and its next
 * scheduled departures, refined by realtime data when a response arrives. Each public load cancels
 * its pending task by id before scheduling a new one 200 ms later, so rapid repeats mostly
 * collapse to the newest stop.
 */
package ee.ut.ridango.android.app.presenters;

import ee.ut.ridango.android.api.requests.GetRealtimeDepartures;
import ee.ut.ridango.android.api.responses.RealtimeDeparturesResponse;
import ee.ut.ridango.android.app.models.transit.StopTime;
import ee.ut.ridango.android.app.models.transit.TransitStop;
import ee.ut.ridango.android.app.models.transit.TransitStopTime;
import ee.ut.ridango.android.app.models.transit.TransitTrip;
import ee.ut.ridango.android.app.views.transit.FragmentStationAllDepartures;

import java.util.Calendar;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.api.BackgroundExecutor;

@EBean
public class TransitStationAllDeparturesPresenter extends BasePresenter {
    private FragmentStationAllDepartures view;

    public void setView(FragmentStationAllDepartures view) {
        this.view = view;
    }

    public void loadPassThroughRoutes(TransitStop stop) {
        BackgroundExecutor.cancelAll("loadPassThroughRoutesTask", false);
        loadPassThroughRoutesTask(stop);
    }

    @Background(id = "loadPassThroughRoutesTask", delay = 200)
    void loadPassThroughRoutesTask(TransitStop stop) {
        view.setRoutes(stop.findPassThroughRoutes(context));
    }

    public void loadNextDepartures(TransitStop stop) {
        BackgroundExecutor.cancelAll("loadNextDeparturesTask", false);
        loadNextDeparturesTask(stop);
    }

    @Background(id = "loadNextDeparturesTask", delay = 200)
    void loadNextDeparturesTask(TransitStop stop) {
        // Uses today's date from Calendar.getInstance(), so only trips dated today are considered,
        // then asks for the next ten departures among them.
        List<TransitTrip> todaysTrips = TransitTrip.findByStationAndDate(context, stop, Calendar.getInstance());
        List<TransitStopTime> nextDepartures = TransitStopTime
                .findNextDepartures(context, stop, todaysTrips, 10);
        // The region comes from preferences and the stop is identified by its code; a null
        // response leaves the scheduled times unchanged.
        RealtimeDeparturesResponse departures = GetRealtimeDepartures.start(context, prefs.regionId().get(),
                stop.stopCode);
        if (departures != null) {
            view.setNextDepartures(StopTime.applyRealtimeAccuracy(nextDepartures, departures.departures));
        } else {
            view.setNextDepartures(nextDepartures);
        }
    }
}
