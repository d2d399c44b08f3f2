package ee.ut.ridango.android.util.events;

// Home tile: open the live map; FragmentHomeDashboard turns it into an OpenTransitMapEvent
public class OpenLiveMapEvent {
}
