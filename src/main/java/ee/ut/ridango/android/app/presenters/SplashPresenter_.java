/*
 * Subclass that builds SplashPresenter's preferences, cache manager and Context from a given
 * Context. It makes fetchCountries return at once while the fetch runs as a BackgroundExecutor
 * task. getInstance_ creates a new instance on each call, and rebind re-creates the dependencies
 * for another Context.
 */
package ee.ut.ridango.android.app.presenters;

import android.content.Context;

import ee.ut.ridango.android.storage.CacheManager_;
import ee.ut.ridango.android.storage.RidangoPrefs_;

import org.androidannotations.api.BackgroundExecutor;

public final class SplashPresenter_ extends SplashPresenter {
    private Context context_;

    private SplashPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static SplashPresenter_ getInstance_(Context context) {
        return new SplashPresenter_(context);
    }

    private void init_() {
        prefs = new RidangoPrefs_(context_);
        cacheManager = CacheManager_.getInstance_(context_);
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void fetchCountries() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    SplashPresenter_.super.fetchCountries();
                } catch (Throwable e) {
                    // An exception in the fetch goes to the default uncaught exception handler,
                    // and the view then gets neither openCountrySelectFragment nor
                    // showFetchFailed.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
