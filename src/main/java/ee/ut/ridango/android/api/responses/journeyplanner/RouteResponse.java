/*
 * Holds a deserialized timetable result; the getter returns that field as is, or null when the
 * JSON lacked it.
 */
package ee.ut.ridango.android.api.responses.journeyplanner;

import ee.ut.ridango.android.app.models.journeyplanner.TimeTableResult;

import java.io.Serializable;

public class RouteResponse implements Serializable {

    public TimeTableResult timetableresult;

    public TimeTableResult getLimitedTimetableResults() {
        return timetableresult;
    }

}
