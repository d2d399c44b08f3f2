/*
 * Subclass of FragmentStationAllDepartures that does the annotation wiring: injecting arguments
 * and beans, finding views, hooking up clicks and moving the setters onto the main thread. In
 * onCreate it reads the arguments, gets the adapter and presenter, restores saved state and calls
 * loadArguments. After the view is created, onViewChanged finds each view, wires the back button
 * and then calls afterViews. onDestroyView clears every view reference, which is why the parent's
 * setters check views for null. Instances come from createInstance or from the nested builder,
 * which puts the stop into the arguments bundle.
 */
package ee.ut.ridango.android.app.views.transit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.adapters.NextStopTimesAdapter_;
import ee.ut.ridango.android.app.models.transit.StopTime;
import ee.ut.ridango.android.app.models.transit.TransitRoute;
import ee.ut.ridango.android.app.models.transit.TransitStop;
import ee.ut.ridango.android.app.presenters.TransitStationAllDeparturesPresenter_;
import ee.ut.ridango.android.widgets.FavoriteToggle;
import ee.ut.ridango.android.widgets.RouteSelector;

import java.util.List;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentStationAllDepartures_ extends FragmentStationAllDepartures implements HasViews, OnViewChangedListener {

    /**
     * The key read by injectFragmentArguments_ and written by the builder.
     */
    public static final String STOP_ARG = "stop";

    private View contentView_;

    /**
     * Per-fragment notifier that collects the view-changed listener registered during init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this fragment's own while init_ registers its
        // listener, then the previous one is restored so later registrations go to it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view is inflated and after onDestroyView.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating this screen's layout when the parent supplies no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_transit_station_all_departures, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        title = null;
        routesSelector = null;
        departures = null;
        noUpcomingDeparturesMessage = null;
        favoriteToggle = null;
    }

    /**
     * Order matters here. The stop from the STOP_ARG key is injected first, but loadArguments runs
     * last, so its read of the "stopTime" argument is the value stop ends up holding.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        adapter = NextStopTimesAdapter_.getInstance_(getActivity());
        presenter = TransitStationAllDeparturesPresenter_.getInstance_(getActivity());
        restoreSavedInstanceState_(savedInstanceState);
        loadArguments();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, and through it afterViews, once the view hierarchy exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        title = (TextView) hasViews.internalFindViewById(R.id.title);
        routesSelector = (RouteSelector) hasViews.internalFindViewById(R.id.routesSelector);
        departures = (ListView) hasViews.internalFindViewById(R.id.departures);
        noUpcomingDeparturesMessage = (TextView) hasViews.internalFindViewById(R.id.noUpcomingDeparturesMessage);
        favoriteToggle = (FavoriteToggle) hasViews.internalFindViewById(R.id.favoriteToggle);
        // The back button is optional in the layout; a click is forwarded to onHeaderBackPressed
        // only if the button is present.
        View view_headerBackButton = hasViews.internalFindViewById(R.id.headerBackButton);
        if (view_headerBackButton != null) {
            view_headerBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentStationAllDepartures_.this.onHeaderBackPressed();
                }
            });
        }
        // Called last so every view field is set before afterViews uses it.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no arguments or no such key, stop is left unchanged.
        if (args_ != null) {
            if (args_.containsKey(STOP_ARG)) {
                stop = ((TransitStop) args_.getSerializable(STOP_ARG));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves firstStart so restoreSavedInstanceState_ can read it back during the next
        // onCreate.
        outState.putBoolean("firstStart", firstStart);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        firstStart = savedInstanceState.getBoolean("firstStart");
    }

    @Override
    public void setRoutes(final List<TransitRoute> routes) {
        // Posts the parent's setter to the main thread with no delay, so the presenter may call it
        // from any thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                FragmentStationAllDepartures_.super.setRoutes(routes);
            }
        }, 0L);
    }

    @Override
    public void setNextDepartures(final List<? extends StopTime> stopTimes) {
        // The same main-thread hand-off, for departures.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                FragmentStationAllDepartures_.super.setNextDepartures(stopTimes);
            }
        }, 0L);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, FragmentStationAllDepartures> {

        @Override
        public FragmentStationAllDepartures build() {
            FragmentStationAllDepartures_ fragment_ = new FragmentStationAllDepartures_();
            // The builder's accumulated bundle becomes the fragment's arguments, which
            // injectFragmentArguments_ reads back.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ stop(TransitStop stop) {
            args.putSerializable(STOP_ARG, stop);
            return this;
        }
    }
}
