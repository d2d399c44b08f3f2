/*
 * Lists the intercity trips between two zones on a given date, and opens product selection when a
 * trip is tapped. afterInject links the presenter to this view. afterViews fills the header, date
 * and zone labels, and requests trips only when the adapter is empty. The presenter hands its
 * result to setIntercityTrips, which runs on the main thread and shows either a toast or the list.
 * itemClick posts an OpenIntercityTripProducts event, which the container fragment handles by
 * opening the products screen.
 */
package ee.ut.ridango.android.app.views.buy.intercity;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.adapters.IntercityTripsListAdapter;
import ee.ut.ridango.android.api.responses.IntercityTripsResponse;
import ee.ut.ridango.android.app.models.countries.Language;
import ee.ut.ridango.android.app.models.intercity.IntercityTrip;
import ee.ut.ridango.android.app.models.intercity.IntercityZone;
import ee.ut.ridango.android.app.presenters.IntercityRouteResultsPresenter;
import ee.ut.ridango.android.app.views.BaseFragment;
import ee.ut.ridango.android.util.events.OpenIntercityTripProducts;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

@EFragment(R.layout.fragment_buy_intercity_route_results)
public class FragmentIntercityRouteResults extends BaseFragment {
    @FragmentArg
    IntercityZone startZone;
    @FragmentArg
    IntercityZone endZone;
    @FragmentArg
    Calendar calendar;

    @ViewById
    TextView date;
    @ViewById
    TextView title;
    @ViewById
    ProgressBar progressBar;
    @ViewById
    ListView tripsList;
    @ViewById
    TextView fromTextView;
    @ViewById
    TextView toTextView;

    @Bean
    IntercityTripsListAdapter adapter;
    @Bean
    IntercityRouteResultsPresenter presenter;

    /**
     * The zones and calendar travel in the fragment's argument bundle through the builder.
     */
    public static Fragment createInstance(IntercityZone startZone, IntercityZone endZone, Calendar calendar) {
        return FragmentIntercityRouteResults_.builder()
                                                .startZone(startZone)
                                                .endZone(endZone)
                                                .calendar(calendar)
                                                .build();
    }

    @AfterInject
    void afterInject() {
        // The presenter gets its view reference before any views exist, which is why
        // setIntercityTrips guards against missing views and context.
        presenter.setView(this);
    }

    @AfterViews
    void afterViews() {
        title.setText(R.string.results);
        tripsList.setAdapter(adapter);
        // If the adapter already holds trips, the list is reused with no new request and no
        // spinner.
        if (adapter.getCount() == 0) {
            progressBar.setVisibility(View.VISIBLE);
            presenter.getTrips(startZone, endZone, calendar);
        }
        // Formats as short weekday name, then day.month.year, in the language returned by
        // Language.getCurrent.
        SimpleDateFormat sd = new SimpleDateFormat("E dd.MM.yyyy", new Locale(Language.getCurrent()));
        date.setText(sd.format(calendar.getTime()));

        fromTextView.setText(String.format(getString(R.string.from_s), startZone.name));
        toTextView.setText(String.format(getString(R.string.to_s), endZone.name));
    }

    @UiThread
    public void setIntercityTrips(IntercityTripsResponse result) {
        if (progressBar != null) { // progressBar can be already null if user has quickly left fragment
            progressBar.setVisibility(View.GONE);
        }

        // A null response and an empty list are told apart: the first shows a load-failure toast,
        // the second a no-trips toast, and neither changes the list.
        if (result == null || result.trips == null) { // no response
            if (getContext() != null) { // context is null if user has quickly left fragment
                Toast.makeText(getContext(), R.string.failed_to_load_trips, Toast.LENGTH_SHORT).show();
            }
        } else if (result.trips.isEmpty()) { // no trips available
            if (getContext() != null) {
                Toast.makeText(getContext(), R.string.no_trips_on_this_date, Toast.LENGTH_SHORT).show();
            }
        } else { // show trips list
            // Only a non-empty result replaces the adapter's items.
            adapter.setItems(result.trips);
        }
    }

    @ItemClick(R.id.tripsList)
    void itemClick(int position) {
        // Without a connection the tap only shows a toast and nothing opens.
        if (!presenter.isConnected()) {
            Toast.makeText(getActivity(), R.string.no_network_connection, Toast.LENGTH_SHORT).show();
            return;
        }

        IntercityTrip intercityTrip = adapter.getItem(position);
        // Only trips with a positive limit open the products screen; a tap on any other trip does
        // nothing.
        if (intercityTrip.limit > 0){
            EventBus.getDefault().post(new OpenIntercityTripProducts(intercityTrip, startZone, endZone, calendar));
        }
    }
}
