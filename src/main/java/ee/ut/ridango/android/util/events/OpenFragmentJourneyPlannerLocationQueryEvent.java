/*
 * Carries only a FragmentJourneyPlanner.FromTo query type and no location, unlike
 * JourneyLocationSelectedEvent, which pairs the same type with one.
 */
package ee.ut.ridango.android.util.events;

import ee.ut.ridango.android.app.views.journeyplanner.FragmentJourneyPlanner;

public class OpenFragmentJourneyPlannerLocationQueryEvent {

    public FragmentJourneyPlanner.FromTo queryType;

    public OpenFragmentJourneyPlannerLocationQueryEvent(FragmentJourneyPlanner.FromTo queryType) {
        this.queryType = queryType;
    }

}
