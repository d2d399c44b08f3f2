/*
 * Subclass of FragmentStation that supplies its bean injection, view binding, saved state and
 * UI-thread dispatch at runtime. onCreate runs init_ under this fragment's own
 * OnViewChangedNotifier, onCreateView provides the content view, and onViewCreated fires that
 * notifier so onViewChanged looks up every widget, attaches click handlers and then calls
 * afterViews. The fields firstStart, route, stop and trip round-trip through the saved-state
 * Bundle. Setter overrides rerun the parent's logic on the UI thread, some after a delay.
 * onDestroyView drops every view reference until the next view is bound.
 */
package ee.ut.ridango.android.app.views.transit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.adapters.TimetableAdapter_;
import ee.ut.ridango.android.app.models.transit.StopTime;
import ee.ut.ridango.android.app.models.transit.TransitRoute;
import ee.ut.ridango.android.app.models.transit.TransitStop;
import ee.ut.ridango.android.app.models.transit.TransitStopTime;
import ee.ut.ridango.android.app.models.transit.TransitTrip;
import ee.ut.ridango.android.app.presenters.TransitStationPresenter_;
import ee.ut.ridango.android.storage.CacheManager_;
import ee.ut.ridango.android.storage.RidangoPrefs_;
import ee.ut.ridango.android.widgets.FavoriteToggle;
import ee.ut.ridango.android.widgets.RouteSelector;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentStation_
    extends FragmentStation
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier makes the registerOnViewChangedListener call inside
        // init_ attach to it, and the previous notifier is put back afterwards so the shared slot
        // is left as it was found.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so injected beans, restored fields and loaded
        // arguments are already in place when the parent's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // With no content view (before onCreateView or after onDestroyView) every lookup yields
        // null, and onViewChanged then skips wiring for those widgets.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent wins; fragment_transit_station is inflated only as a
        // fallback, with attachToRoot false because the fragment manager attaches the returned
        // view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_transit_station, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, all widget fields stay null until onViewChanged rebinds them for a new view,
        // so any code that runs in between has to tolerate null widgets.
        contentView_ = null;
        title = null;
        routeTitle = null;
        routeDirectionSpinner = null;
        routesSelector = null;
        nextDeparturesContainer = null;
        noUpcomingDeparturesMessage = null;
        calendarDate = null;
        timetable = null;
        scrollView = null;
        favoriteToggle = null;
        openMap = null;
        timetableEmptyText = null;
    }

    /**
     * Beans are obtained first, then saved state is restored, and loadArguments runs last, after
     * both are set.
     */
    private void init_(Bundle savedInstanceState) {
        prefs = new RidangoPrefs_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        cache = CacheManager_.getInstance_(getActivity());
        presenter = TransitStationPresenter_.getInstance_(getActivity());
        timetableAdapter = TimetableAdapter_.getInstance_(getActivity());
        // Returns early on a null Bundle, which happens on first creation, leaving the fields at
        // their defaults.
        restoreSavedInstanceState_(savedInstanceState);
        loadArguments();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged on this fragment, the listener registered in init_, now that the
        // inflated view can be searched.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * The builder collects arguments, and build() passes them to a new FragmentStation_ through
     * setArguments.
     */
    public static FragmentStation_.FragmentBuilder_ builder() {
        return new FragmentStation_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast result is null if the id is absent from the inflated layout; the fields are
        // assigned without checks.
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        routeTitle = ((TextView) hasViews.internalFindViewById(R.id.routeTitle));
        routeDirectionSpinner = ((Spinner) hasViews.internalFindViewById(R.id.routeDirectionSpinner));
        routesSelector = ((RouteSelector) hasViews.internalFindViewById(R.id.routesSelector));
        nextDeparturesContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.nextDeparturesContainer));
        noUpcomingDeparturesMessage = ((TextView) hasViews.internalFindViewById(R.id.noUpcomingDeparturesMessage));
        calendarDate = ((TextView) hasViews.internalFindViewById(R.id.calendarDate));
        timetable = ((ListView) hasViews.internalFindViewById(R.id.timetable));
        scrollView = ((ScrollView) hasViews.internalFindViewById(R.id.scrollView));
        favoriteToggle = ((FavoriteToggle) hasViews.internalFindViewById(R.id.favoriteToggle));
        openMap = ((ImageView) hasViews.internalFindViewById(R.id.openMap));
        timetableEmptyText = hasViews.internalFindViewById(R.id.timetableEmptyText);
        View view_headerBackButton = hasViews.internalFindViewById(R.id.headerBackButton);
        View view_calendarButton = hasViews.internalFindViewById(R.id.calendarButton);
        // Click handlers are attached only to views that were actually found; each one forwards to
        // the matching method on this fragment.
        if (view_headerBackButton!= null) {
            view_headerBackButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentStation_.this.onHeaderBackPressed();
                }

            }
            );
        }
        if (view_calendarButton!= null) {
            view_calendarButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentStation_.this.showTimePickerDialog();
                }

            }
            );
        }
        if (openMap!= null) {
            openMap.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentStation_.this.openMap();
                }

            }
            );
        }
        // afterViews is called last, so every widget field and click handler is set before it
        // runs.
        afterViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in restoreSavedInstanceState_, and route, stop and
        // trip are stored with putSerializable.
        outState.putBoolean("firstStart", firstStart);
        outState.putSerializable("route", route);
        outState.putSerializable("stop", stop);
        outState.putSerializable("trip", trip);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        firstStart = savedInstanceState.getBoolean("firstStart");
        // getSerializable returns null for a key that is absent, so route, stop or trip can be
        // null after a restore.
        route = ((TransitRoute) savedInstanceState.getSerializable("route"));
        stop = ((TransitStop) savedInstanceState.getSerializable("stop"));
        trip = ((TransitTrip) savedInstanceState.getSerializable("trip"));
    }

    @Override
    public void setRouteStops(final List<TransitStop> stops) {
        // Runs the parent's setter on the UI thread with no delay, so presenters can call this
        // method from any thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentStation_.super.setRouteStops(stops);
            }

        }
        , 0);
    }

    @Override
    public void setRoutes(final List<TransitRoute> routes) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentStation_.super.setRoutes(routes);
            }

        }
        , 0);
    }

    @Override
    public void setNextDepartures(final List<? extends StopTime> stopTimes) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentStation_.super.setNextDepartures(stopTimes);
            }

        }
        , 0);
    }

    @Override
    public void setTimetable(final ArrayList<ArrayList<TransitStopTime>> groupedStopTimes) {
        // The timetable update is held back 300 ms before the parent's setTimetable runs on the UI
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentStation_.super.setTimetable(groupedStopTimes);
            }

        }
        , 300);
    }

    @Override
    void startMarqueeHorizontalScroll() {
        // The parent's marquee start is deferred by 1500 ms and then run on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentStation_.super.startMarqueeHorizontalScroll();
            }

        }
        , 1500);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentStation_.FragmentBuilder_, FragmentStation>
    {


        @Override
        public FragmentStation build() {
            // The builder instantiates this subclass rather than FragmentStation, so injection and
            // view binding take place.
            FragmentStation_ fragment_ = new FragmentStation_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
