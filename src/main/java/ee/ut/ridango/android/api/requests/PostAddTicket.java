/*
 * Sends an add-ticket request built from AddTicketParams for a given region and returns the
 * AddTicketResponse.
 */
package ee.ut.ridango.android.api.requests;

import android.content.Context;

import ee.ut.ridango.android.api.parameters.AddTicketParams;
import ee.ut.ridango.android.api.responses.AddTicketResponse;

import org.androidannotations.annotations.EBean;

@EBean
public class PostAddTicket extends AbstractRequest<AddTicketResponse> {

    private String regionId;

    private AddTicketParams params;
    /**
     * Creates a fresh request object for each call, so the params and region id apply to this call
     * only. Then it returns what the inherited start() yields.
     */
    public static AddTicketResponse start(Context context, AddTicketParams params, String regionId) {
        PostAddTicket requestScope = PostAddTicket_.getInstance_(context);
        requestScope.params = params;
        requestScope.regionId = regionId;
        return requestScope.start();
    }

    /**
     * Forwards the stored region id and params to the client unchanged.
     */
    @Override
    AddTicketResponse run() {
        return api.getClient().postAddTicket(regionId, params);
    }
}
