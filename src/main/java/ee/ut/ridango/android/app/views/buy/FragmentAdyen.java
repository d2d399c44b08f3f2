/*
 * Shows a card-payment web page for one shopping cart in a WebView and turns the page's navigation
 * into a cart outcome. createInstance puts the cart ids into the fragment arguments, afterViews
 * reads them back and loads the page with the user's bearer token, and the WebViewClient from
 * createClient checks every URL the page moves to for a status marker. A finished or pending
 * status goes through onSuccess, and a confirmed back press goes through confirmBackPressed; both
 * end in finish, which posts a CloseShoppingCartEvent on the shared bus and leaves closing the
 * cart to that event's receivers.
 */
package ee.ut.ridango.android.app.views.buy;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.api.client.ApiEndpoint;
import ee.ut.ridango.android.app.views.BaseFragment;
import ee.ut.ridango.android.storage.RidangoPrefs_;
import ee.ut.ridango.android.util.events.CloseShoppingCartEvent;
import ee.ut.ridango.android.util.events.ShowColoredMessageEvent;
import ee.ut.ridango.android.util.utils.ToastDisplayer;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

@EFragment(R.layout.fragment_adyen)
public class FragmentAdyen extends BaseFragment {

    @ViewById
    TextView title;

    @ViewById
    WebView webView;

    @Pref
    RidangoPrefs_ prefs;

    @Bean
    ToastDisplayer toastDisplayer;

    private String cartId;
    private String id;

    /**
     * Builds the annotated subclass, so that injection, view binding and the main-thread onSuccess
     * take effect. The ids are also written into the arguments bundle, because afterViews reads
     * them from there and a fragment the system recreates keeps its arguments but not its fields.
     */
    public static FragmentAdyen createInstance(String cartId, String id) {
        FragmentAdyen fragment = new FragmentAdyen_();
        fragment.cartId = cartId;
        fragment.id = id;
        Bundle args = new Bundle();
        args.putString("cartId", cartId);
        args.putString("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @AfterViews
    public void afterViews() {
        // The fields are reloaded from the arguments every time the view is built, so they are
        // right even when the fields set in createInstance were lost.
        cartId = getArguments().getString("cartId");
        id = getArguments().getString("id");
        title.setText(getString(R.string.title_adyen));
        webView.setWebViewClient(createClient());
        webView.getSettings().setJavaScriptEnabled(true);
        HashMap<String, String> extraHeaders = new HashMap<>();
        // These headers go only with this first load. Later pages are opened by view.loadUrl(url)
        // in the client without them.
        extraHeaders.put("Authorization", "Bearer " + prefs.authToken().get());
        extraHeaders.put("Connection", "close");
        extraHeaders.put("App-Version", "Android - 2016122923");
        webView.loadUrl(ApiEndpoint.getAdyenWebUrl(prefs, cartId, id), extraHeaders);
        Timber.d("afterViews, url: " + webView.getUrl());
    }

    private WebViewClient createClient() {
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Timber.d("shouldOverrideUrlLoading, url: " + url);
                // Substrings are matched anywhere in the URL and in this order. "status=A" or
                // "status=Y" counts as done, and "status=L" counts as still processing. These are
                // checked before the custom-scheme test, so a URL such as ".../return?status=L"
                // leads to onSuccess(true) and its confirmation dialog.
                if (url.contains("status=A") || url.contains("status=Y")) {
                    onSuccess(false);
                } else if (url.contains("status=L")) {
                    onSuccess(true);
                } else if (url.contains("ridango://payment")) {
                    // Asks the app to go to the home screen, with no success or failure message
                    // and without calling finish.
                    EventBus.getDefault().post(new CloseShoppingCartEvent(CloseShoppingCartEvent.ACTION_OPEN_HOME));
                } else {
                    // Every other URL is kept in this WebView. Returning true stops the system
                    // from handing the URL elsewhere, so the page is loaded only by this call.
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Page and HTTP errors are only logged. The page stays open and no cart event is
                // posted.
                Timber.d("onReceivedError, request: " + request + ", error: " + error);
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                Timber.d("onReceivedHttpError, request: " + request + ", error: " + errorResponse);
                super.onReceivedHttpError(view, request, errorResponse);
            }
        };
    }

    /**
     * The subclass override runs this on the main thread, because the WebViewClient callback that
     * calls it may not be on the main thread. When the fragment is detached, getActivity is null,
     * no dialog can be built, and the result is dropped.
     */
    @UiThread
    public void onSuccess(boolean isStillProcessing) {
        if (getActivity() == null) {
            return;
        }

        int resId = isStillProcessing ? R.string.purchase_succesful_processing : R.string.purchase_succesful_processing;

        // A pending payment waits for the user to press OK before the cart closes. A finished
        // payment shows a success message and closes the cart at once. Both paths report success.
        if (isStillProcessing) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(getString(resId))
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish(true);
                        }
                    });
            builder.show();
        } else {
            // isStillProcessing is false on this branch, so the message shown is
            // purchase_succesful.
            bus.post(new ShowColoredMessageEvent(ShowColoredMessageEvent.Type.SUCCESS, getString(isStillProcessing ? resId : R.string.purchase_succesful)));
            finish(true);
        }
    }

    /**
     * Only the positive button ends the payment, and it ends it as a failure. The negative button
     * just closes the dialog and leaves the web page open.
     */
    public void confirmBackPressed() {
        if (getActivity() == null) {
            return;
        }

        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    finish(false);
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getString(R.string.confirm_exit_adyen))
                .setPositiveButton(getString(R.string.yes), dialogClickListener)
                .setNegativeButton(getString(R.string.no), dialogClickListener)
                .show();
    }

    /**
     * true maps to ACTION_PAYMENT_SUCCESS and false maps to ACTION_PAYMENT_FAILURE. The fragment
     * does not remove itself here.
     */
    private void finish(boolean isSuccess) {
        bus.post(new CloseShoppingCartEvent(isSuccess ? CloseShoppingCartEvent.ACTION_PAYMENT_SUCCESS : CloseShoppingCartEvent.ACTION_PAYMENT_FAILURE));
    }
}
