/*
 * Lets the user pick an intercity zone by typing. With no startZone it lists origin zones and
 * saved intercity favorites; with a startZone it lists the destination zones for it. The presenter
 * loads the data and calls back into setAllZones and setIntercityRoutes. Each text change
 * re-filters the stored zones into the adapter by case-insensitive substring. A tap posts an
 * IntercityZoneSelectedEvent on the bus with the zone in the origin or destination slot. Methods
 * that touch widgets are marked to run on the main thread, so presenter callbacks from other
 * threads can call them.
 */
package ee.ut.ridango.android.app.views.buy.intercity;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.adapters.IntercityZonesListAdapter;
import ee.ut.ridango.android.app.models.Favorite;
import ee.ut.ridango.android.app.models.intercity.IntercityZone;
import ee.ut.ridango.android.app.presenters.IntercityZoneSearchPresenter;
import ee.ut.ridango.android.app.views.BaseFragment;
import ee.ut.ridango.android.util.events.IntercityZoneSelectedEvent;
import ee.ut.ridango.android.widgets.rows.FavoriteIntercityRouteRow;
import ee.ut.ridango.android.widgets.rows.FavoriteIntercityRouteRow_;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_buy_intercity_search_zone)
public class FragmentSearchIntercityZones extends BaseFragment {

    @FragmentArg
    IntercityZone startZone;

    @ViewById
    RelativeLayout keyBoardClosedLayoutContainer;

    @ViewById
    RelativeLayout locationsListContainer;

    @ViewById
    ListView locationsList;

    @ViewById
    TextView title;

    @ViewById
    EditText locationSearchEdit;

    @ViewById
    ProgressBar searchSpinner;

    @ViewById
    ScrollView intercityRoutesContainer;

    @ViewById
    LinearLayout intercityRoutesList;

    @Bean
    IntercityZoneSearchPresenter presenter;

    @Bean
    IntercityZonesListAdapter adapter;

    /**
     * Last full zone list from the presenter. It is null until the first setAllZones, and
     * filtering does nothing while it is null.
     */
    private ArrayList<IntercityZone> allZones;

    public static FragmentSearchIntercityZones createInstance(IntercityZone startZone) {
        return FragmentSearchIntercityZones_.builder().startZone(startZone).build();
    }

    @AfterInject
    void afterInject() {
        // The presenter gets its view right after injection, before any widget is bound. Loading
        // starts only later, in afterViews.
        presenter.setView(this);
    }

    @AfterViews
    void afterViews() {
        clearSearch();
        // Origin mode hides the results container until the user types and loads favorites
        // instead. Destination mode shows results at once.
        if (startZone != null) {
            locationsListContainer.setVisibility(View.VISIBLE);
        } else {
            locationsListContainer.setVisibility(View.GONE);
            presenter.loadFavorites();
        }
        locationsList.setAdapter(adapter);
        if (startZone == null) {
            presenter.getZones();
        } else {
            presenter.getDestinationZones(startZone);
        }
        title.setText((startZone == null)
                ? getString(R.string.from_title)
                : getString(R.string.to_title));
        // Added last, with a delay, so the clearing queued above does not trigger a filter pass.
        addTextWatcher();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focuses the search box and asks for the soft keyboard on every resume. Skipped when the
        // fragment has no activity.
        locationSearchEdit.requestFocus();
        if (getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(locationSearchEdit, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    @UiThread
    public void clearSearch() {
        // The field is null after onDestroyView, so a queued call that runs late does nothing.
        if (locationSearchEdit != null) {
            locationSearchEdit.setText(null);
        }
    }

    @UiThread(delay = 100)
    public void addTextWatcher() {
        locationSearchEdit.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The spinner is shown on every edit, and filterZones hides it only once zones
                // have loaded; until then it stays visible.
                locationsListContainer.setVisibility(View.VISIBLE);
                searchSpinner.setVisibility(View.VISIBLE);
                filterZones();
            }
        });
    }

    @UiThread
    public void filterZones() {
        if (allZones == null) {
            return;
        }
        searchSpinner.setVisibility(View.GONE);
        ArrayList<IntercityZone> filteredLocations = new ArrayList<>();
        // Both sides are lower-cased before contains, so the text "TAR" keeps a zone named
        // "Tartu". Zones with a null name never match, and empty text restores the full list.
        if (!locationSearchEdit.getText().toString().isEmpty()) {
            locationsListContainer.setVisibility(View.VISIBLE);
            for (IntercityZone it : allZones) {
                if (it.name != null
                        && it.name.toLowerCase().contains(locationSearchEdit.getText().toString().toLowerCase())) {
                    filteredLocations.add(it);
                }
            }
        } else {
            filteredLocations.addAll(allZones);
        }
        adapter.updateAdapter(filteredLocations);
    }

    @UiThread
    public void setAllZones(ArrayList<IntercityZone> allZones) {
        this.allZones = allZones;
        // Re-filters straight away, so text typed before the load is applied to the new list.
        filterZones();
    }

    @UiThread
    public void setIntercityRoutes(ArrayList<Favorite> intercityFavoriteRoutes) {
        // An empty list hides the favorites block. Otherwise the rows are rebuilt from scratch, so
        // repeated calls do not stack duplicate rows.
        if (intercityFavoriteRoutes.isEmpty()) {
            intercityRoutesContainer.setVisibility(View.GONE);
        } else {
            intercityRoutesContainer.setVisibility(View.VISIBLE);
            intercityRoutesList.removeAllViews();
            for (Favorite f : intercityFavoriteRoutes) {
                FavoriteIntercityRouteRow row = FavoriteIntercityRouteRow_.build(getActivity());
                row.bind(f);
                intercityRoutesList.addView(row);
            }
        }
    }

    @ItemClick(R.id.locationsList)
    void onListItemClick(int position) {
        // Position indexes the filtered adapter contents.
        IntercityZone selectedZone = adapter.getItem(position);
        // Destination mode puts the choice in the second slot and leaves the origin null; origin
        // mode does the reverse.
        if (this.startZone != null) {
            bus.post(new IntercityZoneSelectedEvent(null, selectedZone));
        } else {
            bus.post(new IntercityZoneSelectedEvent(selectedZone, null));
        }
    }
}
