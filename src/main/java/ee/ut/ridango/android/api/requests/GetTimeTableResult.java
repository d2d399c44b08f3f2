/*
 * Plans journeys. start() turns a JourneyPlannerQueryEvent into a string map of query parameters
 * on a fresh instance. It then returns the routes that run() requests with that map for the region
 * id stored in preferences.
 */
package ee.ut.ridango.android.api.requests;

import android.content.Context;

import ee.ut.ridango.android.api.responses.journeyplanner.RouteResponse;
import ee.ut.ridango.android.util.events.JourneyPlannerQueryEvent;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.EBean;

@EBean
public class GetTimeTableResult extends AbstractRequest<RouteResponse> {

    /**
     * Each instance starts with an empty map, and prepareParams fills it once.
     */
    Map<String, String> params = new HashMap<String, String>();

    public static RouteResponse start(Context context, JourneyPlannerQueryEvent event) {
        GetTimeTableResult request = GetTimeTableResult_.getInstance_(context);
        request.prepareParams(event);
        return request.start();
    }

    @Override
    RouteResponse run() {
        return api.getClient().getTravelJourneys(prefs.regionId().get(), this.params);
    }

    void prepareParams(JourneyPlannerQueryEvent event) {
        
        // A station location takes precedence over coordinates. When both are null, no origin keys
        // are sent at all.
        if (event.fromStationLocation != null) {
            params.put("fromid", event.fromStationLocation.id);
        } else if (event.fromCoordLocation != null) {
            // The x key carries longitude and the y key latitude, so longitude 26.7 and latitude
            // 58.4 give fromx "26.7" and fromy "58.4".
            params.put("fromx", String.valueOf(event.fromCoordLocation.getLongitude()));
            params.put("fromy", String.valueOf(event.fromCoordLocation.getLatitude()));
        }
        
        if (event.toStationLocation != null) {
            params.put("toid", event.toStationLocation.id);
        } else if (event.toCoordLocation != null) {
            params.put("tox", String.valueOf(event.toCoordLocation.getLongitude()));
            params.put("toy", String.valueOf(event.toCoordLocation.getLatitude()));
        }

        // Time and date are always added, whatever the origin and destination.
        params.put("time", event.getFormattedTime());
        params.put("date", event.getFormattedDate());
    }
}
