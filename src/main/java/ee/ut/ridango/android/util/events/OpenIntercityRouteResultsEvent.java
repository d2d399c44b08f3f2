/*
 * Carries a start zone, an end zone and a Calendar, all public; the Calendar is kept by reference,
 * so changes the sender makes to it later are what receivers see.
 */
package ee.ut.ridango.android.util.events;

import ee.ut.ridango.android.app.models.intercity.IntercityZone;

import java.util.Calendar;

// Open Intercity tickets results dialog
public class OpenIntercityRouteResultsEvent {
    public IntercityZone startZone;

    public IntercityZone endZone;

    public Calendar calendar;


    public OpenIntercityRouteResultsEvent(IntercityZone startZone, IntercityZone endZone, Calendar calendar) {
        this.startZone = startZone;
        this.endZone = endZone;
        this.calendar = calendar;
    }


}
