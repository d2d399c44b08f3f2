/*
 * Subclass that prepares the inherited context, prefs, connectivity manager and cache manager from
 * a Context, and runs getZones, getDestinationZones and loadFavorites on BackgroundExecutor
 * instead of the caller's thread. getInstance_ returns a new presenter on every call, and rebind
 * replaces the Context and re-creates those dependencies.
 */
package ee.ut.ridango.android.app.presenters;

import android.content.Context;
import android.net.ConnectivityManager;

import ee.ut.ridango.android.app.models.intercity.IntercityZone;
import ee.ut.ridango.android.storage.CacheManager_;
import ee.ut.ridango.android.storage.RidangoPrefs_;

import org.androidannotations.api.BackgroundExecutor;

public final class IntercityZoneSearchPresenter_
    extends IntercityZoneSearchPresenter
{

    private Context context_;

    private IntercityZoneSearchPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static IntercityZoneSearchPresenter_ getInstance_(Context context) {
        return new IntercityZoneSearchPresenter_(context);
    }

    /**
     * The cache manager created here is the one loadFavorites reads favourites from.
     */
    private void init_() {
        prefs = new RidangoPrefs_(context_);
        connectivityManager = ((ConnectivityManager) context_.getSystemService(Context.CONNECTIVITY_SERVICE));
        cacheManager = CacheManager_.getInstance_(context_);
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void getZones() {
        // Empty id and zero delay, so the request is queued to start at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    IntercityZoneSearchPresenter_.super.getZones();
                } catch (Throwable e) {
                    // A failure is forwarded to the default uncaught-exception handler with the
                    // worker thread, rather than being dropped by the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void getDestinationZones(final IntercityZone zone1) {
        // zone1 is captured as final for the task; its id is read only when the task runs.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    IntercityZoneSearchPresenter_.super.getDestinationZones(zone1);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void loadFavorites() {
        // Favourites are read from the cache off the caller's thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    IntercityZoneSearchPresenter_.super.loadFavorites();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
