/*
 * Fetches the payment methods available for the region id stored in preferences. Each start() call
 * uses a new instance and returns the list that the inherited start() gets from run().
 */
package ee.ut.ridango.android.api.requests;

import android.content.Context;

import ee.ut.ridango.android.app.models.shoppingcart.PaymentMethod;

import java.util.ArrayList;

import org.androidannotations.annotations.EBean;

@EBean
public class GetPaymentMethods extends AbstractRequest<ArrayList<PaymentMethod>> {

    public static ArrayList<PaymentMethod> start(Context context) {
        GetPaymentMethods request = GetPaymentMethods_.getInstance_(context);
        return request.start();
    }

    @Override
    ArrayList<PaymentMethod> run() {
        return api.getClient().getPaymentMethods(prefs.regionId().get());
    }

}
