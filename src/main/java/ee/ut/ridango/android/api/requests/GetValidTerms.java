/*
 * Fetches the currently valid terms for the region id saved in preferences, going through
 * getClientNoAuth() rather than getClient(). start() only obtains a fresh instance and returns the
 * inherited start() result.
 */
package ee.ut.ridango.android.api.requests;

import android.content.Context;

import ee.ut.ridango.android.api.responses.ValidTermsResponse;

import org.androidannotations.annotations.EBean;

@EBean
public class GetValidTerms extends AbstractRequest<ValidTermsResponse> {

    public static ValidTermsResponse start(Context context) {
        GetValidTerms request = GetValidTerms_.getInstance_(context);
        return request.start();
    }

    @Override
    ValidTermsResponse run() {
        return api.getClientNoAuth().getValidTerms(prefs.regionId().get());
    }
}
