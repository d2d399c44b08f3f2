/*
 * Carries the Country passed in, held by reference in a public field.
 */
package ee.ut.ridango.android.util.events;

import ee.ut.ridango.android.app.models.countries.Country;

public class OpenFragmentSelectRegionEvent {

    public Country country;

    public OpenFragmentSelectRegionEvent(Country country) {
        this.country = country;
    }

}
