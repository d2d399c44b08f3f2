/*
 * Route record holding an id plus short and long names read from the route_short_name and
 * route_long_name keys.
 */
package ee.ut.ridango.android.app.models.intercity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class IntercityRoute implements Serializable {
    public String id;
    @JsonProperty("route_short_name")
    public String shortName;
    @JsonProperty("route_long_name")
    public String longName;

}
