/*
 * Wires preferences, the connectivity manager, the cache manager and the context from one context,
 * and runs loadFavorites as a BackgroundExecutor task. Any Throwable from the task goes to the
 * thread's default uncaught exception handler. rebind rebuilds the four fields from a new context
 * and leaves the view in place.
 */
package ee.ut.ridango.android.app.presenters;

import android.content.Context;
import android.net.ConnectivityManager;

import ee.ut.ridango.android.storage.CacheManager_;
import ee.ut.ridango.android.storage.RidangoPrefs_;

import org.androidannotations.api.BackgroundExecutor;

public final class FavoritesPresenter_
    extends FavoritesPresenter
{

    private Context context_;

    private FavoritesPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static FavoritesPresenter_ getInstance_(Context context) {
        return new FavoritesPresenter_(context);
    }

    private void init_() {
        prefs = new RidangoPrefs_(context_);
        // getPriceListResponse uses this through isConnected before it downloads the price list.
        connectivityManager = (ConnectivityManager) context_.getSystemService(Context.CONNECTIVITY_SERVICE);
        cacheManager = CacheManager_.getInstance_(context_);
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void loadFavorites() {
        // The cache reads, database lookup and possible download all run inside this task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, ""){


            @Override
            public void execute() {
                try {
                    FavoritesPresenter_.super.loadFavorites();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }
}
