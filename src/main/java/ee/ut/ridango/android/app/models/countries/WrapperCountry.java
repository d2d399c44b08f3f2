/*
 * Matches the JSON shape that nests a country object one level down; callers read mobileCountry.
 */
package ee.ut.ridango.android.app.models.countries;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class WrapperCountry implements Serializable {

    @JsonProperty("MobileCountry")
    public Country mobileCountry;

}
