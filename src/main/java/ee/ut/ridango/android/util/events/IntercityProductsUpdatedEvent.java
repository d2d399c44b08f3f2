package ee.ut.ridango.android.util.events;

// Fired after intercity products are updated
public class IntercityProductsUpdatedEvent {
}
