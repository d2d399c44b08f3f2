/*
 * Lets the user pick a journey start or end point by typing a search, tapping a search result,
 * tapping a favourite stop, or using the current GPS fix. Typed text of two or more characters
 * goes to the presenter, which answers through updateLocationList and setFavoriteStops. A choice
 * from the current GPS fix, a search result or a favourite stop is posted as a
 * JourneyLocationSelectedEvent tagged with queryType. The title is set only in afterViews, so
 * setType should come before the view is built; a later call changes the posted events but not the
 * title.
 */
package ee.ut.ridango.android.app.views.journeyplanner;

import android.location.Location;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.adapters.JourneyPlannerLocationQueryAdapter;
import ee.ut.ridango.android.api.responses.journeyplanner.LocationResponse;
import ee.ut.ridango.android.app.models.journeyplanner.StationLocation;
import ee.ut.ridango.android.app.models.transit.TransitStop;
import ee.ut.ridango.android.app.presenters.LocationQueryPresenter;
import ee.ut.ridango.android.util.events.JourneyLocationSelectedEvent;
import ee.ut.ridango.android.util.location.CurrentLocationManager;
import ee.ut.ridango.android.util.utils.ToastDisplayer;
import ee.ut.ridango.android.widgets.rows.FavoriteStopRow;
import ee.ut.ridango.android.widgets.rows.FavoriteStopRow_;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

@EFragment(R.layout.fragment_journey_planner_location_query)
public class FragmentLocationQuery extends BaseNoToolbarFragment {

    @SystemService InputMethodManager imm;
    @Bean ToastDisplayer toastDisplayer;
    @Bean LocationQueryPresenter presenter;
    @Bean JourneyPlannerLocationQueryAdapter locationsAdapter;
    @Bean JourneyPlannerLocationQueryAdapter journeyPlannerLocationQueryAdapter;

    @ViewById RelativeLayout keyBoardClosedLayoutContainer;
    @ViewById ListView locationsList;
    @ViewById TextView title;
    @ViewById EditText locationSearchEdit;
    @ViewById ProgressBar searchSpinner;
    @ViewById LinearLayout favoritesContainer;
    @ViewById LinearLayout favoriteArea;

    /**
     * Tags every posted selection and picks the title; a null value shows the "to" title.
     */
    private FragmentJourneyPlanner.FromTo queryType;
    /**
     * Last search result, set only by updateLocationList; locationClicked maps list positions into
     * it, so the list must be showing this same response.
     */
    private LocationResponse response;

    public static FragmentLocationQuery createInstance() {
        return FragmentLocationQuery_.builder().build();
    }

    /**
     * Registers this fragment with the presenter before loading favourites, so the presenter has a
     * view to answer to.
     */
    @AfterViews void afterViews() {
        presenter.setView(FragmentLocationQuery.this);
        // Clearing leaves empty text, which fails the length check in the watcher, so it never
        // starts a search.
        clearSearch();
        presenter.loadFavorites();
        locationsList.setAdapter(locationsAdapter);
        // FROM gives from_title; any other value, including null, gives to_title.
        title.setText(queryType == FragmentJourneyPlanner.FromTo.FROM ? getString(R.string.from_title) : getString(R.string.to_title));
        addTextWatcher();
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Clears the presenter's view reference once the views are torn down.
        presenter.setView(null);
    }

    @Click(R.id.currentGpsLocation) public void onUseCurrentLocationClick() {
        // The result can be null, for example with no fix yet, in which case a toast is shown
        // instead of posting.
        Location currentLocation = CurrentLocationManager.getCurrentLocation();
        if (currentLocation != null) {
            bus.post(new JourneyLocationSelectedEvent(queryType, currentLocation));
        } else {
            toastDisplayer.showToast(R.string.cannot_get_your_gps_location);
        }
    }

    @ItemClick(R.id.locationsList) public void locationClicked(final int position) {
        // Null entries are ignored and nothing is posted.
        StationLocation location = response.get(position);
        if (location != null) {
            bus.post(new JourneyLocationSelectedEvent(queryType, location));
        }
    }

    public void setType(FragmentJourneyPlanner.FromTo queryType) {
        this.queryType = queryType;
        // Clears text left over from the other end's search.
        clearSearch();
    }

    @UiThread public void clearSearch() {
        // The field is null before the views are bound and after onDestroyView, so the call then
        // does nothing.
        if (locationSearchEdit != null) {
            locationSearchEdit.setText(null);
        }
    }

    public void addTextWatcher() {
        locationSearchEdit.addTextChangedListener(
                new TextWatcher() {
                    @Override public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {}

                    @Override public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                        // "a" sends nothing; "ab" requests locations and shows the spinner, which
                        // updateLocationList hides again.
                        if (s.length() > 1) {
                            presenter.getPotentialLocations(s.toString());
                            searchSpinner.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override public void afterTextChanged(final Editable s) {}
                }
                                                     );
    }

    @UiThread public void updateLocationList(LocationResponse response) {
        searchSpinner.setVisibility(View.GONE);
        this.response = response;
        // With results the list is shown and the keyboard-closed container hidden; with none it is
        // the reverse.
        if (response.hasLocations()) {
            locationsList.setVisibility(View.VISIBLE);
            keyBoardClosedLayoutContainer.setVisibility(View.GONE);
        } else {
            locationsList.setVisibility(View.GONE);
            keyBoardClosedLayoutContainer.setVisibility(View.VISIBLE);
        }

        locationsAdapter.updateAdapter(response);
    }

    @UiThread public void setFavoriteStops(List<TransitStop> stops) {

        // Old rows are removed first, so repeated calls don't stack duplicate favourites.
        favoritesContainer.removeAllViews();
        // Null or empty input hides the whole favourites area.
        if (stops != null && !stops.isEmpty()) {
            favoriteArea.setVisibility(View.VISIBLE);
            for (final TransitStop stop : stops) {

                FavoriteStopRow favoriteRow = FavoriteStopRow_.build(getActivity());
                favoriteRow.bind(stop);
                favoriteRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each row captures its own stop, so tapping it posts that stop's
                        // location.
                        EventBus.getDefault().post(new JourneyLocationSelectedEvent(queryType, stop.getStationLocation()));
                    }
                });
                favoritesContainer.addView(favoriteRow);
            }

        } else {
            favoriteArea.setVisibility(View.GONE);
        }

    }

}
