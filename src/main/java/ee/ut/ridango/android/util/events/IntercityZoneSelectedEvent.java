package ee.ut.ridango.android.util.events;

import ee.ut.ridango.android.app.models.intercity.IntercityZone;

// Fired when user selects starting and ending zones
// in intercity tickets fragment
public class IntercityZoneSelectedEvent {
    /**
     * Both zones are final; a new selection needs a new event.
     */
    public final IntercityZone startZone;
    public final IntercityZone endZone;

    public IntercityZoneSelectedEvent(IntercityZone startZone, IntercityZone endZone) {
        this.startZone = startZone;
        this.endZone = endZone;
    }
}
