/*
 * Shows a bank-link payment page for a shopping cart in a WebView and turns its outcome into a
 * CloseShoppingCartEvent. afterViews builds the request URL from the stored region id, cart id and
 * payment method, then loads it with a bearer token header. The outcome is detected in two ways.
 * The WebViewClient inspects each navigation URL, and after every page load the body is handed to
 * processHTML through a JavaScript interface and parsed as JSON. Both paths end in onSuccess or
 * onFailure, which post the event and show a toast; confirmBackPressed lets the user abandon the
 * payment as a failure.
 */
package ee.ut.ridango.android.app.views.buy.regular;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.api.client.ApiEndpoint;
import ee.ut.ridango.android.app.models.shoppingcart.PaymentMethod;
import ee.ut.ridango.android.app.views.BaseFragment;
import ee.ut.ridango.android.storage.RidangoPrefs_;
import ee.ut.ridango.android.util.events.CloseShoppingCartEvent;
import ee.ut.ridango.android.util.utils.ToastDisplayer;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Displays Adyen payment page.
 * Reads the payment result from the page body through a JavaScript interface.
 */
@EFragment(R.layout.fragment_adyen)
public class FragmentPaymentWebView extends BaseFragment {

    /**
     * Set through createInstance's builder; both this and paymentMethod are needed to build the
     * payment URL.
     */
    @FragmentArg
    String cartId;
    @FragmentArg
    PaymentMethod paymentMethod;

    @Pref
    RidangoPrefs_ prefs;

    @ViewById
    WebView webView;

    @ViewById
    TextView title;

    @Bean
    ToastDisplayer toastDisplayer;

    public static FragmentPaymentWebView createInstance(String cartId, PaymentMethod paymentMethod) {
        return FragmentPaymentWebView_.builder().cartId(cartId).paymentMethod(paymentMethod).build();
    }

    /**
     * Sets a client that intercepts redirects, builds the payment url and loads it in the WebView
     * with the authorization header.
     */
    @AfterViews
    public void afterViews() {
        title.setText(getString(R.string.title_adyen));
        webView.setWebViewClient(createClient());
        webView.getSettings().setJavaScriptEnabled(true);
        // Example: region 3, cart "abc", account 5 and payment 7 give base +
        // "regions/3/payment/mobile/banklink/abc.json?banklink_account_id=5&payment_id=7".
        String url = ApiEndpoint.getBaseUrl() + "regions/" + prefs.regionId().get() + "/";
        url += "payment/mobile/banklink/" + cartId;
        url += ".json?banklink_account_id=" + paymentMethod.banklinkAccountId + "&payment_id=" + paymentMethod.id;
        Map<String, String> headers = new HashMap<>();
        // The header is attached only to this first request; URLs reloaded later with
        // view.loadUrl(url) in the client carry no extra headers.
        headers.put("Authorization", "Bearer " + prefs.authToken().get());
        webView.loadUrl(url, headers);
    }

    public WebViewClient createClient() {
        WebViewClient client = new WebViewClient() {
            // Every branch returns true, so the WebView never follows a navigation on its own. A
            // URL with status=Y counts as success even if it also has the app's payment scheme,
            // because that test comes first. The app scheme closes the cart toward home, and any
            // other URL is loaded manually in the same view.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //if url contains status=Y it means its a successful response
                if (url.contains("status=Y")) {
                    onSuccess();
                } else if (url.contains("ridango://payment")) {
                    EventBus.getDefault().post(new CloseShoppingCartEvent(CloseShoppingCartEvent.ACTION_OPEN_HOME));
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (FragmentPaymentWebView.this.webView != null) {
                    // Runs after every page, including intermediate bank pages; bodies that are
                    // not JSON fail parsing in processHTML and produce no outcome.
                    FragmentPaymentWebView.this.webView.loadUrl("javascript:FragmentPaymentWebView.processHTML(document.getElementsByTagName('body')[0].innerHTML);");
                }
                super.onPageFinished(view, url);
            }
        };
        // Registers this fragment under the name the injected script calls; only methods marked
        // @JavascriptInterface are reachable from the page.
        webView.addJavascriptInterface(this, "FragmentPaymentWebView");
        return client;

    }

    /**
     * Called from JavaScript with the page body after a page has finished loading. A JSON body with
     * status "Y" means success, any other status means failure.
     */
    @JavascriptInterface
    @UiThread
    public void processHTML(String html) {
        // Strips tags so a wrapped JSON body parses, e.g. "<pre>{"status":"Y"}</pre>" becomes
        // {"status":"Y"}.
        html = html.replaceAll("<[^>]+>", "");
        JSONObject json;
        try {
            json = new JSONObject(html);
            // A JSON page without a status field throws here and lands in the catch, giving
            // neither success nor failure.
            String status = json.getString("status");
            if (status.equals("Y")) {
                onSuccess();
            } else {
                onFailure();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @UiThread
    public void onFailure() {
        finish(false);
        toastDisplayer.showToast(R.string.purchase_failed);
    }

    @UiThread
    public void onSuccess() {
        finish(true);
        toastDisplayer.showToast(R.string.purchase_succesful);
    }

    public void confirmBackPressed() {
        // The dialog builder needs the activity as its context, so nothing is shown once the
        // fragment is detached.
        if (getActivity() == null) {
            return;
        }
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    // Only the positive button acts; the negative one just lets the dialog close
                    // and the payment page stays open.
                    case DialogInterface.BUTTON_POSITIVE:
                        finish(false);
                        break;
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getString(R.string.confirm_exit_adyen))
            .setPositiveButton(getString(R.string.yes), dialogClickListener)
            .setNegativeButton(getString(R.string.no), dialogClickListener).show();
    }

    private void finish(boolean purchaseSucceded) {
        // true maps to ACTION_PAYMENT_SUCCESS and false to ACTION_PAYMENT_FAILURE, which also
        // covers a confirmed back press.
        bus.post(new CloseShoppingCartEvent(purchaseSucceded ? CloseShoppingCartEvent.ACTION_PAYMENT_SUCCESS : CloseShoppingCartEvent.ACTION_PAYMENT_FAILURE));
    }

}
