/*
 * Creates PostAuthenticate objects bound to a Context, filling the inherited preferences,
 * connectivity manager, API client, toast displayer and context from it. Each getInstance_ call
 * returns a new object.
 */
package ee.ut.ridango.android.api.requests;

import android.content.Context;
import android.net.ConnectivityManager;

import ee.ut.ridango.android.api.client.ApiClient_;
import ee.ut.ridango.android.storage.RidangoPrefs_;
import ee.ut.ridango.android.util.utils.ToastDisplayer_;

public final class PostAuthenticate_
    extends PostAuthenticate
{

    private Context context_;

    private PostAuthenticate_(Context context) {
        context_ = context;
        init_();
    }

    public static PostAuthenticate_ getInstance_(Context context) {
        return new PostAuthenticate_(context);
    }

    /**
     * Builds every collaborator from context_. The constructor and rebind both call it only after
     * context_ holds the current Context.
     */
    private void init_() {
        prefs = new RidangoPrefs_(context_);
        connectivityManager = ((ConnectivityManager) context_.getSystemService(Context.CONNECTIVITY_SERVICE));
        api = ApiClient_.getInstance_(context_);
        toastDisplayer = ToastDisplayer_.getInstance_(context_);
        context = context_;
    }

    /**
     * Switches to a new Context and recreates all collaborators from it.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
