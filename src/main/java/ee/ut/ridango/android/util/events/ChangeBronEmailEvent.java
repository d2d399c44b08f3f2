/*
 * Carries no data; its explicit no-argument constructor does nothing.
 */
package ee.ut.ridango.android.util.events;

public class ChangeBronEmailEvent {

    public ChangeBronEmailEvent() {
    }

}
