package ee.ut.ridango.android.util.events;

import ee.ut.ridango.android.api.client.ApiEndpoint;

/**
 * Opens the realtime web map. Every argument but zoom may be null, and each null one is left out
 * of the url. The poster's argument order matches ApiEndpoint.getRealtimeMapUrl, so the fourth
 * argument is a route id and the seventh a stop code.
 */
public class OpenTransitMapEvent {

    public String url;

    public OpenTransitMapEvent(String zoom, String orgId, String tripId, String routeId, String lat, String lon, String stopCode) {
        this.url = ApiEndpoint.getRealtimeMapUrl(zoom, orgId, tripId, routeId, lat, lon, stopCode);
    }

}
