package ee.ut.ridango.android.util.events;

import ee.ut.ridango.android.app.models.intercity.IntercityTripDetails;

/**
 * Carries the IntercityTripDetails to show, in a public, mutable field.
 */
public class OpenIntercityTripDetails {

    public IntercityTripDetails tripDetails;

    public OpenIntercityTripDetails(IntercityTripDetails tripDetails) {
        this.tripDetails = tripDetails;
    }

}
