/*
 * Sends phone verification parameters for the stored region and turns the reply into a success
 * flag.
 */
package ee.ut.ridango.android.api.requests;

import android.content.Context;

import java.util.HashMap;

import org.androidannotations.annotations.EBean;

import retrofit.client.Response;

@EBean
public class PostVerifyPhone extends AbstractRequest<Boolean> {

    /**
     * Starts as an empty map, but start() always replaces it with the caller's map.
     */
    HashMap<String, String> params = new HashMap<>();

    public static Boolean start(Context context, HashMap<String, String> params) {
        PostVerifyPhone requestScope = PostVerifyPhone_.getInstance_(context);
        requestScope.params = params;
        return requestScope.start();
    }

    @Override
    Boolean run() {
        Response response = api.getClient().postVerifyPhone(prefs.regionId().get(), params);
        return response != null && response.getStatus() >= 200 && response.getStatus() < 300;
    }
}
