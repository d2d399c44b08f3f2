/*
 * A real-time departure read from JSON, carrying its trip id, time string, headsign, route short
 * name and stop designation. The StopTime getters return these raw values, and the departure time
 * is the time string as received, with context and time zone ignored.
 */
package ee.ut.ridango.android.app.models.transit;

import android.content.Context;

import org.codehaus.jackson.annotate.JsonProperty;

@SuppressWarnings("used by Jackson")
public class RelatimeStopTime extends StopTime {
    @JsonProperty("trip_id") public Integer tripId;

    public String time;

    @JsonProperty("trip_headsign") public String tripHeadsign;
    @JsonProperty("route_short_name") public String routeShortName;
    @JsonProperty("stop_designation") public String stopDesignation;

    @Override public String getShortName() { return routeShortName; }
    @Override public String getTripName() { return tripHeadsign; }
    @Override public String getHumanizedDepartureTime(Context context, String timeZone) { return time; }
}
