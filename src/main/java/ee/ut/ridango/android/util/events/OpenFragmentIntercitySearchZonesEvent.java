/*
 * Carries one IntercityZone as startZone in a public, reassignable field; the constructor stores
 * it with no null check.
 */
package ee.ut.ridango.android.util.events;

import ee.ut.ridango.android.app.models.intercity.IntercityZone;

// Open intercity zones search dialog
public class OpenFragmentIntercitySearchZonesEvent {
    public IntercityZone startZone;

    public OpenFragmentIntercitySearchZonesEvent(IntercityZone startZone) {
        this.startZone = startZone;
    }
}
