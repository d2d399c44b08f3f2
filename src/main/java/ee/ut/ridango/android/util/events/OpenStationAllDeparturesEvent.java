package ee.ut.ridango.android.util.events;

import ee.ut.ridango.android.app.models.transit.TransitStop;

/**
 * Carries the TransitStop whose departures are listed.
 */
public class OpenStationAllDeparturesEvent {

    public TransitStop stop;

    public OpenStationAllDeparturesEvent(TransitStop stop) {
        this.stop = stop;
    }

}
