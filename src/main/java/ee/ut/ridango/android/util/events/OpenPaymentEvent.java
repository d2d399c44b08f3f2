package ee.ut.ridango.android.util.events;

import ee.ut.ridango.android.app.models.shoppingcart.PaymentMethod;

/**
 * Carries the cart id and the chosen PaymentMethod, both stored as given.
 */
public class OpenPaymentEvent {
    public String cartId;
    public PaymentMethod paymentMethod;

    public OpenPaymentEvent(String cartId, PaymentMethod paymentMethod) {
        this.cartId = cartId;
        this.paymentMethod = paymentMethod;
    }
}
