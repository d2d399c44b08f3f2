/*
 * Shows a searchable list of transit stops. Once the views are bound, it registers itself with
 * TransitStationsPresenter and asks it to load stations, and the presenter returns the result
 * through setStations. Every edit in searchEdit triggers another load, and tapping a row posts an
 * OpenStationAllDeparturesEvent for that stop on the bus. The presenter's view reference is
 * cleared when the view is destroyed.
 */
package ee.ut.ridango.android.app.views.transit;

import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.models.transit.TransitStop;
import ee.ut.ridango.android.app.presenters.TransitStationsPresenter;
import ee.ut.ridango.android.app.views.BaseFragment;
import ee.ut.ridango.android.util.events.OpenStationAllDeparturesEvent;
import ee.ut.ridango.android.widgets.RouteTypeToggle;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_transit_stations)
public class FragmentStations
    extends BaseFragment
{

    @Bean
    TransitStationsPresenter presenter;
    @ViewById
    EditText searchEdit;
    @ViewById
    RouteTypeToggle routeTypeToggle;
    @ViewById
    ListView stationsList;
    private List<TransitStop> stations;

    @AfterViews
    void afterViews() {
        // The view is set before loadStations so that results delivered through setStations have a
        // target.
        presenter.setView(this);
        presenter.loadStations();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // With the reference cleared, results that arrive after the view is gone are not pushed to
        // this fragment.
        presenter.setView(null);
    }

    public String getSearchText() {
        // Gives the presenter the current query text.
        return searchEdit.getText().toString();
    }

    @UiThread
    public void setStations(List<TransitStop> stations) {
        // A null list or a detached fragment leaves the previous list and adapter untouched.
        if (stations == null || getActivity() == null) {
            return;
        }

        // The list is kept so that stationClicked can index the same list the adapter displays:
        // row position 2 maps to stations.get(2).
        this.stations = stations;

        // Each row's R.id.title text comes from the corresponding TransitStop's toString.
        ArrayAdapter<TransitStop> adapter = new ArrayAdapter<TransitStop>(
                getActivity(),
                R.layout.layout_list_item,
                R.id.title,
                stations);

        if (stationsList != null) {
            stationsList.setAdapter(adapter);
        }
    }

    @TextChange(R.id.searchEdit)
    void searchTextChange(CharSequence s, TextView tv, int before, int start, int count) {
        presenter.loadStations();
    }

    @ItemClick(R.id.stationsList)
    public void stationClicked(int position) {
        // position is the adapter row, which matches the index into stations stored by
        // setStations.
        bus.post(new OpenStationAllDeparturesEvent(stations.get(position)));
    }
}
