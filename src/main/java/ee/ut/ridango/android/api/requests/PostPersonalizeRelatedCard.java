/*
 * Sends card details to personalize a related card in the region held in preferences, then reduces
 * the server reply to a success flag.
 */
package ee.ut.ridango.android.api.requests;

import android.content.Context;

import java.util.HashMap;

import org.androidannotations.annotations.EBean;

import retrofit.client.Response;

@EBean
public class PostPersonalizeRelatedCard extends AbstractRequest<Boolean> {

    HashMap<String, String> cardInfo;

    /**
     * Each call uses a fresh request object holding the given card map.
     */
    public static Boolean start(Context context, HashMap<String, String> cardInfo) {
        PostPersonalizeRelatedCard requestScope = PostPersonalizeRelatedCard_.getInstance_(context);
        requestScope.cardInfo = cardInfo;
        return requestScope.start();
    }

    @Override
    Boolean run() {
        Response response = api.getClient().postPersonalizeRelatedCard(prefs.regionId().get(), cardInfo);
        // True only for a non-null response with a 2xx status: 200 and 204 give true, 299 is the
        // highest status accepted, and 300 or 404 give false.
        return response != null && response.getStatus() >= 200 && response.getStatus() < 300;
    }
}
