/*
 * Carries one TimeTableItem in a public field, the same payload as OnRoutePreparedForMapEvent, in
 * a separate class.
 */
package ee.ut.ridango.android.util.events;

import ee.ut.ridango.android.app.models.journeyplanner.TimeTableItem;

public class OpenFragmentJourneyPlannerRoute {

    public TimeTableItem timeTableItem;

    public OpenFragmentJourneyPlannerRoute(TimeTableItem timeTableItem) {
        this.timeTableItem = timeTableItem;
    }

}
