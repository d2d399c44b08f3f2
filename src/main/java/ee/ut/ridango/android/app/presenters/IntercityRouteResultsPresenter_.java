/*
 * Subclass that fills the inherited context, prefs, connectivity manager and cache manager from
 * one Context, and runs getTrips as a background task instead of on the caller's thread.
 * getInstance_ builds a fresh presenter on each call, and rebind swaps in a new Context and
 * re-creates those dependencies.
 */
package ee.ut.ridango.android.app.presenters;

import android.content.Context;
import android.net.ConnectivityManager;

import ee.ut.ridango.android.app.models.intercity.IntercityZone;
import ee.ut.ridango.android.storage.CacheManager_;
import ee.ut.ridango.android.storage.RidangoPrefs_;

import java.util.Calendar;

import org.androidannotations.api.BackgroundExecutor;

public final class IntercityRouteResultsPresenter_
    extends IntercityRouteResultsPresenter
{

    private Context context_;

    private IntercityRouteResultsPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static IntercityRouteResultsPresenter_ getInstance_(Context context) {
        return new IntercityRouteResultsPresenter_(context);
    }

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
    public void getTrips(final IntercityZone zone1, final IntercityZone zone2, final Calendar date) {
        // Queues the inherited request with an empty id and zero delay, so it is scheduled to
        // start at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    IntercityRouteResultsPresenter_.super.getTrips(zone1, zone2, date);
                } catch (Throwable e) {
                    // Any failure is handed to the default uncaught-exception handler with the
                    // worker thread, so it is not lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
