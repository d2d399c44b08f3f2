package ee.ut.ridango.android.util.events;

import ee.ut.ridango.android.app.models.transit.TransitStop;

/**
 * type is the zone type FragmentSelectZone was opened with, so the receiver knows which end was
 * chosen.
 */
public class ZoneSelectedEvent {

    public String type;
    public TransitStop stop;

    public ZoneSelectedEvent(String type, TransitStop stop) {
        this.type = type;
        this.stop = stop;
    }

}
