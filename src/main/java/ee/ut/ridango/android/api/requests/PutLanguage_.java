/*
 * Creates PutLanguage objects bound to a Context and fills their inherited preferences,
 * connectivity manager, API client, toast displayer and context from it. rebind later repeats that
 * setup for a different Context.
 */
package ee.ut.ridango.android.api.requests;

import android.content.Context;
import android.net.ConnectivityManager;

import ee.ut.ridango.android.api.client.ApiClient_;
import ee.ut.ridango.android.storage.RidangoPrefs_;
import ee.ut.ridango.android.util.utils.ToastDisplayer_;

public final class PutLanguage_
    extends PutLanguage
{

    private Context context_;

    private PutLanguage_(Context context) {
        context_ = context;
        init_();
    }

    public static PutLanguage_ getInstance_(Context context) {
        return new PutLanguage_(context);
    }

    /**
     * Called from the constructor and from rebind, after context_ is set. The connectivity manager
     * is the system service cast to ConnectivityManager.
     */
    private void init_() {
        prefs = new RidangoPrefs_(context_);
        connectivityManager = ((ConnectivityManager) context_.getSystemService(Context.CONNECTIVITY_SERVICE));
        api = ApiClient_.getInstance_(context_);
        toastDisplayer = ToastDisplayer_.getInstance_(context_);
        context = context_;
    }

    /**
     * Swaps in a new Context and rebuilds all collaborators from it.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
