/*
 * Subclass that fills the inherited context, prefs and cache manager from a Context, runs
 * refreshRegionSettings and postUserLanguage on BackgroundExecutor, and moves
 * sendRegionsUpdatedEvent onto the UI thread. Because the background body calls
 * sendRegionsUpdatedEvent on this object, the override here is what hands the event post to the
 * main thread. getInstance_ makes a new presenter per call, and rebind re-runs setup.
 */
package ee.ut.ridango.android.app.presenters;

import android.content.Context;

import ee.ut.ridango.android.storage.CacheManager_;
import ee.ut.ridango.android.storage.RidangoPrefs_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public final class MainPresenter_
    extends MainPresenter
{

    private Context context_;

    private MainPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static MainPresenter_ getInstance_(Context context) {
        return new MainPresenter_(context);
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
    void sendRegionsUpdatedEvent() {
        // With zero delay, the event post is queued on the main thread as soon as possible while
        // the background task carries on.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                MainPresenter_.super.sendRegionsUpdatedEvent();
            }
        }
        , 0);
    }

    @Override
    public void refreshRegionSettings() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    MainPresenter_.super.refreshRegionSettings();
                } catch (Throwable e) {
                    // Failures are passed to the default uncaught-exception handler instead of
                    // being lost in the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void postUserLanguage(final String lang) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    MainPresenter_.super.postUserLanguage(lang);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
