/*
 * Builds a new TransitRoutePresenter per request. It wires the inherited preferences, connectivity
 * service, cache and context from the given Context, and runs both background methods as
 * BackgroundExecutor tasks.
 */
package ee.ut.ridango.android.app.presenters;

import android.content.Context;
import android.net.ConnectivityManager;

import ee.ut.ridango.android.app.models.transit.TransitRoute;
import ee.ut.ridango.android.app.models.transit.TransitTrip;
import ee.ut.ridango.android.storage.CacheManager_;
import ee.ut.ridango.android.storage.RidangoPrefs_;

import org.androidannotations.api.BackgroundExecutor;

public final class TransitRoutePresenter_ extends TransitRoutePresenter {
  private Context context_;

  private TransitRoutePresenter_(Context context) {
    context_ = context;
    init_();
  }

  public static TransitRoutePresenter_ getInstance_(Context context) {
    return new TransitRoutePresenter_(context);
  }

  /**
   * Reads context_, so the constructor and rebind must assign it first; each call creates fresh
   * preferences and looks the cache up again.
   */
  private void init_() {
    prefs = new RidangoPrefs_(context_);
    connectivityManager = ((ConnectivityManager) context_.getSystemService(Context.CONNECTIVITY_SERVICE));
    cacheManager = CacheManager_.getInstance_(context_);
    context = context_;
  }

  /**
   * Replaces the Context and reruns init_, so every context-bound field follows the new one.
   */
  public void rebind(Context context) {
    context_ = context;
    init_();
  }

  @Override
  public void loadRouteTrips(final TransitRoute route) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          TransitRoutePresenter_.super.loadRouteTrips(route);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  void loadTripStationsTask(final TransitTrip trip) {
    // Registers under the id loadTripStationsTask with a 300 ms delay, which is what lets
    // loadTripStations cancel a pending run before it starts; exceptions go to the default
    // uncaught-exception handler.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("loadTripStationsTask", 300, "") {
      @Override
      public void execute() {
        try {
          TransitRoutePresenter_.super.loadTripStationsTask(trip);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }
}
