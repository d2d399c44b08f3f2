/*
 * Carries one int id, set at construction and read via getId.
 */
package ee.ut.ridango.android.util.events;

public class HomeItemSelectedEvent {

    private int id;

    public HomeItemSelectedEvent(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

}
