/*
 * Builds PostAcceptTerms request objects tied to an Android Context, filling their inherited
 * collaborators from that Context. Each getInstance_ call creates a separate object.
 */
package ee.ut.ridango.android.api.requests;

import android.content.Context;
import android.net.ConnectivityManager;

import ee.ut.ridango.android.api.client.ApiClient_;
import ee.ut.ridango.android.storage.RidangoPrefs_;
import ee.ut.ridango.android.util.utils.ToastDisplayer_;

public final class PostAcceptTerms_
    extends PostAcceptTerms
{

    private Context context_;

    private PostAcceptTerms_(Context context) {
        context_ = context;
        init_();
    }

    public static PostAcceptTerms_ getInstance_(Context context) {
        return new PostAcceptTerms_(context);
    }

    /**
     * Rebuilds prefs, the API client and the toast displayer from context_, and fetches the
     * connectivity system service cast to ConnectivityManager. It must run after context_ is set.
     */
    private void init_() {
        prefs = new RidangoPrefs_(context_);
        connectivityManager = ((ConnectivityManager) context_.getSystemService(Context.CONNECTIVITY_SERVICE));
        api = ApiClient_.getInstance_(context_);
        toastDisplayer = ToastDisplayer_.getInstance_(context_);
        context = context_;
    }

    /**
     * Moves the object to another Context and rebuilds every collaborator from it.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
