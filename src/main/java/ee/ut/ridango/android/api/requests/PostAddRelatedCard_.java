/*
 * Creates PostAddRelatedCard objects bound to a Context, giving each one its own preferences,
 * connectivity manager, API client, toast displayer and context. rebind can later move an object
 * to another Context.
 */
package ee.ut.ridango.android.api.requests;

import android.content.Context;
import android.net.ConnectivityManager;

import ee.ut.ridango.android.api.client.ApiClient_;
import ee.ut.ridango.android.storage.RidangoPrefs_;
import ee.ut.ridango.android.util.utils.ToastDisplayer_;

public final class PostAddRelatedCard_
    extends PostAddRelatedCard
{

    private Context context_;

    private PostAddRelatedCard_(Context context) {
        context_ = context;
        init_();
    }

    public static PostAddRelatedCard_ getInstance_(Context context) {
        return new PostAddRelatedCard_(context);
    }

    /**
     * Assigns all inherited collaborators from context_, so it is called only after context_ has
     * been set.
     */
    private void init_() {
        prefs = new RidangoPrefs_(context_);
        connectivityManager = ((ConnectivityManager) context_.getSystemService(Context.CONNECTIVITY_SERVICE));
        api = ApiClient_.getInstance_(context_);
        toastDisplayer = ToastDisplayer_.getInstance_(context_);
        context = context_;
    }

    /**
     * Replaces context_ and runs init_ again, so the old collaborators are dropped in favour of
     * new ones.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
