/*
 * Shows one intercity trip in a list row: departure and arrival times, line and trip names, the
 * price, and a status label in place of the price when the trip's limit is not positive. The
 * accent colour from the cache is applied once, after the views are bound. bind then fills the
 * values for each trip and chooses between price and status from the trip's limit.
 */
package ee.ut.ridango.android.widgets.rows;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.models.intercity.IntercityTrip;
import ee.ut.ridango.android.storage.CacheManager;
import ee.ut.ridango.android.storage.RidangoPrefs_;
import ee.ut.ridango.android.util.Utils;
import ee.ut.ridango.android.util.utils.TimeUtil;
import ee.ut.ridango.android.widgets.ColoredButton;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EViewGroup(R.layout.layout_intercity_trips_item)
public class IntercityTripRowView extends FrameLayout {

    @Pref
    RidangoPrefs_ prefs;

    @Bean
    CacheManager cache;

    @ViewById
    LinearLayout container;
    @ViewById
    TextView departureTime;
    @ViewById
    TextView arrivalTime;
    @ViewById
    TextView routeShortName;
    @ViewById
    TextView tripShortName;
    @ViewById
    TextView price;
    @ViewById
    ColoredButton status;

    private IntercityTrip intercityTrip;

    public IntercityTripRowView(Context context) {
        super(context);
    }

    /**
     * Runs once, after the view fields are assigned. The colour does not depend on the trip, so
     * bind does not set it again on reuse.
     */
    @AfterViews
    void afterViews() {
        container.setBackgroundColor(cache.getUiColor());
        price.setTextColor(cache.getUiColor());
    }

    public void bind(IntercityTrip intercityTrip) {
        this.intercityTrip = intercityTrip;

        departureTime.setText(TimeUtil.getTime(intercityTrip.departureTimeMin, cache.getCurrentRegion().timezone));

        arrivalTime.setText(TimeUtil.getTime(intercityTrip.arrivalTimeMin, cache.getCurrentRegion().timezone));

        tripShortName.setText(intercityTrip.shortName);
        // The route short name fills the line_number_s format string.
        routeShortName.setText(String.format(getContext().getString(R.string.line_number_s), intercityTrip.routeShortName));

        price.setText(Utils.formatMoney(intercityTrip.getPrice(), prefs));
        // A positive limit shows the price at full opacity with the status hidden. A limit of zero
        // or below hides the price, dims the whole row to 0.6 alpha and shows the status button
        // instead.
        price.setVisibility(intercityTrip.limit > 0 ? View.VISIBLE : View.GONE);
        container.setAlpha(intercityTrip.limit > 0 ? 1f : .6f);

        status.setVisibility(intercityTrip.limit > 0 ? View.GONE: View.VISIBLE);
        // The text is set even while the button is hidden. A limit of 0 gives sold_out and -1
        // gives departed. Any other value, such as -2 or 4, gives sale_ended, which can only be
        // seen when the limit is below -1.
        status.setText(intercityTrip.limit == 0 ? getContext().getString(R.string.sold_out) : intercityTrip.limit == -1
                ? getContext().getString(R.string.departed) : getContext().getString(R.string.sale_ended));
    }
}
