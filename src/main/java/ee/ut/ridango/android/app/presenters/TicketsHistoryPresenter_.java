/*
 * Subclass that sets up TicketsHistoryPresenter's preferences, toast displayer and Context from a
 * Context and turns fetchMyTicketsHistory into a BackgroundExecutor task. getInstance_ always
 * builds a new presenter, and rebind re-runs the setup for another Context.
 */
package ee.ut.ridango.android.app.presenters;

import android.content.Context;

import ee.ut.ridango.android.storage.RidangoPrefs_;
import ee.ut.ridango.android.util.utils.ToastDisplayer_;

import org.androidannotations.api.BackgroundExecutor;

public final class TicketsHistoryPresenter_ extends TicketsHistoryPresenter {
    private Context context_;

    private TicketsHistoryPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static TicketsHistoryPresenter_ getInstance_(Context context) {
        return new TicketsHistoryPresenter_(context);
    }

    private void init_() {
        prefs = new RidangoPrefs_(context_);
        toastDisplayer = ToastDisplayer_.getInstance_(context_);
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void fetchMyTicketsHistory(final String startDate, final String endDate) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    TicketsHistoryPresenter_.super.fetchMyTicketsHistory(startDate, endDate);
                } catch (Throwable e) {
                    // Failures go to the default uncaught exception handler of the executing
                    // thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
