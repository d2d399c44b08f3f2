/*
 * Shows the departure times of one transit trip in a list under a route title row. The trip is
 * kept as the fragment argument "trip", so it is read back into the field both at injection and
 * whenever setTrip is called. Once the views exist, afterViews wires the presenter and the list
 * adapter and sets the map button's visibility from the current region. It then replays setTrip,
 * which binds the route row and asks the presenter to load departures. The presenter returns its
 * results through setStopTimes, which always runs on the UI thread.
 */
package ee.ut.ridango.android.app.views.transit;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.adapters.TripDeparturesAdapter;
import ee.ut.ridango.android.app.models.transit.TransitStopTime;
import ee.ut.ridango.android.app.models.transit.TransitTrip;
import ee.ut.ridango.android.app.presenters.TransitTripDeparturesPresenter;
import ee.ut.ridango.android.app.views.BaseFragment;
import ee.ut.ridango.android.storage.CacheManager;
import ee.ut.ridango.android.storage.RidangoPrefs_;
import ee.ut.ridango.android.widgets.rows.RouteRowView;

import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.fragment_transit_trip_departures)
public class FragmentTripDepartures extends BaseFragment {

    @Bean
    CacheManager cache;
    @Bean
    TripDeparturesAdapter adapter;
    @Bean
    TransitTripDeparturesPresenter presenter;

    @Pref
    RidangoPrefs_ prefs;

    @ViewById
    RouteRowView routeTitle;
    @ViewById
    TextView title;
    @ViewById
    ListView list;
    @ViewById
    ImageView openMap;

    private TransitTrip trip;

    public static FragmentTripDepartures createInstance() {
        return new FragmentTripDepartures_();
    }

    public void setTrip(TransitTrip trip) {
        // Storing the trip as a fragment argument rather than only in the field lets it be read
        // back by loadArguments after the framework recreates the fragment.
        setFragmentArgument("trip", trip);
        loadArguments();
        // Before onCreateView the view fields are still null, so binding waits; afterViews calls
        // setTrip again once the views are ready.
        if (getView() != null) {
            routeTitle.bind(trip.route);
            presenter.loadTripDepartures(trip);
        }
    }

    @AfterInject
    void loadArguments() {
        this.trip = (TransitTrip) getFragmentArgument("trip");
    }

    @AfterViews
    void afterViews() {
        presenter.setView(this);
        list.setAdapter(adapter);

        // The map button is shown only when the current region reports a transit map.
        openMap.setVisibility(cache.getCurrentRegion().hasTransitMap() ? View.VISIBLE : View.GONE);

        title.setText(getString(R.string.trip_departure_times));
        routeTitle.configureAsTitle();

        // The trip can already be known here from the arguments read at injection, which is the
        // case when setTrip ran before the view was created.
        if (trip != null) {
            setTrip(trip);
        }

        startMarqueeHorizontalScroll();
    }

    @Click(R.id.openMap)
    public void openMap() {
        // The three trailing nulls leave the remaining map options unset; only the trip id and its
        // route id are passed.
        this.openMap(prefs, trip.id, trip.getRouteId(), null, null, null);
    }

    /**
     * Selects the route title after a delay so that its text starts scrolling.
     */
    @UiThread(delay = 1500)
    void startMarqueeHorizontalScroll() {
        // The delayed task can run after onDestroyView has nulled routeTitle, so the null check is
        // needed.
        if (routeTitle != null) {
            routeTitle.setSelected(true);
        }
    }

    /**
     * The presenter may call this from any thread; the annotation makes the adapter update run on
     * the UI thread.
     */
    @UiThread
    public void setStopTimes(List<TransitStopTime> stopTimes) {
        adapter.setStopTimes(stopTimes);
    }

}
