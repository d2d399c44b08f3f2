/*
 * Serializable list of intercity trips, read from the JSON key "trip" rather than from the field
 * name.
 */
package ee.ut.ridango.android.api.responses;

import ee.ut.ridango.android.app.models.intercity.IntercityTrip;

import java.io.Serializable;
import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

public class IntercityTripsResponse implements Serializable {
    @JsonProperty("trip")
    public ArrayList<IntercityTrip> trips;
}
