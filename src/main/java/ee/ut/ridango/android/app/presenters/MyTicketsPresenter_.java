/*
 * Subclass of MyTicketsPresenter that fills its injected fields from a Context and moves both
 * fetch methods onto BackgroundExecutor. Instances come from getInstance_, which builds a new
 * object on each call, and rebind swaps the Context and re-creates every dependency from it. Each
 * overridden fetch queues a task that calls the parent method, so the network work runs off the
 * caller's thread.
 */
package ee.ut.ridango.android.app.presenters;

import android.content.Context;

import ee.ut.ridango.android.storage.CacheManager_;
import ee.ut.ridango.android.storage.RidangoPrefs_;
import ee.ut.ridango.android.util.utils.ToastDisplayer_;

import org.androidannotations.api.BackgroundExecutor;

public final class MyTicketsPresenter_ extends MyTicketsPresenter {
    private Context context_;

    private MyTicketsPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static MyTicketsPresenter_ getInstance_(Context context) {
        return new MyTicketsPresenter_(context);
    }

    /**
     * All four fields derive from context_. Re-running this from rebind is what makes prefs, cache
     * manager and toast displayer follow the new Context.
     */
    private void init_() {
        prefs = new RidangoPrefs_(context_);
        cacheManager = CacheManager_.getInstance_(context_);
        toastDisplayer = ToastDisplayer_.getInstance_(context_);
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void fetchMyTickets() {
        // Any Throwable from the parent call is forwarded to the default uncaught exception
        // handler, so a failure surfaces instead of ending silently inside the executor task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    MyTicketsPresenter_.super.fetchMyTickets();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void fetchMyTicketsHistory(final String startDate, final String endDate) {
        // Parameters are final so the anonymous task can capture them. The method returns at once
        // and the history request runs later.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    MyTicketsPresenter_.super.fetchMyTicketsHistory(startDate, endDate);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
