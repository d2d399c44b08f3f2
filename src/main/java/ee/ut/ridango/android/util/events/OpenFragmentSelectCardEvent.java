/*
 * Carries one int card type mask in a public field.
 */
package ee.ut.ridango.android.util.events;

public class OpenFragmentSelectCardEvent {

    public int cardTypeMask;

    public OpenFragmentSelectCardEvent(int cardTypeMask) {
        this.cardTypeMask = cardTypeMask;
    }

}
