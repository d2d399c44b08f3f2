/*
 * Creates PostPersonalizeRelatedCard objects bound to a Context, giving each its own preferences,
 * connectivity manager, API client, toast displayer and context. rebind lets an existing object
 * move to another Context and rebuilds those fields.
 */
package ee.ut.ridango.android.api.requests;

import android.content.Context;
import android.net.ConnectivityManager;

import ee.ut.ridango.android.api.client.ApiClient_;
import ee.ut.ridango.android.storage.RidangoPrefs_;
import ee.ut.ridango.android.util.utils.ToastDisplayer_;

public final class PostPersonalizeRelatedCard_
    extends PostPersonalizeRelatedCard
{

    private Context context_;

    private PostPersonalizeRelatedCard_(Context context) {
        context_ = context;
        init_();
    }

    public static PostPersonalizeRelatedCard_ getInstance_(Context context) {
        return new PostPersonalizeRelatedCard_(context);
    }

    /**
     * Fills every inherited collaborator from context_. It depends on context_ already being set
     * by the constructor or rebind.
     */
    private void init_() {
        prefs = new RidangoPrefs_(context_);
        connectivityManager = ((ConnectivityManager) context_.getSystemService(Context.CONNECTIVITY_SERVICE));
        api = ApiClient_.getInstance_(context_);
        toastDisplayer = ToastDisplayer_.getInstance_(context_);
        context = context_;
    }

    /**
     * Replaces context_ and calls init_ again, so the new Context is what all collaborators use.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
