/*
 * Shows one stop of an intercity trip as a timeline row with the stop name, its departure time,
 * and line pieces above and below a marker. The caller binds the stop first and then marks the row
 * as first or last, because bind resets the line and marker state.
 */
package ee.ut.ridango.android.widgets.rows;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.models.intercity.IntercityStopTime;
import ee.ut.ridango.android.storage.CacheManager;
import ee.ut.ridango.android.util.utils.TimeUtil;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.layout_intercity_stop_times_item)
public class IntercityStopTimeRowView extends RelativeLayout {

    @Bean
    CacheManager cache;

    @ViewById
    TextView name;
    @ViewById
    TextView departureTime;
    @ViewById
    View lineStart;
    @ViewById
    View lineEnd;
    @ViewById
    View circle;
    @ViewById
    View bigCircle;

    public IntercityStopTimeRowView(Context context) {
        super(context);
    }

    /**
     * The time comes from TimeUtil.getTime, which is given departureTimeMin and the timezone of
     * the current region in the cache. Both lines are made visible and the big marker is hidden,
     * so a reused row never keeps an earlier first or last state.
     */
    public void bind(IntercityStopTime stopTime) {
        name.setText(stopTime.stopName);
        departureTime.setText(TimeUtil.getTime(stopTime.departureTimeMin, cache.getCurrentRegion().timezone));

        lineStart.setVisibility(VISIBLE);
        lineEnd.setVisibility(VISIBLE);
        bigCircle.setVisibility(GONE);
    }

    /**
     * Only call this after bind. For a one-stop list, calling both setFirst and setLast hides both
     * lines and leaves the big marker shown.
     */
    public void setFirst() {
        lineStart.setVisibility(GONE);
        bigCircle.setVisibility(VISIBLE);
    }

    public void setLast() {
        lineEnd.setVisibility(GONE);
        bigCircle.setVisibility(VISIBLE);
    }
}
