package ee.ut.ridango.android.util.events;

/**
 * When user successfully adds new travel card.
 */
public class CardAddedEvent {

}
