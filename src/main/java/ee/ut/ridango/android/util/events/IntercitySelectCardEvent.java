/*
 * Carries one int card type mask in a public field, stored unchanged.
 */
package ee.ut.ridango.android.util.events;

public class IntercitySelectCardEvent {

    public int cardTypeMask;

    public IntercitySelectCardEvent(int cardTypeMask) {
        this.cardTypeMask = cardTypeMask;
    }

}
