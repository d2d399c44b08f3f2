package ee.ut.ridango.android.util.events;

// Transit tabs: the bus stop search tab was selected
public class SearchBusStopTabEvent {
}
