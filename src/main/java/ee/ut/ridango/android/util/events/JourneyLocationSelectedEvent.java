/*
 * Pairs a FragmentJourneyPlanner.FromTo query type with either a StationLocation or a device
 * Location. Each constructor sets only one of the two, leaving the other null, so receivers must
 * check which one is present before using it.
 */
package ee.ut.ridango.android.util.events;

import android.location.Location;

import ee.ut.ridango.android.app.models.journeyplanner.StationLocation;
import ee.ut.ridango.android.app.views.journeyplanner.FragmentJourneyPlanner;

public class JourneyLocationSelectedEvent {
    public FragmentJourneyPlanner.FromTo queryType;
    public StationLocation location;
    public Location userLocation;


    public JourneyLocationSelectedEvent(FragmentJourneyPlanner.FromTo queryType, StationLocation location) {
        this.queryType = queryType;
        this.location = location;
    }

    public JourneyLocationSelectedEvent(FragmentJourneyPlanner.FromTo queryType, Location userLocation) {
        this.queryType = queryType;
        this.userLocation = userLocation;
    }
}
