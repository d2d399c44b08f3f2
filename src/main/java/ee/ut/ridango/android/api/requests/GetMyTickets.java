/*
 * Fetches the user's tickets for the region id saved in preferences. start() takes a fresh
 * instance and returns whatever the inherited start() produces from run().
 */
package ee.ut.ridango.android.api.requests;

import android.content.Context;

import ee.ut.ridango.android.api.responses.MyTicketsResponse;

import org.androidannotations.annotations.EBean;

@EBean
public class GetMyTickets extends AbstractRequest<MyTicketsResponse> {

    public static MyTicketsResponse start(Context context) {
        return GetMyTickets_.getInstance_(context).start();
    }

    @Override
    MyTicketsResponse run() {
        return api.getClient().getMyTickets(prefs.regionId().get());
    }

}
