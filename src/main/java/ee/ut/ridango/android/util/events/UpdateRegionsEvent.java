package ee.ut.ridango.android.util.events;

// Countries were cached again, so the region spinner is rebuilt
public class UpdateRegionsEvent {
}
