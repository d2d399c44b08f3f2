/*
 * Shows one upcoming departure at a stop. bind stores a StopTime and fills in the route number,
 * the trip name and a humanized departure time, computed in the current region's timezone from
 * CacheManager. A departure reported as "At stop" is shown with the due-now string in red; any
 * other time uses the text colors first read from the layout. Tapping the container posts an
 * OpenTripDeparturesEvent for the stop time's trip.
 */
package ee.ut.ridango.android.widgets.rows;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.models.transit.StopTime;
import ee.ut.ridango.android.storage.CacheManager;
import ee.ut.ridango.android.util.events.OpenTripDeparturesEvent;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.res.StringRes;
import org.greenrobot.eventbus.EventBus;

@EViewGroup(R.layout.layout_departure_item)
public class DepartureRowView extends RelativeLayout {
    @Bean
    CacheManager cache;

    @ViewById
    TextView routeName;

    @ViewById
    TextView routeNumber;

    @ViewById
    TextView departureTime;

    private StopTime stopTime;

    /**
     * Captured on the first bind, before red is ever applied, so a reused row can go back to the
     * layout's original colors.
     */
    private ColorStateList defaultTimeColors;

    @ColorRes(R.color.red)
    int red;
    @StringRes(R.string.due_now)
    String dueNow;

    public DepartureRowView(Context context) {
        super(context);
    }

    public void bind(StopTime stopTime) {
        this.stopTime = stopTime;

        // The views are refreshed on every bind, so the row can be rebound to another StopTime.
        initViews();
    }

    private void initViews() {
        routeNumber.setText(stopTime.getShortName());
        routeName.setText(stopTime.getTripName());
        // The timezone comes from the cached current region. If no region is cached,
        // getCurrentRegion may be null and this line fails.
        String dt = stopTime.getHumanizedDepartureTime(getContext(),
                cache.getCurrentRegion().timezone);
        departureTime.setText(dt);
        // The literal "At stop" result is replaced by the dueNow resource string.
        if (dt.equals("At stop")) {
            departureTime.setText(dueNow);
        } else {
            departureTime.setText(dt);
        }

        if (defaultTimeColors == null) {
            defaultTimeColors = departureTime.getTextColors();
        }
        // The color depends on the text now shown, not on dt. For example, "At stop" becomes
        // dueNow and is painted red, while "5 min" keeps defaultTimeColors.
        if (departureTime.getText().equals(dueNow)) {
            departureTime.setTextColor(red);
        } else {
            departureTime.setTextColor(defaultTimeColors);
        }
    }

    @Click(R.id.container)
    public void onClick() {
        EventBus.getDefault().post(new OpenTripDeparturesEvent(stopTime.getTrip()));
    }
}
