/*
 * Searches locations as the user types and loads favourite stops for the location-query view.
 * Searches are debounced: getPotentialLocations cancels any pending search task and schedules a
 * new one that runs after one second.
 */
package ee.ut.ridango.android.app.presenters;

import ee.ut.ridango.android.api.requests.GetPotentialLocations;
import ee.ut.ridango.android.api.responses.journeyplanner.LocationResponse;
import ee.ut.ridango.android.app.models.Favorites;
import ee.ut.ridango.android.app.models.transit.TransitStop;
import ee.ut.ridango.android.app.views.journeyplanner.FragmentLocationQuery;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.api.BackgroundExecutor;

@EBean
public class LocationQueryPresenter extends BasePresenter {

	FragmentLocationQuery view;

	public void setView(FragmentLocationQuery view) {
		this.view = view;
	}

	public void getPotentialLocations(String locationQuery) {
		// Passing false leaves a search that is already running uninterrupted, so its result can
		// still reach the view; only searches still waiting out their delay are dropped. Two
		// queries typed within a second send only the second.
		BackgroundExecutor.cancelAll("getPotentialLocationsTask", false);
		getPotentialLocationsTask(locationQuery);
	}

	@Background(id = "getPotentialLocationsTask", delay = 1000)
	void getPotentialLocationsTask(String locationQuery) {
		LocationResponse locationResponse = GetPotentialLocations.start(context, prefs.regionId().get(),
				locationQuery);

		if (locationResponse != null && view != null) {
			view.updateLocationList(locationResponse);
		}
	}

	@Background
	public void loadFavorites() {
		Favorites rawFavorites = cacheManager.readFavorites();
		List<TransitStop> favoriteStops = new ArrayList<TransitStop>();
		// Favourite stops are resolved and shown only when the database exists; otherwise the view
		// is not updated.
		if (databaseExists()) {
			favoriteStops = TransitStop.findByFavoriteReference(context, rawFavorites.getStops());
			if (view != null) {
				view.setFavoriteStops(favoriteStops);
			}
		}
	}

}
