/*
 * Place and time of a segment's departure or arrival. Segment parses the datetime string with the
 * pattern yyyy-MM-dd HH:mm.
 */
package ee.ut.ridango.android.app.models.journeyplanner;

import ee.ut.ridango.android.api.responses.journeyplanner.RoutesLocation;

import java.io.Serializable;

public class Action implements Serializable {
    public RoutesLocation location;
    public String datetime;
}
