/*
 * Shows the transit stops of the local database so the user can pick the origin or destination
 * zone, chosen by the type argument. After the views are bound, showZones fills the list when the
 * database exists. While the database is downloading, or once it has just started a download,
 * showZones shows the message view and polls itself every ten seconds through tryAgain. A tap
 * posts a ZoneSelectedEvent carrying the type and the chosen stop, and typing in the search box
 * filters the current adapter.
 */
package ee.ut.ridango.android.app.views.buy.regular;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.adapters.RouteStopFilterableAdapter;
import ee.ut.ridango.android.app.models.transit.TransitStop;
import ee.ut.ridango.android.app.presenters.TransitDatabasePresenter;
import ee.ut.ridango.android.app.views.BaseFragment;
import ee.ut.ridango.android.util.events.ZoneSelectedEvent;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import timber.log.Timber;

@EFragment(R.layout.fragment_select_item)
public class FragmentSelectZone extends BaseFragment {

    @Bean
    TransitDatabasePresenter databasePresenter;

    @ViewById
    TextView title;

    @ViewById
    ListView listView;

    @ViewById
    EditText searchEditStops;

    @ViewById
    TextView message;

    private RouteStopFilterableAdapter transitZoneArrayAdapter;

    @FragmentArg
    String type;

    public static FragmentSelectZone createInstance(String type) {
        // Putting type into the arguments bundle lets it be injected again when the fragment is
        // recreated.
        return FragmentSelectZone_.builder().type(type).build();
    }

    @AfterViews
    public void afterViews() {
        // Any type other than "from" gets the destination title.
        if (type.equals("from")) title.setText(getString(R.string.select_from));
        else title.setText(getString(R.string.select_to));
        showZones();
    }

    public void showZones() {
        // Stops the polling loop once the fragment is detached, because tryAgain is not scheduled
        // again.
        if (getActivity() == null) return;
        searchEditStops.setVisibility(View.VISIBLE);
        if (databasePresenter.databaseExists()) {
            message.setVisibility(View.GONE);
            List<TransitStop> stops = TransitStop.findAll(getActivity(), "");
            // On a null or empty result the adapter is left as it was, so searching then only
            // logs.
            if (stops != null && !stops.isEmpty()) {
                transitZoneArrayAdapter = new RouteStopFilterableAdapter(getActivity(), R.layout.layout_list_item, stops);
                listView.setAdapter(transitZoneArrayAdapter);
            }
        } else if (databasePresenter.isDownloading()) {
            message.setVisibility(View.VISIBLE);
            tryAgain();
        }
        else if (!databasePresenter.downloadFailed()){
            message.setVisibility(View.VISIBLE);
            databasePresenter.loadTransitDatabase();
            tryAgain();
        }else {
            message.setVisibility(View.GONE);
        }
    }

    /**
     * Each waiting branch of showZones schedules this call, forming a ten-second loop on the UI
     * thread that ends when the database exists, the download fails or the fragment detaches.
     */
    @UiThread(delay = 10000L)
    public void tryAgain() {
        showZones();
    }

    @ItemClick(R.id.listView)
    public void listItemClicked(final TransitStop transitStop) {
        // The type argument is echoed back so the receiver knows whether the origin or the
        // destination was chosen.
        bus.post(new ZoneSelectedEvent(type, transitStop));
    }

    @TextChange(R.id.searchEditStops)
    void searchTextChange(CharSequence text, TextView textView, int before, int start, int count) {
        if (transitZoneArrayAdapter != null) {
            // Android's Filter runs the filtering asynchronously and publishes its results to the
            // adapter afterwards.
            transitZoneArrayAdapter.getFilter().filter(text);
        } else { Timber.d("filter", "no filter availible");
        }
    }
}
