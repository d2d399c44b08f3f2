/*
 * Carries one TimeTableItem in a public field, set by the only constructor and stored as given.
 */
package ee.ut.ridango.android.util.events;

import ee.ut.ridango.android.app.models.journeyplanner.TimeTableItem;

public class OnRoutePreparedForMapEvent {

    public TimeTableItem timeTableItem;

    public OnRoutePreparedForMapEvent(TimeTableItem timeTableItem) {
        this.timeTableItem = timeTableItem;
    }

}
