/*
 * Carries no data; receivers react to the event type alone.
 */
package ee.ut.ridango.android.util.events;

public class OpenFragmentAddCardEvent {

}
