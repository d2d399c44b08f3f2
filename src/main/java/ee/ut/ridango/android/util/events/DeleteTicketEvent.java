/*
 * Carries one document number string, docNum, in a public field.
 */
package ee.ut.ridango.android.util.events;

public class DeleteTicketEvent {
    public String docNum;

    public DeleteTicketEvent(String docNum) {
        this.docNum = docNum;
    }
}
