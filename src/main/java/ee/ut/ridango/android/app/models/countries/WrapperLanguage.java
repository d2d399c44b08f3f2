/*
 * Matches the JSON shape that nests a language object one level down; Country.getLanguages unwraps
 * it.
 */
package ee.ut.ridango.android.app.models.countries;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class WrapperLanguage implements Serializable {

    @JsonProperty("MobileLanguage")
    public Language mobileLanguage;

}
