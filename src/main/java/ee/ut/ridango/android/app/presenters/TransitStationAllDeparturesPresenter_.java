/*
 * Creates a new TransitStationAllDeparturesPresenter per request, binds its inherited fields to
 * the given Context, and runs both delayed load tasks on BackgroundExecutor.
 */
package ee.ut.ridango.android.app.presenters;

import android.content.Context;
import android.net.ConnectivityManager;

import ee.ut.ridango.android.app.models.transit.TransitStop;
import ee.ut.ridango.android.storage.CacheManager_;
import ee.ut.ridango.android.storage.RidangoPrefs_;

import org.androidannotations.api.BackgroundExecutor;

public final class TransitStationAllDeparturesPresenter_ extends TransitStationAllDeparturesPresenter {
  private Context context_;

  private TransitStationAllDeparturesPresenter_(Context context) {
    context_ = context;
    init_();
  }

  public static TransitStationAllDeparturesPresenter_ getInstance_(Context context) {
    return new TransitStationAllDeparturesPresenter_(context);
  }

  /**
   * Reads context_, so callers assign it first; rebind reruns it to rebuild the preferences,
   * connectivity service and cache lookup for a new Context.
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
  void loadPassThroughRoutesTask(final TransitStop stop) {
    // The id must match the one passed to cancelAll in loadPassThroughRoutes, and the 200 ms delay
    // gives that cancel a window to drop this task before it runs.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("loadPassThroughRoutesTask", 200, "") {
      @Override
      public void execute() {
        try {
          TransitStationAllDeparturesPresenter_.super.loadPassThroughRoutesTask(stop);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  void loadNextDeparturesTask(final TransitStop stop) {
    // Same id-and-delay pairing for departures; exceptions from the lookup or the realtime request
    // go to the default uncaught-exception handler.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("loadNextDeparturesTask", 200, "") {
      @Override
      public void execute() {
        try {
          TransitStationAllDeparturesPresenter_.super.loadNextDeparturesTask(stop);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }
}
