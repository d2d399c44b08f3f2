/*
 * Presenter that loads intercity trips between two zones for a date and gives them to the results
 * fragment set by setView.
 */
package ee.ut.ridango.android.app.presenters;

import ee.ut.ridango.android.api.requests.GetIntercityTrips;
import ee.ut.ridango.android.app.models.intercity.IntercityZone;
import ee.ut.ridango.android.app.views.buy.intercity.FragmentIntercityRouteResults;

import java.util.Calendar;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

@EBean
public class IntercityRouteResultsPresenter extends BasePresenter {

	FragmentIntercityRouteResults view;

	public void setView(FragmentIntercityRouteResults view) {
		this.view = view;
	}

	@Background
	public void getTrips(IntercityZone zone1, IntercityZone zone2, Calendar date) {
		// Whatever the request returns, including null, goes straight to the view.
		view.setIntercityTrips(GetIntercityTrips.start(context, zone1, zone2, date));
	}

}
