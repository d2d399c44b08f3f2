/*
 * Carries one card id string in a public field, set once by the constructor.
 */
package ee.ut.ridango.android.util.events;

public class DeleteCardEvent {

    public String cardId;

    public DeleteCardEvent(String cardId) {
        this.cardId = cardId;
    }

}
