package ee.ut.ridango.android.util.events;

import ee.ut.ridango.android.app.models.intercity.IntercityTrip;
import ee.ut.ridango.android.app.models.intercity.IntercityZone;

import java.util.Calendar;

// Open the products of one intercity trip
public class OpenIntercityTripProducts {
    public IntercityTrip intercityTrip;

    public IntercityZone startZone;

    public IntercityZone endZone;

    /**
     * The Calendar is kept by reference, as in OpenIntercityRouteResultsEvent.
     */
    public Calendar calendar;


    public OpenIntercityTripProducts(IntercityTrip intercityTrip, IntercityZone startZone, IntercityZone endZone, Calendar calendar) {
        this.intercityTrip = intercityTrip;
        this.startZone = startZone;
        this.endZone = endZone;
        this.calendar = calendar;
    }


}
