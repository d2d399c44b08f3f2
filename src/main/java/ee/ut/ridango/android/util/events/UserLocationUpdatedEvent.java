/*
 * Posted by CurrentLocationManager on each new fix; its location is never null there.
 */
package ee.ut.ridango.android.util.events;

import android.location.Location;

/**
 * Carries the latest device location.
 */
public class UserLocationUpdatedEvent {

    public Location location;

    public UserLocationUpdatedEvent(Location location) {
        this.location = location;
    }

}
