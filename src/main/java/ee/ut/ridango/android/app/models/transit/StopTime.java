/*
 * Common base for scheduled and real-time stop times, giving list code a short name, trip name and
 * display time for either kind; applyRealtimeAccuracy merges the two lists by trip id.
 */
package ee.ut.ridango.android.app.models.transit;

import android.content.Context;

import ee.ut.ridango.android.app.models.BaseModel;

import java.util.List;

public abstract class StopTime extends BaseModel {
    /**
     * Returns whichever list is present when the other is null; otherwise it overwrites, in place,
     * each scheduled trip's departure time with the time of every real-time entry sharing its trip
     * id, so the last match wins.
     */
    public static List<? extends StopTime> applyRealtimeAccuracy(List<TransitStopTime> trips, List<RelatimeStopTime> realtimeTrips) {
        if (realtimeTrips == null) {
            return trips;
        }
        if (trips == null) {
            return realtimeTrips;
        }

        for (TransitStopTime trip : trips) {
            for (RelatimeStopTime realtimeTrip : realtimeTrips) {
                if (realtimeTrip.tripId.equals(trip.trip.id)) {
                    trip.setDepartureTime(realtimeTrip.time);
                }
            }
        }

        return trips;
    }

    public abstract String getShortName();

    public abstract String getHumanizedDepartureTime(Context context, String timeZone);

    public TransitTrip getTrip() {
        return null;
    }

    public abstract String getTripName();
}
