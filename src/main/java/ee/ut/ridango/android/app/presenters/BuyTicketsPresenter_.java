/*
 * Wires preferences, the connectivity manager, the cache manager and the context from one context,
 * and runs loadPriceListData as a BackgroundExecutor task. Any Throwable from the task goes to the
 * thread's default uncaught exception handler. The view set through setView is not touched by
 * init_ or rebind.
 */
package ee.ut.ridango.android.app.presenters;

import android.content.Context;
import android.net.ConnectivityManager;

import ee.ut.ridango.android.storage.CacheManager_;
import ee.ut.ridango.android.storage.RidangoPrefs_;

import org.androidannotations.api.BackgroundExecutor;

public final class BuyTicketsPresenter_
    extends BuyTicketsPresenter
{

    private Context context_;

    private BuyTicketsPresenter_(Context context) {
        context_ = context;
        init_();
    }

    public static BuyTicketsPresenter_ getInstance_(Context context) {
        return new BuyTicketsPresenter_(context);
    }

    private void init_() {
        prefs = new RidangoPrefs_(context_);
        // isConnected reads this manager, so it must be set before any load runs.
        connectivityManager = (ConnectivityManager) context_.getSystemService(Context.CONNECTIVITY_SERVICE);
        cacheManager = CacheManager_.getInstance_(context_);
        context = context_;
    }

    /**
     * rebind reruns init_, so all four fields come from the new context.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void loadPriceListData() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, ""){


            @Override
            public void execute() {
                try {
                    // The whole load, including the network check and the view calls, runs inside
                    // this task.
                    BuyTicketsPresenter_.super.loadPriceListData();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }
}
