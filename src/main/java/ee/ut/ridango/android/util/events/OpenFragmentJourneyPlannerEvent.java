package ee.ut.ridango.android.util.events;

// Occurs when navigation item is selected
public class OpenFragmentJourneyPlannerEvent {

}
