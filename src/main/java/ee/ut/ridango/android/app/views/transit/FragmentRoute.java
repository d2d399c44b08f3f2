/*
 * Shows one transit route: a title row, a spinner of the route's trips (one per direction) and a
 * list of stop times for the chosen trip. The route and the selected trip are kept as fragment
 * arguments and copied into fields by loadArguments, so they survive recreation. Data comes from
 * the presenter: setRoute requests the route's trips, setRouteTrips fills the spinner, a spinner
 * selection requests that trip's stations, and setStopTimes passes them to the list adapter. Both
 * setters run their bodies on the UI thread.
 */
package ee.ut.ridango.android.app.views.transit;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.adapters.StopsAdapter;
import ee.ut.ridango.android.app.models.transit.TransitRoute;
import ee.ut.ridango.android.app.models.transit.TransitStopTime;
import ee.ut.ridango.android.app.models.transit.TransitTrip;
import ee.ut.ridango.android.app.presenters.TransitRoutePresenter;
import ee.ut.ridango.android.app.views.BaseFragment;
import ee.ut.ridango.android.widgets.rows.RouteRowView;

import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_transit_route)
public class FragmentRoute extends BaseFragment
{
    @Bean
    StopsAdapter adapter;

    @Bean
    TransitRoutePresenter presenter;

    @ViewById
    Spinner routeDirectionSpinner;

    @ViewById
    TextView title;

    @ViewById
    RouteRowView routeTitle;

    @ViewById
    ListView list;

    /**
     * Mirrors the "route" argument and is refreshed only by loadArguments.
     */
    TransitRoute route;

    /**
     * Backs the spinner, so spinner positions index into this list. It stays null until
     * setRouteTrips receives trips.
     */
    private List<TransitTrip> possibleTrips;

    /**
     * Mirrors the "selectedDirectionStop" argument.
     */
    private TransitTrip selectedDirectionTrip;

    /**
     * Creates the fragment without arguments; the route is supplied later through setRoute.
     */
    public static FragmentRoute createInstance()
    {
        return new FragmentRoute_();
    }

    /**
     * Can be called before the view exists. The route is stored as an argument right away, and the
     * binding and loading wait for afterViews, which calls this method again with the stored
     * route.
     */
    public void setRoute(TransitRoute route)
    {
        setFragmentArgument("route", route);
        loadArguments();

        // routeTitle is only bound while a view exists.
        if (getView() != null)
        {
            routeTitle.bind(route);
            presenter.loadRouteTrips(route);
        }
    }

    @AfterInject
    void loadArguments()
    {
        // Both casts yield null when the argument was never set.
        route = (TransitRoute) getFragmentArgument("route");
        selectedDirectionTrip = (TransitTrip) getFragmentArgument("selectedDirectionStop");
    }

    @AfterViews
    void afterViews()
    {
        // The presenter gets this view before any load is started that could call back into it.
        presenter.setView(this);

        list.setAdapter(adapter);

        title.setText(getString(R.string.select_trip_station));

        routeTitle.configureAsTitle();
        // Delayed by 1500 ms so the title is selected, which starts its marquee, only after
        // layout.
        startMarqueeHorizontalScroll();

        routeDirectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // The trip is stored as an argument and then read back, so the field and the
                // argument stay the same. The title and the station load then use that trip.
                setFragmentArgument("selectedDirectionStop", possibleTrips.get(position));
                loadArguments();
                routeTitle.setName(selectedDirectionTrip.getName());
                presenter.loadTripStations(selectedDirectionTrip);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });

        // Restores the route after recreation, or one that was set before the view existed.
        if (route != null)
            setRoute(route);
    }

    @UiThread(delay = 1500)
    void startMarqueeHorizontalScroll()
    {
        if (routeTitle != null)
            routeTitle.setSelected(true);
    }

    @UiThread
    public void setStopTimes(List<TransitStopTime> stopTimes)
    {
        // Drops results that arrive after the fragment has been detached.
        if (!isAdded())
            return;
        adapter.setTransitStopTimes(stopTimes);
    }

    @UiThread
    public void setRouteTrips(List<TransitTrip> trips)
    {
        // Results with no trips, or arriving when detached or without an activity, are ignored,
        // and the spinner keeps its old contents.
        if (!isAdded() || trips == null || getActivity() == null)
            return;

        possibleTrips = trips;
        ArrayAdapter<TransitTrip> directionAdapter = new ArrayAdapter<>(getActivity(), R.layout.layout_transparent_spinner, android.R.id.text1, this.possibleTrips);
        directionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        routeDirectionSpinner.setAdapter(directionAdapter);

        // Re-selects the previously chosen trip by looking it up with equals in the new list.
        if (selectedDirectionTrip != null)
            routeDirectionSpinner.setSelection(possibleTrips.indexOf(selectedDirectionTrip));
    }
}
