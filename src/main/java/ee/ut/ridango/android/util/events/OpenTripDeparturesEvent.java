package ee.ut.ridango.android.util.events;

import ee.ut.ridango.android.app.models.transit.TransitTrip;

/**
 * Carries the TransitTrip whose stop times are listed.
 */
public class OpenTripDeparturesEvent {

    public TransitTrip trip;

    public OpenTripDeparturesEvent(TransitTrip trip) {
        this.trip = trip;
    }

}
