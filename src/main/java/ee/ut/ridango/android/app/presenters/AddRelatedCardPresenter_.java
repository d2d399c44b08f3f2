/*
 * Supplies the presenter's context and preferences and runs both add methods as BackgroundExecutor
 * tasks instead of on the caller's thread. The private constructor calls init_, so instances come
 * only from getInstance_. rebind swaps in a new context and rebuilds the preferences from it. Each
 * override wraps the super call in a task and sends any Throwable to the thread's default uncaught
 * exception handler.
 */
package ee.ut.ridango.android.app.presenters;

import android.content.Context;

import ee.ut.ridango.android.storage.RidangoPrefs_;

import org.androidannotations.api.BackgroundExecutor;

public final class AddRelatedCardPresenter_
    extends AddRelatedCardPresenter
{

    /**
     * context_ is the context that init_ copies into the inherited context field.
     */
    private Context context_;

    private AddRelatedCardPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static AddRelatedCardPresenter_ getInstance_(Context context) {
        return new AddRelatedCardPresenter_(context);
    }

    /**
     * Preferences are rebuilt from context_ on each init_, so after rebind they are tied to the
     * new context.
     */
    private void init_() {
        prefs = new RidangoPrefs_(context_);
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void addRelatedCard(final String nameValue, final String cardNrValue, final String cardPinValue) {
        // The arguments are captured as finals and the call returns at once. The request runs
        // later on the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AddRelatedCardPresenter_.super.addRelatedCard(nameValue, cardNrValue, cardPinValue);
                } catch (final Throwable e) {
                    // A Throwable is not swallowed: it goes to the default handler as if uncaught
                    // on this thread, which on Android normally ends the process.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void addQrCard(final String qrName, final String qrEmail) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, ""){


            @Override
            public void execute() {
                try {
                    // Same wrapping as addRelatedCard, so addQrCard also returns before the
                    // request is sent.
                    AddRelatedCardPresenter_.super.addQrCard(qrName, qrEmail);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }
}
