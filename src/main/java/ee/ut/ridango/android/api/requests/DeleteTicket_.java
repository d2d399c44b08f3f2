/*
 * Concrete DeleteTicket that fills its injected fields from a Context like the other request
 * classes, and moves error handling onto the main thread.
 */
package ee.ut.ridango.android.api.requests;

import android.content.Context;
import android.net.ConnectivityManager;

import ee.ut.ridango.android.api.client.ApiClient_;
import ee.ut.ridango.android.storage.RidangoPrefs_;
import ee.ut.ridango.android.util.utils.ToastDisplayer_;

import org.androidannotations.api.UiThreadExecutor;

import retrofit.RetrofitError;

public final class DeleteTicket_
    extends DeleteTicket
{

    private Context context_;

    private DeleteTicket_(Context context) {
        context_ = context;
        init_();
    }

    public static DeleteTicket_ getInstance_(Context context) {
        return new DeleteTicket_(context);
    }

    private void init_() {
        prefs = new RidangoPrefs_(context_);
        connectivityManager = ((ConnectivityManager) context_.getSystemService(Context.CONNECTIVITY_SERVICE));
        api = ApiClient_.getInstance_(context_);
        toastDisplayer = ToastDisplayer_.getInstance_(context_);
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Posts the inherited handling (log, toast and CloseShoppingCartEvent) to the UI thread with
     * no delay and returns at once, so start() goes on to its retry or null return without waiting
     * for the toast or the event.
     */
    @Override
    public void onApiError(final RetrofitError e) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // The qualified super reaches DeleteTicket.onApiError; a plain onApiError call
                // here would re-enter this override and keep posting itself.
                DeleteTicket_.super.onApiError(e);
            }

        }
        , 0L);
    }

}
