package ee.ut.ridango.android.util.events;

import ee.ut.ridango.android.app.models.journeyplanner.TimeTableItem;

/**
 * Carries the TimeTableItem whose route is drawn on a map. Posted only from the toolbar button.
 */
public class OpenRouteMapEvent {

    public TimeTableItem timeTableItem;

    public OpenRouteMapEvent(TimeTableItem timeTableItem) {
        this.timeTableItem = timeTableItem;
    }

}
