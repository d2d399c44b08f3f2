/*
 * Shows one stop of a trip as a row with a vertical line above and below a marker and the stop
 * name. bind() resets the row to a middle-of-list look. markFirst() or markLast(), called after
 * bind(), hide one line half, show the big circle and enlarge the name. Tapping the container
 * posts an OpenStationEvent for the bound stop, route and trip. The fields and click wiring come
 * from StopTimeRowView_.
 */
package ee.ut.ridango.android.widgets.rows;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.models.transit.TransitStopTime;
import ee.ut.ridango.android.util.events.OpenStationEvent;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

@SuppressWarnings("ucd")
@EViewGroup(R.layout.layout_stop_time_item)
public class StopTimeRowView extends RelativeLayout {

    private TransitStopTime stopTime;

    @ViewById
    TextView name;

    @ViewById
    View lineStart;

    @ViewById
    View lineEnd;

    @ViewById
    View bigCircle;


    public StopTimeRowView(Context context) {
        super(context);
    }

    /**
     * Every decoration is reset here, so a row previously marked first or last shows plainly
     * again. stopTime must be non-null, because its stop name is read at once. Text sizes are in
     * scaled pixels: 14 here and 16 for the end rows.
     */
    public void bind(TransitStopTime stopTime) {
        this.stopTime = stopTime;

        this.lineStart.setVisibility(VISIBLE);
        this.lineEnd.setVisibility(VISIBLE);
        this.bigCircle.setVisibility(GONE);
        this.name.setTextSize(14);
        this.name.setText(stopTime.getStopName());
    }

    /**
     * Hiding lineStart leaves only the lower half of the line, so the track starts at this stop's
     * circle.
     */
    public void markFirst() {
        this.lineStart.setVisibility(GONE);
        this.bigCircle.setVisibility(VISIBLE);
        this.name.setTextSize(16);
    }

    public void markLast() {
        this.lineEnd.setVisibility(GONE);
        this.bigCircle.setVisibility(VISIBLE);
        this.name.setTextSize(16);
    }

    /**
     * Needs a prior bind(), because the event is built from the stored stopTime's stop, route and
     * trip.
     */
    @Click(R.id.container)
    public void onClick() {
        EventBus.getDefault().post(new OpenStationEvent(
                this.stopTime.stop, this.stopTime.getRoute(), this.stopTime.trip));
    }


}
