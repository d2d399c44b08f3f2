/*
 * Base for blocking API calls that return one result of type T, or null on failure. A subclass
 * sets its own parameters, then start() checks connectivity, calls the subclass's run() on the
 * calling thread, and on a RetrofitError passes it to onApiError. That method logs the error and
 * shows a toast with a message looked up from the error body. Network-kind errors are retried once
 * after a three-second pause, counted on the instance in retryCount.
 */
package ee.ut.ridango.android.api.requests;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.api.client.ApiClient;
import ee.ut.ridango.android.storage.RidangoPrefs_;
import ee.ut.ridango.android.util.utils.ToastDisplayer;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.sharedpreferences.Pref;

import retrofit.RetrofitError;
import retrofit.mime.TypedByteArray;

import timber.log.Timber;

@EBean
public abstract class AbstractRequest<T> {

    @Bean
    protected ApiClient api;
    @RootContext
    Context context;
    @Pref
    RidangoPrefs_ prefs;
    @SystemService
    ConnectivityManager connectivityManager;
    @Bean
    ToastDisplayer toastDisplayer;

    /**
     * Allows one retry, so a NETWORK failure leads to at most two attempts on the same instance.
     */
    private static final int MAX_RETRIES = 1;
    private int retryCount = 0;

    public T start() {

        // Offline calls skip run() entirely and return null without touching the retry counter.
        if (!isConnected()) {
            if (toastDisplayer != null)
                toastDisplayer.showToast(R.string.no_network_connection);
            return null;
        }

        try {
            return run();
        } catch (RetrofitError e) {
            onApiError(e);
            // Example: a first NETWORK error with retryCount 0 retries; a second one sees
            // retryCount 1 and returns null. HTTP and conversion errors return null at once. The
            // error is reported before this check, so a retried failure still shows its toast.
            if (retryCount >= MAX_RETRIES || e.getKind() != RetrofitError.Kind.NETWORK) {
                return null;
            } else {
                retryCount += 1;
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e1) {
                }
                // The recursive call repeats the connectivity check before retrying.
                return start();
            }
        }
    }

    abstract T run();

    public boolean isConnected() {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected())
            return true;
        else
            return false;
    }

    public void onApiError(RetrofitError e) {
        Timber.e(e, "onApiError");
        String translation = findErrorTranslation(context, e);
        if (translation != null)
            toastDisplayer.showToast(translation);
    }

    /**
     * A missing error, response or body gives the literal "Network error" without using context.
     */
    public static String findErrorTranslation(Context context, RetrofitError error){
        if (error == null || error.getResponse() == null || error.getResponse().getBody() == null)
            return "Network error";

        // The body bytes are turned into a string and its quotes removed, so a JSON string body
        // "abc" becomes abc, used as a string resource name. An unknown name gives id 0, whose
        // lookup throws NotFoundException and falls back to error_unknown.
        String errorResponse = new String(((TypedByteArray) error.getResponse().getBody()).getBytes());
        errorResponse = errorResponse.replace("\"", "");
        String translation;
        try {
            int id_translation = context.getResources().getIdentifier(errorResponse, "string", context.getPackageName());
            translation = context.getString(id_translation);
        } catch (Resources.NotFoundException notFound){
            translation = context.getString(R.string.error_unknown);
        }

        return new StringBuilder(translation).toString();
    }
}
