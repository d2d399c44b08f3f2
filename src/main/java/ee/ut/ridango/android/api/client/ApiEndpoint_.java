/*
 * Keeps one ApiEndpoint in a static field, created on the first getInstance_ call with the
 * application context; init_ sets nothing, and the view-change notifier is cleared and restored
 * around construction as in ApiClient_.
 */
package ee.ut.ridango.android.api.client;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ApiEndpoint_
    extends ApiEndpoint
{

    private static ApiEndpoint_ instance_;
    private Context context_;

    private ApiEndpoint_(Context context) {
        context_ = context;
    }

    public static ApiEndpoint_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new ApiEndpoint_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
