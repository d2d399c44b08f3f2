/*
 * Matches the JSON shape that nests a region object one level down; Country.getRegions skips
 * entries whose region is null.
 */
package ee.ut.ridango.android.app.models.countries;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class WrapperRegion implements Serializable {

    @JsonProperty("MobileRegion")
    public Region mobileRegion;

}
