/*
 * Creates PutMcpPayment objects tied to a Context, giving each its own preferences, connectivity
 * manager, API client, toast displayer and context. Every getInstance_ call returns a separate
 * object.
 */
package ee.ut.ridango.android.api.requests;

import android.content.Context;
import android.net.ConnectivityManager;

import ee.ut.ridango.android.api.client.ApiClient_;
import ee.ut.ridango.android.storage.RidangoPrefs_;
import ee.ut.ridango.android.util.utils.ToastDisplayer_;

public final class PutMcpPayment_
    extends PutMcpPayment
{

    private Context context_;

    private PutMcpPayment_(Context context) {
        context_ = context;
        init_();
    }

    public static PutMcpPayment_ getInstance_(Context context) {
        return new PutMcpPayment_(context);
    }

    /**
     * Fills each inherited collaborator from context_. The constructor and rebind both set
     * context_ first.
     */
    private void init_() {
        prefs = new RidangoPrefs_(context_);
        connectivityManager = ((ConnectivityManager) context_.getSystemService(Context.CONNECTIVITY_SERVICE));
        api = ApiClient_.getInstance_(context_);
        toastDisplayer = ToastDisplayer_.getInstance_(context_);
        context = context_;
    }

    /**
     * Points the object at a new Context and recreates its collaborators from that Context.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
