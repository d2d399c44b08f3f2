/*
 * Creates PostAddTicket objects wired to a Context: prefs, connectivity manager, API client, toast
 * displayer and context all come from it. rebind repeats that wiring for a new Context.
 */
package ee.ut.ridango.android.api.requests;

import android.content.Context;
import android.net.ConnectivityManager;

import ee.ut.ridango.android.api.client.ApiClient_;
import ee.ut.ridango.android.storage.RidangoPrefs_;
import ee.ut.ridango.android.util.utils.ToastDisplayer_;

public final class PostAddTicket_
    extends PostAddTicket
{

    private Context context_;

    private PostAddTicket_(Context context) {
        context_ = context;
        init_();
    }

    public static PostAddTicket_ getInstance_(Context context) {
        return new PostAddTicket_(context);
    }

    /**
     * Runs from both the constructor and rebind, after context_ is set. The connectivity manager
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
     * Points the object at a new Context and rebuilds all collaborators from it.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
