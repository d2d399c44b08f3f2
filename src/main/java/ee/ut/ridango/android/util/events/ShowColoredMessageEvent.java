package ee.ut.ridango.android.util.events;

/**
 * A message for ColoredToast; type picks the background colour.
 */
public class ShowColoredMessageEvent {

    public enum Type {
        SUCCESS, ERROR
    }

    public Type type;
    public String message;

    public ShowColoredMessageEvent(Type type, String message) {
        this.type = type;
        this.message = message;
    }

}
