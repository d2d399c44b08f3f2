/*
 * Generated subclass that supplies the context for ToastDisplayer and sends each showToast call to
 * the UI thread through UiThreadExecutor, with no delay. getInstance_ creates a new instance on
 * every call and copies the given context into the inherited field through init_.
 */
package ee.ut.ridango.android.util.utils;

import android.content.Context;

import org.androidannotations.api.UiThreadExecutor;

public final class ToastDisplayer_ extends ToastDisplayer {

    private Context context_;

    private ToastDisplayer_(Context context) {
        context_ = context;
        init_();
    }

    public static ToastDisplayer_ getInstance_(Context context) {
        return new ToastDisplayer_(context);
    }

    private void init_() {
        context = context_;
    }

    /**
     * Swaps the context that later toasts use, through the same init_ copy as the constructor.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void showToast(final int text) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ToastDisplayer_.super.showToast(text);
            }
        }, 0L);
    }

    @Override
    public void showToast(final String text) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ToastDisplayer_.super.showToast(text);
            }
        }, 0L);
    }
}
