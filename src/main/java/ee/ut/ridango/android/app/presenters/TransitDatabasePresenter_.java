/*
 * Supplies the single shared TransitDatabasePresenter: it creates the instance from the
 * application context on first request, fills the injected fields, and runs loadTransitDatabase on
 * BackgroundExecutor instead of the calling thread.
 */
package ee.ut.ridango.android.app.presenters;

import android.content.Context;
import android.net.ConnectivityManager;

import ee.ut.ridango.android.app.RidangoApp_;
import ee.ut.ridango.android.storage.CacheManager_;
import ee.ut.ridango.android.storage.RidangoPrefs_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TransitDatabasePresenter_ extends TransitDatabasePresenter {
  private Context context_;
  private static TransitDatabasePresenter_ instance_;

  private TransitDatabasePresenter_(Context context) {
    context_ = context;
  }

  public static TransitDatabasePresenter_ getInstance_(Context context) {
    if (instance_ == null) {
      // Clears the active view-change notifier while the instance is built and restores it
      // afterwards, so the shared bean is not registered with whatever notifier the caller had.
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
      instance_ = new TransitDatabasePresenter_(context.getApplicationContext());
      instance_.init_();
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }
    return instance_;
  }

  private void init_() {
    prefs = new RidangoPrefs_(context_);
    connectivityManager = ((ConnectivityManager) context_.getSystemService(Context.CONNECTIVITY_SERVICE));
    app = RidangoApp_.getInstance();
    cache = CacheManager_.getInstance_(context_);
  }

  @Override
  public void loadTransitDatabase() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          TransitDatabasePresenter_.super.loadTransitDatabase();
        } catch (Throwable e) {
          // Errors thrown by the load go to the default uncaught-exception handler rather than
          // being lost inside the executor.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }
}
