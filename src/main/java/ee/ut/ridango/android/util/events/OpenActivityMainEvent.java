package ee.ut.ridango.android.util.events;

// Open Main Activity
public class OpenActivityMainEvent {

}
