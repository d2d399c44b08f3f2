/*
 * Shows one transit stop: its name, a spinner of the stops in the same group, the routes passing
 * through it, the next departures and one day's timetable for the chosen route. Input comes in
 * through setTransitStop, which writes stop, route and trip into the fragment arguments.
 * afterViews then asks the presenter for the group stops, and the presenter's results come back
 * through the @UiThread setters. Choosing a stop in the spinner, a route in the selector or a date
 * in the picker each re-runs the matching presenter loads with the current stop, route and date.
 * The chosen date is a static field, so every instance of this fragment shares it.
 */
package ee.ut.ridango.android.app.views.transit;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.adapters.StationStopSpinnerAdapter;
import ee.ut.ridango.android.adapters.TimetableAdapter;
import ee.ut.ridango.android.app.models.countries.Region;
import ee.ut.ridango.android.app.models.transit.StopTime;
import ee.ut.ridango.android.app.models.transit.TransitRoute;
import ee.ut.ridango.android.app.models.transit.TransitStop;
import ee.ut.ridango.android.app.models.transit.TransitStopTime;
import ee.ut.ridango.android.app.models.transit.TransitTrip;
import ee.ut.ridango.android.app.presenters.TransitStationPresenter;
import ee.ut.ridango.android.app.views.BaseFragment;
import ee.ut.ridango.android.storage.CacheManager;
import ee.ut.ridango.android.storage.RidangoPrefs_;
import ee.ut.ridango.android.util.Utils;
import ee.ut.ridango.android.util.events.OpenStationAllDeparturesEvent;
import ee.ut.ridango.android.util.utils.TimeUtil;
import ee.ut.ridango.android.widgets.DatePickerFragment;
import ee.ut.ridango.android.widgets.FavoriteToggle;
import ee.ut.ridango.android.widgets.RouteSelector;
import ee.ut.ridango.android.widgets.rows.DepartureRowView;
import ee.ut.ridango.android.widgets.rows.DepartureRowView_;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.fragment_transit_station)
public class FragmentStation extends BaseFragment implements RouteSelector.IRouteSelectorListener, DatePickerFragment.DateSetListener {
    @Bean
    TransitStationPresenter     presenter;
    @Pref
    RidangoPrefs_               prefs;
    @Bean
    TimetableAdapter            timetableAdapter;

    @InstanceState
    TransitStop                 stop;
    @InstanceState
    TransitRoute                route;
    @InstanceState
    TransitTrip                 trip;

    @ViewById
    TextView                title;
    @ViewById
    FavoriteToggle          favoriteToggle;
    @ViewById
    Spinner                 routeDirectionSpinner;
    @ViewById
    TextView                routeTitle;
    @ViewById
    LinearLayout            nextDeparturesContainer;
    @ViewById
    TextView                noUpcomingDeparturesMessage;
    @ViewById
    TextView                calendarDate;
    @ViewById
    ListView                timetable;
    @ViewById
    RouteSelector           routesSelector;
    @ViewById
    ImageView               openMap;
    @ViewById
    ScrollView              scrollView;
    @ViewById
    View                    timetableEmptyText;
    @Bean
    CacheManager            cache;

    private StationStopSpinnerAdapter stopSpinnerAdapter;
    /**
     * Static, so a date picked on one station screen stays in effect for the next one opened in
     * the same process; it starts at the current moment.
     */
    static Calendar calendar                                                    = Calendar.getInstance();
    /**
     * Stops shown in the spinner, in the same order as its positions; null until setRouteStops
     * runs.
     */
    List<TransitStop> stops;

    public static FragmentStation createInstance() {
        return new FragmentStation_();
    }

    /**
     * Values go into the arguments first and are then copied into the fields, so a fragment
     * recreated from its arguments gets the same stop, route and trip. Must be called before the
     * views are built, because afterViews reads the stop's name.
     */
    public void setTransitStop(TransitStop stop, TransitRoute route, TransitTrip trip) {
        setFragmentArgument("stop", stop);
        setFragmentArgument("route", route);
        setFragmentArgument("trip", trip);
        loadArguments();
    }

    /**
     * Runs after injection as well, so a recreated fragment reloads the three fields from its
     * arguments.
     */
    @AfterInject
    void loadArguments() {
        stop = (TransitStop) getFragmentArgument("stop");
        route = (TransitRoute) getFragmentArgument("route");
        trip = (TransitTrip) getFragmentArgument("trip");
    }

    @AfterViews
    void afterViews() {
        // The presenter gets this view before any load starts, so its results have somewhere to
        // land.
        presenter.setView(this);
        routesSelector.setListener(this);
        timetable.setAdapter(timetableAdapter);
        // The map button is shown only when the current region has a transit map.
        openMap.setVisibility(cache.getCurrentRegion().hasTransitMap() ? View.VISIBLE : View.GONE);
        title.setText(stop.getName());
        // Runs after a delay; see startMarqueeHorizontalScroll.
        startMarqueeHorizontalScroll();
        routeDirectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int index, long l) {
                // The spinner position indexes into stops, so the selected stop replaces the
                // current one. It is also saved as an argument so it survives recreation, and the
                // favorite toggle, title and route list then follow the new stop.
                stop = getSelectedStop();
                setFragmentArgument("stop", stop);
                favoriteToggle.setFavorite(stop);
                initStopDirectionTitle();
                presenter.loadPassThroughRoutes(stop);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });

        // The group stops come back through setRouteStops, which builds the spinner.
        presenter.loadGroupStops(stop);
        calendarDate.setText(TimeUtil.getDayFormatted(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)));
    }

    @UiThread
    public void setRouteStops(List<TransitStop> stops) {
        this.stops = stops;
        buildStopsSpinner();
    }

    @Override
    public void onDateSet(Calendar calendar) {
        FragmentStation.calendar = calendar;
        calendarDate.setText(TimeUtil.getDayFormatted(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)));
        presenter.loadTimetable(stop, route, getTimetableDirectionId(), calendar);
    }

    /**
     * Returns null until stops has been set; otherwise returns the stop at the spinner's selected
     * position.
     */
    public TransitStop getSelectedStop() {
        return stops == null ? null : stops.get(routeDirectionSpinner.getSelectedItemPosition());
    }

    /**
     * Ignored once the fragment is detached, since the result can arrive after the screen has
     * gone.
     */
    @UiThread
    public void setRoutes(List<TransitRoute> routes) {
        if (!isAdded())
            return;

        routesSelector.setRoutes(routes);

        // Keeps the current route if the selector contains it; otherwise falls back to the first
        // route. With routes A and B and a current route C, C is not found, so A is selected. With
        // an empty list the old route is kept and still passed on.
        if (!routesSelector.setSelectedRoute(route)) {
            if (!routes.isEmpty()) {
                route = routes.get(0);
                routesSelector.setSelectedRoute(route);
            }
        }

        // Called in every case, so departures and the timetable load even when the route did not
        // change.
        onRouteSelected(route);
    }

    @Override
    public void onRouteSelected(TransitRoute route) {
        // Saved as an argument as well as a field so the choice survives recreation.
        setFragmentArgument("route", route);
        this.route = route;

        initStopDirectionTitle();

        if (stopSpinnerAdapter != null)
            stopSpinnerAdapter.setRoute(route);

        // Both loads use the same direction filter so the next departures and the timetable agree.
        String direction = getTimetableDirectionId();

        presenter.loadNextDepartures(stop, route, direction);
        presenter.loadTimetable(stop, route, direction, calendar);
    }

    private void initStopDirectionTitle() {
        routeTitle.setText(stop.getNameWithDirection(getActivity(), route));
    }

    @Override
    public void onAllSelected() {
        // Hands off to the all-departures screen for the current stop through the event bus.
        bus.post(new OpenStationAllDeparturesEvent(stop));
    }

    @UiThread
    public void setNextDepartures(List<? extends StopTime> nextDepartures) {
        if (!isAdded())
            return;

        // Each call rebuilds the list from scratch, so old rows never pile up.
        nextDeparturesContainer.removeAllViews();

        if (nextDepartures != null && !nextDepartures.isEmpty()) {
            for (StopTime nextDeparture : nextDepartures) {
                DepartureRowView departureRowView = DepartureRowView_.build(getActivity());
                nextDeparturesContainer.addView(departureRowView);
                departureRowView.bind(nextDeparture);
            }
        } else {
            // With null or empty input, the message view is made visible and placed in the emptied
            // container in place of rows.
            noUpcomingDeparturesMessage.setVisibility(View.VISIBLE);
            nextDeparturesContainer.addView(noUpcomingDeparturesMessage);
        }
    }

    @Click(R.id.calendarDate)
    public void showTimePickerDialog() {
        // Without an activity there is no fragment manager to show the dialog with.
        if (getActivity() == null)
            return;
        // The picker starts on the shared date and reports back through onDateSet.
        DatePickerFragment datePickerFragment = DatePickerFragment.newInstance(calendar);
        datePickerFragment.setListener(this);
        datePickerFragment.show(getActivity().getSupportFragmentManager(), "timePicker");
    }

    private void buildStopsSpinner() {
        if (!isAdded())
            return;

        // Nothing to build until setRouteStops has provided the list.
        if (stops == null)
            return;

        // A new adapter is made on each call and kept, so onRouteSelected can pass later route
        // changes to it.
        stopSpinnerAdapter = new StationStopSpinnerAdapter(getActivity(), stops, route);
        routeDirectionSpinner.setAdapter(stopSpinnerAdapter);
        // Preselects the current stop by its position in the list.
        routeDirectionSpinner.setSelection(stops.indexOf(stop));
    }

    /**
     * Runs 300 ms later on the main thread; the isAdded check covers the fragment being detached
     * during that wait.
     */
    @UiThread(delay = 300)
    public void setTimetable(ArrayList<ArrayList<TransitStopTime>> rawTimetable) {
        if (!isAdded())
            return;

        // The adapter receives the data in every case, including null or empty, before the
        // visibility is switched.
        timetableAdapter.setGroupedTimes(rawTimetable);

        if (rawTimetable == null || rawTimetable.isEmpty()) {
            timetable.setVisibility(View.GONE);
            timetableEmptyText.setVisibility(View.VISIBLE);
        } else {
            timetableEmptyText.setVisibility(View.GONE);
            timetable.setVisibility(View.VISIBLE);
            // The height is recomputed from the rows just set, after the list is made visible.
            Utils.setListViewHeightBasedOnChildren(timetable);
        }
    }

    /**
     * Runs 1.5 s after being scheduled. A TextView with marquee ellipsizing scrolls only while it
     * is selected, and the null check covers views already released by then.
     */
    @UiThread(delay = 1500)
    void startMarqueeHorizontalScroll() {
        if (routeTitle != null) {
            routeTitle.setSelected(true);
        }
    }

    @Click(R.id.openMap)
    public void openMap() {
        // Centers on the current stop's coordinates and code; the two nulls are passed on
        // unchanged.
        openMap(prefs, null, null, stop.lat, stop.lon, stop.stopCode);
    }

    // The timetable is filtered by trip direction only in the Gotland region
    private String getTimetableDirectionId() {
        // Returns null outside that region or when no trip was given, as when this screen is
        // opened from the all-departures screen.
        return Region.isGotland(cache.getCurrentRegion()) && trip != null ? trip.directionId : null;
    }
}
