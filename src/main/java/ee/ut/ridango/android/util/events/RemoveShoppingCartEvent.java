package ee.ut.ridango.android.util.events;

// Drop the running shopping cart and its timer
public class RemoveShoppingCartEvent {
}
