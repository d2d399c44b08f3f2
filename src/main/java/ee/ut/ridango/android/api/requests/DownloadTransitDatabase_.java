/*
 * Concrete DownloadTransitDatabase that fills its context, prefs and API client from a Context.
 * getInstance_ returns a new instance on each call, and rebind swaps the context and rebuilds both
 * collaborators.
 */
package ee.ut.ridango.android.api.requests;

import android.content.Context;

import ee.ut.ridango.android.api.client.ApiClient_;
import ee.ut.ridango.android.storage.RidangoPrefs_;

public final class DownloadTransitDatabase_
    extends DownloadTransitDatabase
{

    private Context context_;

    private DownloadTransitDatabase_(Context context) {
        context_ = context;
        init_();
    }

    public static DownloadTransitDatabase_ getInstance_(Context context) {
        return new DownloadTransitDatabase_(context);
    }

    private void init_() {
        prefs = new RidangoPrefs_(context_);
        api = ApiClient_.getInstance_(context_);
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
