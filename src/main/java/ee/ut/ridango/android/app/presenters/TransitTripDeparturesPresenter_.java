/*
 * Builds a TransitTripDeparturesPresenter wired from a Context and moves loadTripDepartures onto a
 * background thread. getInstance_ returns a new instance on every call. init_ fills the inherited
 * prefs, connectivity service, cache manager and context from the held Context.
 */
package ee.ut.ridango.android.app.presenters;

import android.content.Context;
import android.net.ConnectivityManager;

import ee.ut.ridango.android.app.models.transit.TransitTrip;
import ee.ut.ridango.android.storage.CacheManager_;
import ee.ut.ridango.android.storage.RidangoPrefs_;

import org.androidannotations.api.BackgroundExecutor;

public final class TransitTripDeparturesPresenter_
    extends TransitTripDeparturesPresenter {

    private Context context_;

    private TransitTripDeparturesPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static TransitTripDeparturesPresenter_ getInstance_(Context context) {
        return new TransitTripDeparturesPresenter_(context);
    }

    /**
     * Runs from the constructor and from rebind, so the inherited fields are set before any load
     * can start.
     */
    private void init_() {
        prefs = new RidangoPrefs_(context_);
        connectivityManager = ((ConnectivityManager) context_.getSystemService(Context.CONNECTIVITY_SERVICE));
        cacheManager = CacheManager_.getInstance_(context_);
        context = context_;
    }

    /**
     * Replaces the Context and rebuilds all four inherited fields from it.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void loadTripDepartures(final TransitTrip trip) {
        // Returns at once; the superclass body runs later on a background thread with zero delay,
        // and the trip is captured as a final local for that thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    TransitTripDeparturesPresenter_.super.loadTripDepartures(trip);
                } catch (Throwable e) {
                    // A Throwable from the load, such as a null view or trip, goes to the default
                    // uncaught-exception handler rather than back to the caller.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
