/*
 * Shows one intercity trip: a fixed title, route, operator and sale-limit labels, departure and
 * arrival times, and a list of its stop times. The trip comes in as a serialized fragment
 * argument. afterViews fills every view once the subclass has bound them, so tripDetails, the
 * cache and the adapter must already be set by then.
 */
package ee.ut.ridango.android.app.views.buy.intercity;

import android.widget.ListView;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.adapters.IntercityStopTimesListAdapter;
import ee.ut.ridango.android.app.models.intercity.IntercityTripDetails;
import ee.ut.ridango.android.app.views.BaseFragment;
import ee.ut.ridango.android.storage.CacheManager;
import ee.ut.ridango.android.util.Utils;
import ee.ut.ridango.android.util.utils.TimeUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_buy_intercity_trip_details)
public class FragmentIntercityTripDetails extends BaseFragment {

    @Bean
    IntercityStopTimesListAdapter adapter;

    @FragmentArg
    IntercityTripDetails tripDetails;

    @Bean
    CacheManager cache;

    @ViewById
    TextView title;

    @ViewById
    TextView lineNumber;

    @ViewById
    TextView shortName;

    @ViewById
    TextView operatorName;

    @ViewById
    TextView departureTime;

    @ViewById
    TextView arrivalTime;

    @ViewById
    TextView seatsFromPresale;

    @ViewById
    ListView stopTimesList;

    /**
     * Goes through the subclass builder so the trip is kept in the arguments bundle and is
     * restored when the fragment is re-created. The trip must be non-null, because afterViews
     * reads its fields directly.
     */
    public static FragmentIntercityTripDetails createInstance(IntercityTripDetails tripDetails) {
        return FragmentIntercityTripDetails_.builder().tripDetails(tripDetails).build();
    }

    @AfterViews
    void afterViews() {
        title.setText(R.string.trip_details);
        stopTimesList.setAdapter(adapter);
        adapter.setItems(tripDetails.stopTimes);
        // Runs after setItems, so the height helper sees the current stop times rather than an
        // empty adapter.
        Utils.setListViewHeightBasedOnChildren(stopTimesList);

        lineNumber.setText(tripDetails.getRouteShortName());
        shortName.setText(tripDetails.shortName);
        operatorName.setText(tripDetails.getOperatorName());
        // Both times are formatted in the timezone of the cache's current region, which must be
        // set when this view is shown.
        departureTime.setText(TimeUtil.getTime(Long.valueOf(tripDetails.departureTimeMin),
                cache.getCurrentRegion().timezone));
        arrivalTime.setText(TimeUtil.getTime(Long.valueOf(tripDetails.arrivalTimeMin),
                cache.getCurrentRegion().timezone));
        seatsFromPresale.setText(tripDetails.defaultSaleLimit);
    }
}
