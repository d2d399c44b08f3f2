/*
 * Submits a payment id against a shopping cart in the region held in preferences and returns the
 * McpResponse from the API client.
 */
package ee.ut.ridango.android.api.requests;

import android.content.Context;

import ee.ut.ridango.android.app.models.McpResponse;

import org.androidannotations.annotations.EBean;

@EBean
public class PutMcpPayment extends AbstractRequest<McpResponse> {
    private String shoppingCartId;
    private String paymentId;

    /**
     * Stores the cart id and payment id on a new request object, then returns what the inherited
     * start() yields.
     */
    public static McpResponse start(Context context, String cartId, String paymentId) {
        PutMcpPayment requestScope = PutMcpPayment_.getInstance_(context);
        requestScope.shoppingCartId = cartId;
        requestScope.paymentId = paymentId;
        return requestScope.start();
    }

    @Override
    McpResponse run() {
        return api.getClient().putMcpPayment(prefs.regionId().get(), shoppingCartId, paymentId, "");
    }
}
