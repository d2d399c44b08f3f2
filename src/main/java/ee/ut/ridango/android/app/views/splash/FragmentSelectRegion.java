/*
 * Shows the regions of one country as a list and saves the region the user taps as their choice.
 * The country arrives as a fragment argument. Its regions are read into a field once injection
 * finishes, so the argument must be set before the fragment is created. They are bound to the list
 * once the views exist. A tap writes the region id, region name and country id into preferences,
 * then posts an event on the shared bus asking for the main screen to open.
 */
package ee.ut.ridango.android.app.views.splash;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.models.countries.Country;
import ee.ut.ridango.android.app.models.countries.Region;
import ee.ut.ridango.android.app.views.BaseFragment;
import ee.ut.ridango.android.storage.RidangoPrefs_;
import ee.ut.ridango.android.util.events.OpenActivityMainEvent;
import ee.ut.ridango.android.util.utils.ToastDisplayer;
import ee.ut.ridango.android.widgets.ColoredImageView;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.fragment_select_item)
public class FragmentSelectRegion extends BaseFragment {

    @FragmentArg
    Country country;

    @Pref
    RidangoPrefs_ prefs;

    @Bean
    ToastDisplayer toastDisplayer;

    @ViewById
    TextView title;

    @ViewById
    ColoredImageView headerBackButton;

    @ViewById
    ListView listView;

    private ArrayList<Region> regions;


    /**
     * Packs the country into the fragment's arguments Bundle, which Android keeps when it
     * recreates the fragment, so the country is still there for AfterInject after a restore.
     */
    public static FragmentSelectRegion createFragment(Country country) {
        FragmentSelectRegion fragment = FragmentSelectRegion_.builder()
                .country(country)
                .build();

        return fragment;
    }

    @AfterInject
    public void AfterInject() {
        // Runs before any view exists, so the list is ready for showRegions and for clicks. A null
        // country argument fails here.
        regions = country.getRegions();
    }

    @AfterViews
    public void AfterViews() {
        title.setText(getString(R.string.title_choose_region));
        headerBackButton.setVisibility(View.GONE);
        showRegions();
    }

    /**
     * Returns without binding when the fragment is detached, because the adapter needs a context.
     * Each row writes the region's toString into the view with id title inside layout_list_item.
     */
    public void showRegions() {
        if (getActivity() == null) {
            return;
        }

        ArrayAdapter<Region> listViewAdapter = new ArrayAdapter<Region>(getActivity(),
                R.layout.layout_list_item, R.id.title, regions);
        listView.setAdapter(listViewAdapter);
    }

    @ItemClick(R.id.listView)
    public void listItemClicked(int position) {
        // The position indexes the same list given to the adapter, so the tapped row and the
        // chosen region match.
        Region selectedRegion =  regions.get(position);
        prefs.regionId().put(selectedRegion.id);
        prefs.regionName().put(selectedRegion.name);
        // The country id is stored next to the region so that the saved region always belongs to a
        // known country.
        prefs.countryId().put(country.id);
        bus.post(new OpenActivityMainEvent());
    }

}
