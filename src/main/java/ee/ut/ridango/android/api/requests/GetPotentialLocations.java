/*
 * Looks up candidate locations that match a query text. Unlike the requests that read the region
 * from preferences, this one takes the region id from the caller.
 */
package ee.ut.ridango.android.api.requests;

import android.content.Context;

import ee.ut.ridango.android.api.responses.journeyplanner.LocationResponse;

import org.androidannotations.annotations.EBean;

@EBean
public class GetPotentialLocations extends AbstractRequest<LocationResponse> {

    String regionId;
    String locationQuery;

    /**
     * Both values are stored on the fresh instance before the inherited start() is called, because
     * run() reads them from the fields.
     */
    public static LocationResponse start(Context context, String regionId, String locationQuery) {
        GetPotentialLocations request = GetPotentialLocations_.getInstance_(context);
        request.regionId = regionId;
        request.locationQuery = locationQuery;
        return request.start();
    }

    @Override
    LocationResponse run() {
        return api.getClient().getPotentialLocations(regionId, locationQuery);
    }
}
