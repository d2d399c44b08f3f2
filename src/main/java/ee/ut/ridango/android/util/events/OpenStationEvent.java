package ee.ut.ridango.android.util.events;

import ee.ut.ridango.android.app.models.transit.TransitRoute;
import ee.ut.ridango.android.app.models.transit.TransitStop;
import ee.ut.ridango.android.app.models.transit.TransitTrip;

/**
 * Opens one stop on one route. trip may be null (from the all-departures page).
 */
public class OpenStationEvent {

    public TransitStop stop;
    public TransitRoute route;
    public TransitTrip trip;

    public OpenStationEvent(TransitStop stop, TransitRoute route, TransitTrip trip) {
        this.stop = stop;
        this.route = route;
        this.trip = trip;
    }

}
