package ee.ut.ridango.android.util.events;

import android.location.Location;

import ee.ut.ridango.android.app.models.journeyplanner.StationLocation;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A journey planner query. Each end is a station or coordinates; GetTimeTableResult prefers the
 * station when both are set. The Calendar is kept by reference.
 */
public class JourneyPlannerQueryEvent {

    public StationLocation fromStationLocation;
    public StationLocation toStationLocation;
    public Location fromCoordLocation;
    public Location toCoordLocation;
    public Calendar calendar;

    public JourneyPlannerQueryEvent(StationLocation fromStationLocation, StationLocation toStationLocation,
                                    Location fromCoordLocation, Location toCoordLocation, Calendar calendar) {
        this.fromStationLocation = fromStationLocation;
        this.toStationLocation = toStationLocation;
        this.fromCoordLocation = fromCoordLocation;
        this.toCoordLocation = toCoordLocation;
        this.calendar = calendar;
    }

    /**
     * The API's time parameter, e.g. "08:00".
     */
    public String getFormattedTime() {
        return format("HH:mm");
    }

    /**
     * The API's date parameter, e.g. "2016-12-29".
     */
    public String getFormattedDate() {
        return format("yyyy-MM-dd");
    }

    private String format(String pattern) {
        // Formatted in the calendar's own time zone, so the values are the date and time it holds.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(calendar.getTimeZone());
        return format.format(calendar.getTime());
    }

}
