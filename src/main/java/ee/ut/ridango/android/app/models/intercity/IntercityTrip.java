/*
 * Single intercity trip from a search result, with its times, headsign, free-seat limit and a
 * nested product that carries the fare. getPrice reads the price from that nested product.
 */
package ee.ut.ridango.android.app.models.intercity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class IntercityTrip implements Serializable {
    public String id;
    @JsonProperty("trip_short_name")
    public String shortName;
    @JsonProperty("trip_headsign")
    public String headsign;
    @JsonProperty("route_short_name")
    public String routeShortName;
    @JsonProperty("departure_time_min")
    public long departureTimeMin;
    @JsonProperty("arrival_time_min")
    public long arrivalTimeMin;
    @JsonProperty("departure_time")
    public String departureTime;
    /**
     * JSON free_limit is stored under the shorter name limit.
     */
    @JsonProperty("free_limit")
    public int limit;
    public IntercityTripProduct product;

    /**
     * Needs product to be set; there is no null check here.
     */
    public float getPrice() {
        return product.price;
    }

    /**
     * Minimal product view embedded in each trip; its price is what getPrice returns.
     */
    public static class IntercityTripProduct implements Serializable {
        public String id;
        @JsonProperty("product_id")
        public String productId;
        public String name;
        public float price;
        public int passengers;
        @JsonProperty("card_type_mask")
        public int cardTypeMask;
    }
}
