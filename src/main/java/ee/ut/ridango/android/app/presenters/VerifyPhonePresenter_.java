/*
 * Builds a VerifyPhonePresenter wired from a Context and runs both verification requests off the
 * calling thread. getInstance_ returns a new instance on every call. init_ fills prefs,
 * toastDisplayer and context from the held Context, and rebind repeats that for a new one.
 */
package ee.ut.ridango.android.app.presenters;

import android.content.Context;

import ee.ut.ridango.android.storage.RidangoPrefs_;
import ee.ut.ridango.android.util.utils.ToastDisplayer_;

import org.androidannotations.api.BackgroundExecutor;

public final class VerifyPhonePresenter_
        extends VerifyPhonePresenter {

    private Context context_;

    private VerifyPhonePresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static VerifyPhonePresenter_ getInstance_(Context context) {
        return new VerifyPhonePresenter_(context);
    }

    /**
     * Runs in the constructor, so the superclass fields are set before any request is queued.
     */
    private void init_() {
        prefs = new RidangoPrefs_(context_);
        toastDisplayer = ToastDisplayer_.getInstance_(context_);
        context = context_;
    }

    /**
     * Swaps the Context and re-runs init_, so later requests use fields built from the new
     * Context.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void verifyPhone(final String phone) {
        // Returns immediately with no result; the superclass request runs on a background thread
        // with zero delay, and success reaches the view from that thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    VerifyPhonePresenter_.super.verifyPhone(phone);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void verifyPhoneSms(final String code, final String phone) {
        // Same hand-off as verifyPhone, capturing both the code and the phone for the background
        // thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    VerifyPhonePresenter_.super.verifyPhoneSms(code, phone);
                } catch (Throwable e) {
                    // Failures thrown by the request, including a null view, go to the default
                    // uncaught-exception handler instead of the caller.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
