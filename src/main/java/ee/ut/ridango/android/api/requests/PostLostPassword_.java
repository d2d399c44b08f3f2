/*
 * Creates PostLostPassword objects tied to a Context, filling their preferences, connectivity
 * manager, API client, toast displayer and context from it. rebind moves an existing object to
 * another Context by running the same setup again.
 */
package ee.ut.ridango.android.api.requests;

import android.content.Context;
import android.net.ConnectivityManager;

import ee.ut.ridango.android.api.client.ApiClient_;
import ee.ut.ridango.android.storage.RidangoPrefs_;
import ee.ut.ridango.android.util.utils.ToastDisplayer_;

public final class PostLostPassword_
    extends PostLostPassword
{

    private Context context_;

    private PostLostPassword_(Context context) {
        context_ = context;
        init_();
    }

    public static PostLostPassword_ getInstance_(Context context) {
        return new PostLostPassword_(context);
    }

    /**
     * Runs after context_ is assigned, both at construction and on rebind. The connectivity
     * manager is obtained as a system service and cast to ConnectivityManager.
     */
    private void init_() {
        prefs = new RidangoPrefs_(context_);
        prefs = new RidangoPrefs_(context_);
        connectivityManager = ((ConnectivityManager) context_.getSystemService(Context.CONNECTIVITY_SERVICE));
        api = ApiClient_.getInstance_(context_);
        toastDisplayer = ToastDisplayer_.getInstance_(context_);
        context = context_;
    }

    /**
     * Replaces the Context and rebuilds each collaborator from the new one.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
