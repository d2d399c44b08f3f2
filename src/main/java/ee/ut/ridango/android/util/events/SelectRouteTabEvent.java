package ee.ut.ridango.android.util.events;

// Transit tabs: the routes tab was selected
public class SelectRouteTabEvent {
}
