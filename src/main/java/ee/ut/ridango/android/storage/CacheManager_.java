/*
 * Generated singleton for CacheManager: getInstance_ creates it once with the application context,
 * injects the prefs and context, then runs afterInject. During construction no view notifier is
 * installed, so the bean is never registered with a fragment's notifier.
 */
package ee.ut.ridango.android.storage;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CacheManager_
    extends CacheManager
{

    private Context context_;
    private static CacheManager_ instance_;

    private CacheManager_(Context context) {
        context_ = context;
    }

    public static CacheManager_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is kept instead of the caller's context, so the singleton
            // does not hold on to an activity.
            instance_ = new CacheManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        prefs = new RidangoPrefs_(context_);
        mContext = context_;
        afterInject();
    }

}
