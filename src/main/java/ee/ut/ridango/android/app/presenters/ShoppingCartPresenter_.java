/*
 * Runs each cart operation of ShoppingCartPresenter on a BackgroundExecutor task, so the calling
 * thread returns at once while the base implementation does the work. getInstance_ builds a new
 * presenter on every call, and init_ fills the base class's prefs, toastDisplayer and context
 * before the instance is returned. Every override follows one pattern: take the arguments as final
 * parameters, schedule a task, and inside it call the base method through
 * ShoppingCartPresenter_.super.
 */
package ee.ut.ridango.android.app.presenters;

import android.content.Context;

import ee.ut.ridango.android.api.parameters.AddTicketParams;
import ee.ut.ridango.android.app.models.shoppingcart.PaymentMethod;
import ee.ut.ridango.android.storage.RidangoPrefs_;
import ee.ut.ridango.android.util.utils.ToastDisplayer_;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Sets prefs, toast displayer and context from a Context, and runs every cart call on
 * BackgroundExecutor.
 */
public final class ShoppingCartPresenter_ extends ShoppingCartPresenter {
    /**
     * The source for the beans that init_ builds; rebind replaces it.
     */
    private Context context_;

    /**
     * Private, so instances come only from getInstance_, and init_ has already run when a caller
     * receives one.
     */
    private ShoppingCartPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static ShoppingCartPresenter_ getInstance_(Context context) {
        return new ShoppingCartPresenter_(context);
    }

    /**
     * Each run creates a new RidangoPrefs_ and a new toast displayer from context_ and drops the
     * previous ones, so all three fields refer to the same context.
     */
    private void init_() {
        prefs = new RidangoPrefs_(context_);
        toastDisplayer = ToastDisplayer_.getInstance_(context_);
        context = context_;
    }

    /**
     * Replaces the context and rebuilds prefs and the toast displayer for it.
     */
    public void rebind(Context context) {
        // context_ is set first because init_ reads it.
        context_ = context;
        init_();
    }

    @Override
    public void addTicketToShoppingCart(final AddTicketParams addTicketParams) {
        // Starts at once and unqueued; anything thrown goes to the default uncaught-exception
        // handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // ShoppingCartPresenter_.super calls the base method. A plain call would land
                    // on this override again and schedule task after task without ever doing the
                    // work.
                    ShoppingCartPresenter_.super.addTicketToShoppingCart(addTicketParams);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void deleteTicketFromShoppingCart(final String cartId, final String ticketId) {
        // The final parameters let the anonymous task capture cartId and ticketId.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ShoppingCartPresenter_.super.deleteTicketFromShoppingCart(cartId, ticketId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getShoppingCart(final String cartId) {
        // Also reached from addTicketToShoppingCart and deleteTicketFromShoppingCart, which queue
        // it as a further task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ShoppingCartPresenter_.super.getShoppingCart(cartId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getPaymentMethods() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ShoppingCartPresenter_.super.getPaymentMethods();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void payWithMcp(final String shoppingCartId, final PaymentMethod paymentMethod) {
        // paymentMethod is captured by reference, so the base method sees any change the caller
        // makes to it before the task runs.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ShoppingCartPresenter_.super.payWithMcp(shoppingCartId, paymentMethod);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void fetchCustomerMobileVerificationState() {
        // Returns before the state is fetched, so the caller cannot read a result from this call.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ShoppingCartPresenter_.super.fetchCustomerMobileVerificationState();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
