/*
 * Carries one email string in a public field, stored as given.
 */
package ee.ut.ridango.android.util.events;

public class ChangedBronEmailEvent {

    public String email;

    public ChangedBronEmailEvent(String email) {
        this.email = email;
    }

}
