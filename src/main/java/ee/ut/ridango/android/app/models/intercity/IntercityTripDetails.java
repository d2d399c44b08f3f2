/*
 * Full details of one intercity trip: times, its route, its carrier and its ordered stop times.
 * The two getters give view code a string even when the nested route or carrier object is absent.
 */
package ee.ut.ridango.android.app.models.intercity;

import java.io.Serializable;
import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

public class IntercityTripDetails implements Serializable {

    public String id;
    @JsonProperty("trip_short_name")
    public String shortName;
    @JsonProperty("departure_time_min")
    public long departureTimeMin;
    @JsonProperty("arrival_time_min")
    public long arrivalTimeMin;
    public IntercityRoute route;
    @JsonProperty("carrier_org")
    public IntercityCarrierOrg carrierOrg;
    /**
     * Filled from the stop_time key; stays null if the key is missing.
     */
    @JsonProperty("stop_time")
    public ArrayList<IntercityStopTime> stopTimes;
    @JsonProperty("default_sale_limit")
    public String defaultSaleLimit;

    /**
     * Gives an empty string when no carrier was sent. If the carrier exists but has no name, the
     * result is null.
     */
    public String getOperatorName() {
        if (carrierOrg == null) return "";
        return carrierOrg.name;
    }

    /**
     * Same pattern as getOperatorName, using the route's short name.
     */
    public String getRouteShortName() {
        if (route == null) return "";
        return route.shortName;
    }
}
