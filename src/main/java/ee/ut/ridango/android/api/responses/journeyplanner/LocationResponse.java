/*
 * Wraps a journey-planner location lookup result and exposes its station list through null-safe
 * accessors; getStationLocations walks locationResult.from, and hasLocations and get both build on
 * it.
 */
package ee.ut.ridango.android.api.responses.journeyplanner;

import ee.ut.ridango.android.app.models.journeyplanner.LocationResult;
import ee.ut.ridango.android.app.models.journeyplanner.StationLocation;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class LocationResponse implements Serializable {

    @JsonProperty("findlocationresult")
    public LocationResult locationResult;

    public List<StationLocation> getStationLocations() {
        if (locationResult != null && locationResult.from != null) {
            return locationResult.from.stationLocations;
        }
        return null;
    }

    public boolean hasLocations() {
        return getStationLocations() != null && !getStationLocations().isEmpty();
    }

    /**
     * Returns null when there are no locations; otherwise List.get throws for a position outside
     * the list.
     */
    public StationLocation get(int position) {
        if (hasLocations()) {
            return getStationLocations().get(position);
        }
        return null;
    }

}
