/*
 * Carries two strings, a cart id and a second id, in public fields.
 */
package ee.ut.ridango.android.util.events;

public class OpenFragmentAdyenEvent {
    public String cartId;
    public String id;

    public OpenFragmentAdyenEvent(String cartId, String id) {
        this.cartId = cartId;
        this.id = id;
    }
}
