/*
 * One stop on a trip: its name and departure and arrival times read from the *_time_min keys as
 * longs.
 */
package ee.ut.ridango.android.app.models.intercity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class IntercityStopTime implements Serializable {
    public String id;
    @JsonProperty("stop_name")
    public String stopName;
    @JsonProperty("departure_time_min")
    public long departureTimeMin;
    @JsonProperty("arrival_time_min")
    public long arrivalTimeMin;
}
