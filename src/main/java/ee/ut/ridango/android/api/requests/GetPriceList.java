/*
 * Fetches the price list for a region id passed in by the caller. start() stores the id on a fresh
 * instance and returns the result that the inherited start() gets from run().
 */
package ee.ut.ridango.android.api.requests;

import android.content.Context;

import ee.ut.ridango.android.api.responses.PriceListResponse;

import org.androidannotations.annotations.EBean;

@EBean
public class GetPriceList extends AbstractRequest<PriceListResponse> {

    private String regionId;

    public static PriceListResponse start(Context context, String regionId) {
        GetPriceList request = GetPriceList_.getInstance_(context);
        request.regionId = regionId;
        return request.start();
    }

    @Override
    PriceListResponse run() {
        return api.getClient().getPriceList(regionId);
    }

}
