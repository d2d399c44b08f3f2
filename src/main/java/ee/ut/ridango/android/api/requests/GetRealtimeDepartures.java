/*
 * Fetches live departures for one stop in a caller-given region. It goes through getClientNoAuth()
 * rather than getClient(), and it needs nothing from preferences.
 */
package ee.ut.ridango.android.api.requests;

import android.content.Context;

import ee.ut.ridango.android.api.responses.RealtimeDeparturesResponse;

import org.androidannotations.annotations.EBean;

@EBean
public class GetRealtimeDepartures extends AbstractRequest<RealtimeDeparturesResponse> {

    private String regionId;
    private String stopCode;

    public static RealtimeDeparturesResponse start(Context context, String regionId, String stopCode) {
        // A null stop code returns null at once, before any instance is created or request is
        // made, so callers must handle a null result.
        if (stopCode == null) {
            return null;
        }
        GetRealtimeDepartures request = GetRealtimeDepartures_.getInstance_(context);
        request.regionId = regionId;
        request.stopCode = stopCode;
        return request.start();
    }

    @Override
    RealtimeDeparturesResponse run() {
        return api.getClientNoAuth().getRealtimeDepartures(regionId, stopCode);
    }
}
