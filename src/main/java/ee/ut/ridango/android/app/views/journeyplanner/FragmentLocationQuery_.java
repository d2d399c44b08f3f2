/*
 * Subclass that fills the injected fields, inflates the layout, finds the views, wires the click
 * handlers and moves the @UiThread methods onto the main thread. onCreate runs init_ for beans,
 * the input method service and saved state. onCreateView then inflates the layout, and
 * onViewCreated fires the notifier. The notifier calls onViewChanged, which binds the views and
 * finally calls afterViews. onDestroyView nulls every view field again, and instances are made
 * through builder().build().
 */
package ee.ut.ridango.android.app.views.journeyplanner;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.adapters.JourneyPlannerLocationQueryAdapter_;
import ee.ut.ridango.android.api.responses.journeyplanner.LocationResponse;
import ee.ut.ridango.android.app.models.transit.TransitStop;
import ee.ut.ridango.android.app.presenters.LocationQueryPresenter_;
import ee.ut.ridango.android.util.utils.ToastDisplayer_;

import java.util.List;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentLocationQuery_
    extends FragmentLocationQuery
    implements HasViews, OnViewChangedListener
{


    /**
     * Root view; null before onCreateView and after onDestroyView, and internalFindViewById
     * returns null in both cases.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so the registration inside init_ lands on it, then
        // puts the previous notifier back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass is kept; only when it returns null is the layout inflated,
        // unattached so the fragment manager can attach it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_journey_planner_location_query, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the views lets checks such as the one in clearSearch detect that the view is
        // gone.
        contentView_ = null;
        keyBoardClosedLayoutContainer = null;
        locationsList = null;
        title = null;
        locationSearchEdit = null;
        searchSpinner = null;
        favoritesContainer = null;
        favoriteArea = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inputMethodManager = ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
        imm = ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
        // Each bean comes from getInstance_ with the host activity, so the activity must exist by
        // onCreate.
        toastDisplayer = ToastDisplayer_.getInstance_(getActivity());
        presenter = LocationQueryPresenter_.getInstance_(getActivity());
        locationsAdapter = JourneyPlannerLocationQueryAdapter_.getInstance_(getActivity());
        journeyPlannerLocationQueryAdapter = JourneyPlannerLocationQueryAdapter_.getInstance_(getActivity());
        // Restores firstStart when saved state exists.
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only now, when contentView_ is set and lookups can succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentLocationQuery_.FragmentBuilder_ builder() {
        return new FragmentLocationQuery_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the layout lacks that id.
        keyBoardClosedLayoutContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.keyBoardClosedLayoutContainer));
        locationsList = ((ListView) hasViews.internalFindViewById(R.id.locationsList));
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        locationSearchEdit = ((EditText) hasViews.internalFindViewById(R.id.locationSearchEdit));
        searchSpinner = ((ProgressBar) hasViews.internalFindViewById(R.id.searchSpinner));
        favoritesContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.favoritesContainer));
        favoriteArea = ((LinearLayout) hasViews.internalFindViewById(R.id.favoriteArea));
        final View view_headerBackButton = hasViews.internalFindViewById(R.id.headerBackButton);
        final View view_currentGpsLocation = hasViews.internalFindViewById(R.id.currentGpsLocation);
        // The back button and the GPS button are optional; listeners are set only when the views
        // exist.
        if (view_headerBackButton!= null) {
            view_headerBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onHeaderBackPressed();
                }
            }
            );
        }
        if (view_currentGpsLocation!= null) {
            view_currentGpsLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onUseCurrentLocationClick();
                }
            }
            );
        }
        if (locationsList!= null) {
            // Forwards only the tapped position; locationClicked resolves it against the stored
            // response.
            locationsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    locationClicked(position);
                }
            });
        }
        // Runs last, so afterViews sees every view field already bound.
        afterViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves firstStart under "firstStart", the key restoreSavedInstanceState_ reads.
        outState .putBoolean("firstStart", firstStart);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState== null) {
            return ;
        }
        firstStart = savedInstanceState.getBoolean("firstStart");
    }

    /**
     * Builds FragmentLocationQuery_ instances with the given arguments.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentLocationQuery_.FragmentBuilder_, FragmentLocationQuery>
    {




        @Override
        public FragmentLocationQuery build() {
            // Each build makes a fresh fragment carrying the builder's arguments.
            FragmentLocationQuery_ fragment_ = new FragmentLocationQuery_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

    @Override
    public void clearSearch() {
        // The body is queued on the main thread with no delay, so the text is cleared after this
        // call returns, even when it is called from the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                FragmentLocationQuery_.super.clearSearch();
            }
        }, 0);
    }

    @Override
    public void updateLocationList(final LocationResponse response) {
        // The response is captured in a final parameter so the presenter can call from any thread
        // and the list still changes on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                FragmentLocationQuery_.super.updateLocationList(response);
            }
        }, 0);
    }

    @Override
    public void setFavoriteStops(final List<TransitStop> stops) {
        // Same as updateLocationList: the stops list is captured and the rows are rebuilt on the
        // main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                FragmentLocationQuery_.super.setFavoriteStops(stops);
            }
        }, 0);
    }

}
