/*
 * Creates a new TransitStationPresenter per request and binds its inherited fields to the given
 * Context. Each of the four task methods becomes a BackgroundExecutor task carrying the same id
 * and delay as its annotation.
 */
package ee.ut.ridango.android.app.presenters;

import android.content.Context;
import android.net.ConnectivityManager;

import ee.ut.ridango.android.app.models.transit.TransitRoute;
import ee.ut.ridango.android.app.models.transit.TransitStop;
import ee.ut.ridango.android.storage.CacheManager_;
import ee.ut.ridango.android.storage.RidangoPrefs_;

import java.util.Calendar;

import org.androidannotations.api.BackgroundExecutor;

public final class TransitStationPresenter_ extends TransitStationPresenter {
  private Context context_;

  private TransitStationPresenter_(Context context) {
    context_ = context;
    init_();
  }

  public static TransitStationPresenter_ getInstance_(Context context) {
    return new TransitStationPresenter_(context);
  }

  /**
   * Depends on context_ being set; rebind reruns it so preferences, connectivity service, cache
   * and context all move to the new Context together.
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
  void loadGroupStopsTask(final TransitStop stop) {
    // Each task's id matches the string the corresponding public method passes to cancelAll;
    // renaming one without the other would leave stale tasks uncancelled.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("loadGroupStopsTask", 200, "") {
      @Override
      public void execute() {
        try {
          TransitStationPresenter_.super.loadGroupStopsTask(stop);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  void loadPassThroughRoutesTask(final TransitStop stop) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("loadPassThroughRoutesTask", 200, "") {
      @Override
      public void execute() {
        try {
          TransitStationPresenter_.super.loadPassThroughRoutesTask(stop);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  void loadNextDeparturesTask(final TransitStop stop, final TransitRoute route, final String directionId) {
    // The arguments are captured as final parameters, so each queued task keeps the stop, route
    // and direction of its own call.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("loadNextDeparturesTask", 200, "") {
      @Override
      public void execute() {
        try {
          TransitStationPresenter_.super.loadNextDeparturesTask(stop, route, directionId);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  void loadTimetableTask(final TransitStop stop, final TransitRoute route, final String directionId,
      final Calendar date) {
    // Uses a 400 ms delay, matching loadTimetableTask's annotation. The Calendar is passed by
    // reference, so changing that object before the task runs changes the date it queries.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("loadTimetableTask", 400, "") {
      @Override
      public void execute() {
        try {
          TransitStationPresenter_.super.loadTimetableTask(stop, route, directionId, date);
        } catch (Throwable e) {
          // Any failure in the timetable queries reaches the default uncaught-exception handler of
          // the worker thread.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }
}
