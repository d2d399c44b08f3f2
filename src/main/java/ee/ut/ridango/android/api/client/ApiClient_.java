/*
 * Supplies the single ApiClient held in a static field: the first getInstance_ call creates it on
 * the application context, then init_ fills in prefs and the endpoint singleton before calling
 * afterInject.
 */
package ee.ut.ridango.android.api.client;

import android.content.Context;

import ee.ut.ridango.android.storage.RidangoPrefs_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ApiClient_
    extends ApiClient
{

    private static ApiClient_ instance_;
    private Context context_;

    private ApiClient_(Context context) {
        context_ = context;
    }

    public static ApiClient_ getInstance_(Context context) {
        if (instance_ == null) {
            // The view-change notifier is set to null while the instance is built and restored
            // afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Holding the application context keeps the singleton from referencing the caller's
            // activity.
            instance_ = new ApiClient_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        prefs = new RidangoPrefs_(context_);
        endpoint = ApiEndpoint_.getInstance_(context_);
        afterInject();
    }

}
