/*
 * Creates a new TransitRoutesPresenter per request, binds its inherited fields to the given
 * Context, and queues loadRoutes on BackgroundExecutor.
 */
package ee.ut.ridango.android.app.presenters;

import android.content.Context;
import android.net.ConnectivityManager;

import ee.ut.ridango.android.storage.CacheManager_;
import ee.ut.ridango.android.storage.RidangoPrefs_;

import org.androidannotations.api.BackgroundExecutor;

public final class TransitRoutesPresenter_ extends TransitRoutesPresenter {
  private Context context_;

  private TransitRoutesPresenter_(Context context) {
    context_ = context;
    init_();
  }

  public static TransitRoutesPresenter_ getInstance_(Context context) {
    return new TransitRoutesPresenter_(context);
  }

  /**
   * Must run after context_ is assigned; rebind reruns it to move preferences, connectivity
   * service, cache and context to a new Context.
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
  public void loadRoutes() {
    // 300 ms delay with the serial key "loadRoutes", so calls run one at a time in call order.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 300, "loadRoutes") {
      @Override
      public void execute() {
        try {
          // Runs the search; any exception is passed to the default uncaught-exception handler
          // instead of vanishing in the executor.
          TransitRoutesPresenter_.super.loadRoutes();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }
}
