/*
 * Lists every upcoming departure at one stop, across all routes passing through it. The stop
 * arrives through setStop or the fragment arguments. Once the views exist, afterViews hands it to
 * setStop, which sets the title and favorite and asks the presenter for routes and departures; the
 * results come back through the @UiThread setters. Picking a single route posts an event that
 * opens the single-station screen for that route.
 */
package ee.ut.ridango.android.app.views.transit;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.adapters.NextStopTimesAdapter;
import ee.ut.ridango.android.app.models.transit.StopTime;
import ee.ut.ridango.android.app.models.transit.TransitRoute;
import ee.ut.ridango.android.app.models.transit.TransitStop;
import ee.ut.ridango.android.app.presenters.TransitStationAllDeparturesPresenter;
import ee.ut.ridango.android.app.views.BaseFragment;
import ee.ut.ridango.android.util.events.OpenStationEvent;
import ee.ut.ridango.android.widgets.FavoriteToggle;
import ee.ut.ridango.android.widgets.RouteSelector;

import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_transit_station_all_departures)
public class FragmentStationAllDepartures extends BaseFragment implements RouteSelector.IRouteSelectorListener {
    @Bean
    TransitStationAllDeparturesPresenter presenter;
    @Bean
    NextStopTimesAdapter                 adapter;

    @FragmentArg
    TransitStop                          stop;

    @ViewById
    TextView             title;
    @ViewById
    RouteSelector        routesSelector;
    @ViewById
    ListView             departures;
    @ViewById
    TextView             noUpcomingDeparturesMessage;
    @ViewById
    FavoriteToggle          favoriteToggle;

    public static FragmentStationAllDepartures createInstance() {
        return new FragmentStationAllDepartures_();
    }

    /**
     * Stores the stop under the "stopTime" argument and reads it back. The view work runs only
     * when the view already exists; otherwise afterViews does it later.
     */
    public void setStop(TransitStop stop) {
        setFragmentArgument("stopTime", stop);
        loadArguments();

        if (getView() != null) {
            title.setText(this.stop.name);
            favoriteToggle.setFavorite(this.stop);
            presenter.loadPassThroughRoutes(this.stop);
            presenter.loadNextDepartures(this.stop);
        }
    }

    @AfterInject
    void loadArguments() {
        stop = (TransitStop) getFragmentArgument("stopTime");
    }

    @AfterViews
    void afterViews() {
        presenter.setView(this);
        routesSelector.setListener(this);
        departures.setAdapter(adapter);
        // Runs only when a stop is known, repeating setStop now that the views are there.
        if (stop != null)
            setStop(stop);
    }

    @Override
    public void onRouteSelected(TransitRoute route) {
        // The trip is null, so the station screen opens without a direction filter.
        bus.post(new OpenStationEvent(stop, route, null));
    }

    @UiThread
    public void setRoutes(List<TransitRoute> routes) {
        // The views can be gone by the time this runs. "All" is selected because this screen shows
        // every route.
        if (routesSelector != null) {
            routesSelector.setRoutes(routes);
            routesSelector.setAllSelected();
        }
    }

    @UiThread
    public void setNextDepartures(List<? extends StopTime> stopTimes) {
        adapter.setStopTimes(stopTimes);
        if (stopTimes != null && !stopTimes.isEmpty()) {
            if (noUpcomingDeparturesMessage != null)
                noUpcomingDeparturesMessage.setVisibility(View.GONE);
        } else if (noUpcomingDeparturesMessage != null) {
            noUpcomingDeparturesMessage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAllSelected() {

    }
}
