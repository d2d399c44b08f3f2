/*
 * Fetches timetable routes for a journey-planner query in the background and gives them to the
 * view set by setView. Unlike the other presenters, it holds its own context, prefs and toast
 * displayer fields instead of inheriting them.
 */
package ee.ut.ridango.android.app.presenters;

import android.content.Context;

import ee.ut.ridango.android.api.requests.GetTimeTableResult;
import ee.ut.ridango.android.api.responses.journeyplanner.RouteResponse;
import ee.ut.ridango.android.app.views.journeyplanner.FragmentJourneyPlannerBase;
import ee.ut.ridango.android.storage.RidangoPrefs_;
import ee.ut.ridango.android.util.events.JourneyPlannerQueryEvent;
import ee.ut.ridango.android.util.utils.ToastDisplayer;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EBean
public class JourneyPlannerRoutesPresenter {

	@RootContext
	Context context;

	@Pref
	RidangoPrefs_ prefs;

	@Bean
	ToastDisplayer toastDisplayer;

	FragmentJourneyPlannerBase view;

	public void setView(FragmentJourneyPlannerBase view) {
		this.view = view;
	}

	@Background
	public void getPotentialToLocations(JourneyPlannerQueryEvent queryEvent) {
		RouteResponse response = GetTimeTableResult.start(context, queryEvent);
		// The query event goes back with the results; a null response is sent as a null list,
		// otherwise only the limited timetable results are passed.
		view.setJourneyResults(queryEvent, response != null ? response.getLimitedTimetableResults() : null);
	}
}
