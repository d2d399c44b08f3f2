/*
 * Sends the chosen locale to the server as the language for the stored region and returns the raw
 * Response.
 */
package ee.ut.ridango.android.api.requests;

import android.content.Context;

import java.util.HashMap;

import org.androidannotations.annotations.EBean;

import retrofit.client.Response;

@EBean
public class PutLanguage extends AbstractRequest<Response> {
    private String lang;

    public static Response start(Context context, String locale) {
        PutLanguage requestScope = PutLanguage_.getInstance_(context);
        requestScope.lang = locale;
        return requestScope.start();
    }

    @Override
    Response run() {
        // Wraps the locale in a one-entry map under the key "lang", so "et" becomes {lang=et}. A
        // null locale is stored as a null value.
        HashMap<String, String> params = new HashMap<>();
        params.put("lang", lang);
        return api.getClient().putLanguage(prefs.regionId().get(), params);
    }
}
