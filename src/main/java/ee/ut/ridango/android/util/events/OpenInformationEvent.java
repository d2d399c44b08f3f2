package ee.ut.ridango.android.util.events;

// Occurs when navigation drawer info is tapped
public class OpenInformationEvent {

}
