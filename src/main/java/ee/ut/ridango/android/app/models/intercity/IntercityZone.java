/*
 * Intercity zone as sent by the server. IntercityFavoriteRoute uses two of these as a route's
 * start and end.
 */
package ee.ut.ridango.android.app.models.intercity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class IntercityZone implements Serializable {
    public String id;
    public String name;
    @JsonProperty("region_id")
    public String regionId;
    @JsonProperty("zone_type_id")
    public String zoneTypeId;
    @JsonProperty("created_at")
    public String createdAt;
    @JsonProperty("updated_at")
    public String updatedAt;
}
