/*
 * Builds a TransitStationsPresenter wired from a Context and runs its station loading off the
 * calling thread. getInstance_ creates a new instance on every call, and init_ fills the inherited
 * prefs, connectivityManager, cacheManager and context fields from the held Context.
 */
package ee.ut.ridango.android.app.presenters;

import android.content.Context;
import android.net.ConnectivityManager;

import ee.ut.ridango.android.storage.CacheManager_;
import ee.ut.ridango.android.storage.RidangoPrefs_;

import org.androidannotations.api.BackgroundExecutor;

public final class TransitStationsPresenter_
    extends TransitStationsPresenter
{

    /**
     * Context this instance was built or last rebound with; init_ reads the inherited fields'
     * sources from it.
     */
    private Context context_;

    private TransitStationsPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static TransitStationsPresenter_ getInstance_(Context context) {
        return new TransitStationsPresenter_(context);
    }

    private void init_() {
        prefs = new RidangoPrefs_(context_);
        connectivityManager = ((ConnectivityManager) context_.getSystemService(Context.CONNECTIVITY_SERVICE));
        cacheManager = CacheManager_.getInstance_(context_);
        context = context_;
    }

    /**
     * Re-runs init_, so prefs, connectivityManager, cacheManager and context all come from the new
     * Context.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void loadStations() {
        // Returns at once with no result. The superclass body runs on a background thread no
        // sooner than 300 ms after this call, one call at a time in call order.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 300L, "loadStations") {


            @Override
            public void execute() {
                try {
                    TransitStationsPresenter_.super.loadStations();
                } catch (Throwable e) {
                    // Anything the superclass throws is passed to the default uncaught-exception
                    // handler for the worker thread instead of leaving the task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
