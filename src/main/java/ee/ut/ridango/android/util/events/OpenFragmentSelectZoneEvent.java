package ee.ut.ridango.android.util.events;

public class OpenFragmentSelectZoneEvent {

    // zone type (from or to)
    public String type;

    /**
     * type is a free string; nothing limits it to the two cases.
     */
    public OpenFragmentSelectZoneEvent(String type) {
        this.type = type;
    }
}
