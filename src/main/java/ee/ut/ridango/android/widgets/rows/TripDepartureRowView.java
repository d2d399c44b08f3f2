/*
 * Shows one stop of a trip with its departure time, a track line, end circles and a red progress
 * marker. bind() resets the decorations and writes the stop name and region-local departure time.
 * markFirst() and markLast() adjust the ends of the track. drawProgressMarker() compares departure
 * times with the current time to decide whether the marker belongs on this row. Tapping the
 * container posts an OpenStationEvent. The child views, cache and prefs are assigned from outside
 * this class.
 */
package ee.ut.ridango.android.widgets.rows;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.models.transit.TransitStopTime;
import ee.ut.ridango.android.storage.CacheManager;
import ee.ut.ridango.android.storage.RidangoPrefs_;
import ee.ut.ridango.android.util.events.OpenStationEvent;
import ee.ut.ridango.android.util.utils.TimeUtil;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.greenrobot.eventbus.EventBus;

@EViewGroup(R.layout.layout_trip_departure_item)
public class TripDepartureRowView extends RelativeLayout {

    /**
     * Set by bind(). onClick() and drawProgressMarker() read it; the marker code returns early
     * while it is null.
     */
    private TransitStopTime stopTime;

    @ViewById
    TextView time;

    @ViewById
    TextView name;

    @ViewById
    View lineStart;

    @ViewById
    View lineEnd;

    @ViewById
    View bigCircle;

    @ViewById
    View redCircle;

    /**
     * Provides the current region, whose timezone is used to format the departure time.
     */
    @Bean
    CacheManager cache;

    @Pref
    RidangoPrefs_ prefs;

    public TripDepartureRowView(Context context) {
        super(context);
    }

    /**
     * Hides the red marker and resets the line and circle views, so a reused row shows no stale
     * progress or end markings. Call drawProgressMarker() and markFirst() or markLast() after
     * this.
     */
    public void bind(TransitStopTime stopTime) {
        this.stopTime = stopTime;

        this.redCircle.setVisibility(GONE);
        this.lineStart.setVisibility(VISIBLE);
        this.lineEnd.setVisibility(VISIBLE);
        this.bigCircle.setVisibility(GONE);
        this.name.setText(stopTime.getStopName());
        // The departure time is formatted by TimeUtil.getTime in the current region's timezone, so
        // the shown time follows the region, not the device's zone.
        this.time.setText(TimeUtil.getTime(stopTime.getDepartureTimeMin(), cache.getCurrentRegion().timezone));
    }

    /**
     * Only the upper line half is hidden, so the track begins at this stop's circle.
     */
    public void markFirst() {
        this.lineStart.setVisibility(GONE);
        this.bigCircle.setVisibility(VISIBLE);
    }

    public void markLast() {
        this.lineEnd.setVisibility(GONE);
        this.bigCircle.setVisibility(VISIBLE);
    }


    /**
     * Needs a prior bind(); the event uses the bound stop time's stop, route and trip.
     */
    @Click(R.id.container)
    public void onClick() {
        EventBus.getDefault().post(new OpenStationEvent(
                this.stopTime.stop, this.stopTime.getRoute(), this.stopTime.trip));
    }

    /**
     * Only ever shows the marker; it never hides it, so bind() must reset it first. Example: this
     * stop has 5 minutes left and the given stop has -1 minutes. The second check holds, the
     * marker is shown, and its offset is 0. At 1 minute left it is shifted down.
     */
    public void drawProgressMarker(TransitStopTime nextStopTime) {
        boolean shouldDraw = false;

        // Without a bound stop time there is nothing to compare, so the marker is left unchanged.
        if(stopTime == null) {
            return;
        }

        // No other stop given and this stop's departure is still ahead
        if (nextStopTime == null && TimeUtil.getMinutesLeft(getContext(), stopTime.getDepartureTimeMin()) >= 0) {
            shouldDraw = true;
        }

        // This stop's departure is still ahead while the given stop's departure has passed
        if (TimeUtil.getMinutesLeft(getContext(), stopTime.getDepartureTimeMin()) >= 0 &&
                nextStopTime != null && TimeUtil.getMinutesLeft(getContext(), nextStopTime.getDepartureTimeMin()) < 0) {
            shouldDraw = true;
        }


        // Negative minutes left are treated as a departure that has passed, as in the checks
        // above.
        if(shouldDraw) {
            redCircle.setVisibility(VISIBLE);

            // Under 2 minutes left, the marker moves down 12 dp, which is 12 times the display
            // density in pixels, for example 36 px at density 3. Otherwise the shift is reset to
            // 0, so a reused row does not keep an old offset.
            if (TimeUtil.getMinutesLeft(getContext(), stopTime.getDepartureTimeMin()) < 2) {
                ViewHelper.setTranslationY(redCircle, 12 * getResources().getDisplayMetrics().density);
            } else {
                ViewHelper.setTranslationY(redCircle, 0);
            }
        }
    }
}
