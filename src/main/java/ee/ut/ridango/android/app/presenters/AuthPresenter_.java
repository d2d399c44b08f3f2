/*
 * Wires AuthPresenter's collaborators from a context and reroutes its annotated methods. @UiThread
 * methods go through UiThreadExecutor.runTask with no delay; @Background methods go through
 * BackgroundExecutor, with any Throwable sent to the thread's default handler. loginUser and
 * registerUser are not overridden, so they fill the map on the caller's thread and their call to
 * postAuthRequest reaches the wrapper here. Calls the parent makes to itself, such as the re-login
 * after registration, dispatch on the runtime type and go through these wrappers too.
 */
package ee.ut.ridango.android.app.presenters;

import android.content.Context;

import ee.ut.ridango.android.api.responses.AuthErrorResponse;
import ee.ut.ridango.android.storage.CacheManager_;
import ee.ut.ridango.android.storage.RidangoPrefs_;
import ee.ut.ridango.android.util.utils.ToastDisplayer_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public final class AuthPresenter_
    extends AuthPresenter
{

    /**
     * context_ is the context every collaborator in init_ is built from.
     */
    private Context context_;

    private AuthPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static AuthPresenter_ getInstance_(Context context) {
        return new AuthPresenter_(context);
    }

    /**
     * All four collaborators are rebuilt from context_ on each init_.
     */
    private void init_() {
        prefs = new RidangoPrefs_(context_);
        cache = CacheManager_.getInstance_(context_);
        toastDisplayer = ToastDisplayer_.getInstance_(context_);
        context = context_;
    }

    /**
     * rebind replaces the collaborators, but requestParams is untouched, so keys stored before
     * rebinding are still sent.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void onCheckTermsFinished(final Exception error) {
        // The event is queued for the UI thread with no delay, whichever thread calls this.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AuthPresenter_.super.onCheckTermsFinished(error);
            }

        }, 0);
    }

    @Override
    public void onVerificationCodeSent() {
        // The verification event is also handed to the UI thread, after resetPassword's toast has
        // been requested on the background thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AuthPresenter_.super.onVerificationCodeSent();
            }

        }, 0);
    }

    @Override
    public void onPasswordChanged() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AuthPresenter_.super.onPasswordChanged();
            }

        }, 0);
    }

    /**
     * Only onTermsError is moved to the UI thread. onError is not overridden and runs on the
     * calling thread.
     */
    @Override
    public void onTermsError(final AuthErrorResponse termsError) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AuthPresenter_.super.onTermsError(termsError);
            }

        }, 0);
    }

    @Override
    public void sendLoginEvent() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AuthPresenter_.super.sendLoginEvent();
            }

        }, 0);
    }

    @Override
    public void resetPassword(final String email) {
        // resetPassword returns at once, and the request runs as a later executor task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, ""){


            @Override
            public void execute() {
                try {
                    AuthPresenter_.super.resetPassword(email);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void confirmPasswordReset(final String verificationCode, final String password) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, ""){


            @Override
            public void execute() {
                try {
                    AuthPresenter_.super.confirmPasswordReset(verificationCode, password);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Both a direct login and the re-login after registration end up here, each as a separate task
     * that takes its own copy of the map.
     */
    @Override
    public void postAuthRequest() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, ""){


            @Override
            public void execute() {
                try {
                    AuthPresenter_.super.postAuthRequest();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void checkTerms() {
        // When the task finishes, its result is handed to the UI thread through
        // onCheckTermsFinished.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, ""){


            @Override
            public void execute() {
                try {
                    AuthPresenter_.super.checkTerms();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void acceptTerms(final String token) {
        // The token is captured for the task, which reads the cached terms only when it runs.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, ""){


            @Override
            public void execute() {
                try {
                    AuthPresenter_.super.acceptTerms(token);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }
}
