/*
 * Subclass generated by the annotation processor that performs the injection and view binding
 * declared on FragmentTripDepartures. onCreate builds the prefs and beans, restores saved state
 * and loads arguments. It does this while its own change notifier is installed, so the fragment
 * registers itself as a view listener. onCreateView inflates the layout when the parent supplies
 * no view. onViewCreated then fires onViewChanged, which looks up every bound view, attaches click
 * handlers and finally calls afterViews. onDestroyView drops all view references. The UI-thread
 * methods are overridden to post the parent's body through UiThreadExecutor.
 */
package ee.ut.ridango.android.app.views.transit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.adapters.TripDeparturesAdapter_;
import ee.ut.ridango.android.app.models.transit.TransitStopTime;
import ee.ut.ridango.android.app.presenters.TransitTripDeparturesPresenter_;
import ee.ut.ridango.android.storage.CacheManager_;
import ee.ut.ridango.android.storage.RidangoPrefs_;
import ee.ut.ridango.android.widgets.rows.RouteRowView;

import java.util.List;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentTripDepartures_
    extends FragmentTripDepartures
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener in init_ adds to whichever notifier is installed, so this
        // fragment's notifier must be in place first and the previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so any lookup outside that
        // window yields null views.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The parent's onCreateView normally gives no view, so the layout from the @EFragment
        // annotation is inflated here without attaching it to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_transit_trip_departures, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view references releases the destroyed view hierarchy; a new set is bound
        // on the next onViewChanged.
        contentView_ = null;
        routeTitle = null;
        title = null;
        list = null;
        openMap = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Beans come from getActivity(), so init_ must run in onCreate, after the fragment is
        // attached.
        prefs = new RidangoPrefs_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        cache = CacheManager_.getInstance_(getActivity());
        presenter = TransitTripDeparturesPresenter_.getInstance_(getActivity());
        adapter = TripDeparturesAdapter_.getInstance_(getActivity());
        restoreSavedInstanceState_(savedInstanceState);
        // Arguments are loaded last, after saved state is restored, so the trip field reflects the
        // current argument bundle.
        loadArguments();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This triggers onViewChanged below, which binds the views and then calls afterViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        routeTitle = ((RouteRowView) hasViews.internalFindViewById(R.id.routeTitle));
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        list = ((ListView) hasViews.internalFindViewById(R.id.list));
        openMap = ((ImageView) hasViews.internalFindViewById(R.id.openMap));
        View view_headerBackButton = hasViews.internalFindViewById(R.id.headerBackButton);
        // The back button id may be missing from this layout, so the listener is set only when the
        // view is found.
        if (view_headerBackButton!= null) {
            view_headerBackButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentTripDepartures_.this.onHeaderBackPressed();
                }

            }
            );
        }
        if (openMap!= null) {
            openMap.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentTripDepartures_.this.openMap();
                }

            }
            );
        }
        // afterViews runs only after all view fields and click handlers are assigned, so it can
        // use them directly.
        afterViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // firstStart is written here and read back in restoreSavedInstanceState_, so it survives
        // recreation of the fragment.
        outState.putBoolean("firstStart", firstStart);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            // Nothing to restore on a first creation, so firstStart keeps its current value.
            return ;
        }
        firstStart = savedInstanceState.getBoolean("firstStart");
    }

    @Override
    void startMarqueeHorizontalScroll() {
        // Posts the parent's body to the UI thread after 1500 ms, matching the delay declared on
        // the annotation.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                FragmentTripDepartures_.super.startMarqueeHorizontalScroll();
            }
        }
        , 1500);
    }

    @Override
    public void setStopTimes(final List<TransitStopTime> stopTimes) {
        // A delay of 0 only moves the call onto the UI thread; stopTimes is final so the Runnable
        // can capture it.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                FragmentTripDepartures_.super.setStopTimes(stopTimes);
            }
        }
        , 0);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FragmentTripDepartures>
    {


        @Override
        public FragmentTripDepartures build() {
            // The argument bundle collected by the builder is attached before the fragment is
            // used, so loadArguments in init_ finds the "trip" entry.
            FragmentTripDepartures_ fragment_ = new FragmentTripDepartures_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
