/*
 * Holds the candidate station list of a location lookup. FromDeserializer turns the JSON into this
 * object.
 */
package ee.ut.ridango.android.app.models.journeyplanner;

import ee.ut.ridango.android.api.responses.deserializers.FromDeserializer;

import java.io.Serializable;
import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonDeserialize;

@JsonDeserialize(using = FromDeserializer.class)
public class From implements Serializable{
    /**
     * Starts empty, so callers can iterate without a null check unless the deserializer replaces
     * it with null.
     */
    @JsonProperty("location")
    public ArrayList<StationLocation> stationLocations = new ArrayList<StationLocation>();

}
