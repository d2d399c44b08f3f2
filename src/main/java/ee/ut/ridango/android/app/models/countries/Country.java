/*
 * Models a country as deserialized from JSON, with its languages and regions each nested inside
 * wrapper objects. The getters unwrap those lists into plain Language and Region lists, and
 * getRegions also keeps only mobile-enabled regions and sorts them by Region.compareTo.
 */
package ee.ut.ridango.android.app.models.countries;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class Country implements Serializable {

    public String id;
    public String name;
    @JsonProperty("languages")
    public List<WrapperLanguage> languages;
    @JsonProperty("regions")
    public List<WrapperRegion> regions;
    @JsonProperty("currency_code")
    public String currencyCode;
    @JsonProperty("mobile_code")
    public String mobileCode;

    @Override
    public String toString() {
        return name;
    }

    /**
     * Returns null rather than an empty list when the JSON had no languages.
     */
    @JsonIgnore
    public ArrayList<Language> getLanguages() {
        if (languages == null) {
            return null;
        }
        ArrayList<Language> result = new ArrayList<>();
        for (WrapperLanguage language : languages) {
            result.add(language.mobileLanguage);
        }
        return result;
    }

    @JsonIgnore
    public ArrayList<Region> getRegions() {
        if (regions == null) {
            return null;
        }
        ArrayList<Region> result = new ArrayList<>();
        for (WrapperRegion region : regions) {
            if (region.mobileRegion != null && region.mobileRegion.isMobileEnabled()) {
                result.add(region.mobileRegion);
            }
        }
        // Sorting puts Tallinn (1) first, then Tartu (sorted as 2), then Parnu (4) and the rest by
        // numeric id.
        Collections.sort(result);
        return result;
    }

    /**
     * Searches every region, enabled or not, and returns the first whose id matches, or null.
     */
    @JsonIgnore
    public Region getRegionById(String regionId) {
        for (WrapperRegion region : regions) {
            if (regionId.equals(region.mobileRegion.id)) {
                return region.mobileRegion;
            }
        }
        return null;
    }

    /**
     * True exactly when getRegions would return a non-empty list.
     */
    public boolean hasMobileEnabledRegions() {
        for (WrapperRegion region : regions) {
            if (region.mobileRegion != null && region.mobileRegion.isMobileEnabled()) {
                return true;
            }
        }
        return false;
    }
}
