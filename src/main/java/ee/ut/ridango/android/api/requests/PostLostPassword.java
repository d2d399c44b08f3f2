/*
 * Sends lost-password parameters for the region id stored in preferences and returns the raw
 * Retrofit Response.
 */
package ee.ut.ridango.android.api.requests;

import android.content.Context;

import ee.ut.ridango.android.storage.RidangoPrefs_;

import java.util.HashMap;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.sharedpreferences.Pref;

import retrofit.client.Response;

@EBean
public class PostLostPassword extends AbstractRequest<Response> {
    /**
     * Preferences read by run() for the region id. The object factory fills this field before
     * start() is reached.
     */
    @Pref
    RidangoPrefs_ prefs;
    HashMap<String, String> requestParams;

    /**
     * Creates a new request object for each call, stores the parameters on it and returns the
     * result of the inherited start().
     */
    public static Response start(Context context, HashMap<String, String> requestParams) {
        PostLostPassword requestScope = PostLostPassword_.getInstance_(context);
        requestScope.requestParams = requestParams;
        return requestScope.start();
    }

    @Override
    Response run() {
        return api.getClient().postLostPassword(prefs.regionId().get(), requestParams);
    }
}
