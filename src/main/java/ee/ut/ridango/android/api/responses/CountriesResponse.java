/*
 * Wraps a list of country wrappers and unwraps them on demand: a filtered country list, a country
 * by id and a region by id across all countries. Every lookup skips wrappers whose mobileCountry
 * is null, and the region search also skips null region lists and null mobileRegion entries.
 */
package ee.ut.ridango.android.api.responses;

import ee.ut.ridango.android.app.models.countries.Country;
import ee.ut.ridango.android.app.models.countries.Region;
import ee.ut.ridango.android.app.models.countries.WrapperCountry;
import ee.ut.ridango.android.app.models.countries.WrapperRegion;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class CountriesResponse implements Serializable {
    @JsonProperty("countries") List<WrapperCountry> countries;

    /**
     * Returns null when no country list was received; otherwise a new list, in input order,
     * holding only countries that report mobile-enabled regions.
     */
    @JsonIgnore
    public ArrayList<Country> getCountries() {
        if (countries == null) return null;
        ArrayList<Country> result = new ArrayList<>();
        for (WrapperCountry wc : countries) {
            if (wc.mobileCountry != null && wc.mobileCountry.hasMobileEnabledRegions()) {
                result.add(wc.mobileCountry);
            }
        }
        return result;
    }

    /**
     * Returns the first country whose id equals the argument, or null; the id argument must be
     * non-null because equals is called on it.
     */
    @JsonIgnore
    public Country getCountryById(String id) {
        for (WrapperCountry wc : countries) {
            // Return country of id
            if (wc.mobileCountry != null && id.equals(wc.mobileCountry.id)) return wc.mobileCountry;
        }
        return null;
    }

    /**
     * Walks countries in order, then each country's regions, and returns the first region with
     * that id; with duplicate ids the earliest country wins, and null means none matched.
     */
    public Region getRegionById(String id) {
        for (WrapperCountry wc : countries) {
            if (wc.mobileCountry != null && wc.mobileCountry.regions != null) {
                for (WrapperRegion wr : wc.mobileCountry.regions) {
                    if (wr.mobileRegion != null && id.equals(wr.mobileRegion.id)) {
                        return wr.mobileRegion;
                    }
                }
            }
        }
        return null;
    }
}
