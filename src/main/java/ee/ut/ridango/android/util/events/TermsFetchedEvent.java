package ee.ut.ridango.android.util.events;

/**
 * Posted when the valid terms check ends. error is null on success.
 */
public class TermsFetchedEvent {

    public Exception error;

    public TermsFetchedEvent(Exception error) {
        this.error = error;
    }

    public boolean isError() {
        return error != null;
    }

}
