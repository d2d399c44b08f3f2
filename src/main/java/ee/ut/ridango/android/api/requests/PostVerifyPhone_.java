/*
 * Creates PostVerifyPhone objects wired to a Context: preferences, connectivity manager, API
 * client, toast displayer and context all come from it. A new object is made for every
 * getInstance_ call.
 */
package ee.ut.ridango.android.api.requests;

import android.content.Context;
import android.net.ConnectivityManager;

import ee.ut.ridango.android.api.client.ApiClient_;
import ee.ut.ridango.android.storage.RidangoPrefs_;
import ee.ut.ridango.android.util.utils.ToastDisplayer_;

public final class PostVerifyPhone_
    extends PostVerifyPhone
{

    private Context context_;

    private PostVerifyPhone_(Context context) {
        context_ = context;
        init_();
    }

    public static PostVerifyPhone_ getInstance_(Context context) {
        return new PostVerifyPhone_(context);
    }

    /**
     * Builds each collaborator from context_, which must already hold the Context in use.
     */
    private void init_() {
        prefs = new RidangoPrefs_(context_);
        connectivityManager = ((ConnectivityManager) context_.getSystemService(Context.CONNECTIVITY_SERVICE));
        api = ApiClient_.getInstance_(context_);
        toastDisplayer = ToastDisplayer_.getInstance_(context_);
        context = context_;
    }

    /**
     * Moves the object to a new Context and rebuilds its collaborators from it.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
