/*
 * Loads zones for the intercity zone search: all zones, the end zones for a chosen start zone, and
 * cached favourite intercity routes, each fetched in the background and pushed to the view set by
 * setView.
 */
package ee.ut.ridango.android.app.presenters;

import ee.ut.ridango.android.api.requests.GetIntercityAllZones;
import ee.ut.ridango.android.api.requests.GetIntercityEndZones;
import ee.ut.ridango.android.app.models.Favorite;
import ee.ut.ridango.android.app.models.intercity.IntercityZone;
import ee.ut.ridango.android.app.views.buy.intercity.FragmentSearchIntercityZones;

import java.util.ArrayList;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

@EBean
public class IntercityZoneSearchPresenter extends BasePresenter {

	FragmentSearchIntercityZones view;

	public void setView(FragmentSearchIntercityZones view) {
		this.view = view;
	}

	@Background
	public void getZones() {
		view.setAllZones(GetIntercityAllZones.start(context));
	}

	@Background
	public void getDestinationZones(IntercityZone zone1) {
		// Uses the same setter as getZones, so the end-zone list replaces whatever zone list the
		// view had.
		view.setAllZones(GetIntercityEndZones.start(context, zone1.id));
	}

	@Background
	public void loadFavorites() {
		ArrayList<Favorite> intercityRoutes = cacheManager.readFavorites().getIntercityRoutes();
		view.setIntercityRoutes(intercityRoutes);
	}

}
