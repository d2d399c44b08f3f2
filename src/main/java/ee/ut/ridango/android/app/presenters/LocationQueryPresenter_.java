/*
 * Subclass that sets up the inherited context, prefs, connectivity manager and cache manager from
 * a Context, and runs the location search and the favourites load on BackgroundExecutor.
 * getInstance_ returns a new presenter on every call, and rebind re-runs setup against a new
 * Context.
 */
package ee.ut.ridango.android.app.presenters;

import android.content.Context;
import android.net.ConnectivityManager;

import ee.ut.ridango.android.storage.CacheManager_;
import ee.ut.ridango.android.storage.RidangoPrefs_;

import org.androidannotations.api.BackgroundExecutor;

public final class LocationQueryPresenter_
    extends LocationQueryPresenter
{

    private Context context_;

    private LocationQueryPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static LocationQueryPresenter_ getInstance_(Context context) {
        return new LocationQueryPresenter_(context);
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
    void getPotentialLocationsTask(final String locationQuery) {
        // The id matches the one cancelled in getPotentialLocations, and the 1000 ms delay leaves
        // a window in which a newer query can cancel this one before it sends a request.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getPotentialLocationsTask", 1000, "") {


            public void execute() {
                try {
                    LocationQueryPresenter_.super.getPotentialLocationsTask(locationQuery);
                } catch (Throwable e) {
                    // Failures go to the default uncaught-exception handler rather than being lost
                    // in the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void loadFavorites() {
        // No id here, so a favourites load is not cancelled by new searches.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    LocationQueryPresenter_.super.loadFavorites();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
