package ee.ut.ridango.android.api.requests;

import android.content.Context;
import android.net.ConnectivityManager;

import ee.ut.ridango.android.api.client.ApiClient_;
import ee.ut.ridango.android.storage.RidangoPrefs_;
import ee.ut.ridango.android.util.utils.ToastDisplayer_;

/**
 * Concrete GetIntercitySeatsLeft that fills its injected fields from a Context. getInstance_
 * returns a new instance per call, and init_ creates prefs, connectivity manager, API client and
 * toast displayer from context_.
 */
public final class GetIntercitySeatsLeft_
    extends GetIntercitySeatsLeft
{

    private Context context_;

    private GetIntercitySeatsLeft_(Context context) {
        context_ = context;
        init_();
    }

    public static GetIntercitySeatsLeft_ getInstance_(Context context) {
        return new GetIntercitySeatsLeft_(context);
    }

    private void init_() {
        prefs = new RidangoPrefs_(context_);
        connectivityManager = ((ConnectivityManager) context_.getSystemService(Context.CONNECTIVITY_SERVICE));
        api = ApiClient_.getInstance_(context_);
        toastDisplayer = ToastDisplayer_.getInstance_(context_);
        context = context_;
    }

    /**
     * Swaps the context and rebuilds every collaborator; the trip parameters already set are kept.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
