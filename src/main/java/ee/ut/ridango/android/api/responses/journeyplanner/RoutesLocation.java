/*
 * Maps a location with attribute-style JSON keys to an id, a name and x/y coordinates, all kept as
 * strings and never parsed.
 */
package ee.ut.ridango.android.api.responses.journeyplanner;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class RoutesLocation implements Serializable {

    @JsonProperty("@id")
    public String locationid;

    public String name;

    @JsonProperty("@x")
    public String x_longitude;

    @JsonProperty("@y")
    public String y_latitude;

}
