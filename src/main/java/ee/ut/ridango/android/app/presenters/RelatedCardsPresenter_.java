/*
 * Subclass that gives RelatedCardsPresenter its preferences, toast displayer and Context and turns
 * fetchCards and deleteCard into BackgroundExecutor tasks. Each getInstance_ call returns a fresh
 * presenter, and rebind re-creates the dependencies for a new Context. The overrides return
 * straight away, and the parent logic, including its view calls, then runs on an executor thread.
 */
package ee.ut.ridango.android.app.presenters;

import android.content.Context;

import ee.ut.ridango.android.storage.RidangoPrefs_;
import ee.ut.ridango.android.util.utils.ToastDisplayer_;

import org.androidannotations.api.BackgroundExecutor;

public final class RelatedCardsPresenter_ extends RelatedCardsPresenter {
    private Context context_;

    private RelatedCardsPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static RelatedCardsPresenter_ getInstance_(Context context) {
        return new RelatedCardsPresenter_(context);
    }

    /**
     * Every dependency derives from context_, so changing the Context without this step would
     * leave stale dependencies.
     */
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
    public void fetchCards() {
        // Throwables from the card requests go to the default uncaught exception handler rather
        // than being lost inside the task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    RelatedCardsPresenter_.super.fetchCards();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void deleteCard(final String cardNr) {
        // cardNr is captured as a final parameter and passed unchanged to the parent delete.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    RelatedCardsPresenter_.super.deleteCard(cardNr);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
