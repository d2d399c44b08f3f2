package ee.ut.ridango.android.util.events;

// Fired to continue to the shopping cart with given cart id
public class IntercityContinueToShoppingCartEvent {
    /**
     * The cart id is stored as given; nothing checks it here.
     */
    public String cartId;

    public IntercityContinueToShoppingCartEvent(String cartId) {
        this.cartId = cartId;
    }

}
