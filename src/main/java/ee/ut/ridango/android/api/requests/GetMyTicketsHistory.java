/*
 * Fetches ticket history between two caller-given bounds for the region stored in preferences.
 * start() copies both bounds onto a fresh instance before calling the inherited start(), so run()
 * reads them already set.
 */
package ee.ut.ridango.android.api.requests;

import android.content.Context;

import ee.ut.ridango.android.api.responses.MyTicketsResponse;

import org.androidannotations.annotations.EBean;

@EBean
public class GetMyTicketsHistory extends AbstractRequest<MyTicketsResponse> {

    /**
     * Both bounds go to the client exactly as received; nothing here parses or checks them.
     */
    String startDate;
    String endDate;

    public static MyTicketsResponse start(Context context, String startDate, String endDate) {
        GetMyTicketsHistory request = GetMyTicketsHistory_.getInstance_(context);
        request.startDate = startDate;
        request.endDate = endDate;
        return request.start();
    }

    @Override
    MyTicketsResponse run() {
        return api.getClient().getMyTicketsHistory(prefs.regionId().get(), startDate, endDate);
    }

}
