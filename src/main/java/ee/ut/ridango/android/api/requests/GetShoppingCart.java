/*
 * Fetches one shopping cart by id for a caller-given region. start() takes cartId before regionId,
 * but the client call receives regionId first, so the two argument orders differ.
 */
package ee.ut.ridango.android.api.requests;

import android.content.Context;

import ee.ut.ridango.android.api.responses.ShoppingCartResponse;

import org.androidannotations.annotations.EBean;

@EBean
public class GetShoppingCart extends AbstractRequest<ShoppingCartResponse> {

    private String cartId;
    private String regionId;

    public static ShoppingCartResponse start(Context context, String cartId, String regionId) {
        GetShoppingCart request = GetShoppingCart_.getInstance_(context);
        request.cartId = cartId;
        request.regionId = regionId;
        return request.start();
    }

    @Override
    ShoppingCartResponse run() {
        return api.getClient().getShoppingCart(regionId, cartId);
    }

}
