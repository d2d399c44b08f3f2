/*
 * Shows one transport leg of a planned journey as a timeline row. The row holds the boarding stop,
 * vehicle number and direction, times, and a transport icon. The list calls bind with the segment
 * and setFirstLast with the row's position. Position decides which line pieces show and whether
 * this row closes the timeline with an end marker and the arrival time.
 */
package ee.ut.ridango.android.widgets.rows;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.models.journeyplanner.Segment;
import ee.ut.ridango.android.widgets.ColoredImageView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.layout_journey_planner_transport_row)
public class JourneySegmentTransportRowView extends JourneySegmentView {

    @ViewById
    View lineStart;

    @ViewById
    View lineEnd;

    @ViewById
    View endCircle;

    @ViewById
    ColoredImageView transportIcon;

    @ViewById
    TextView startLocation;

    @ViewById
    TextView transportNumber;

    @ViewById
    TextView description;

    @ViewById
    TextView departureTime;

    @ViewById
    TextView arrivalTime;

    public JourneySegmentTransportRowView(Context context) {
        super(context);
    }

    @Override
    public void bind(Segment segment) {
        startLocation.setText(segment.getStartLocation());

        transportNumber.setText(segment.getTransportNumber());
        // The segment's direction fills the bus_towards format string.
        description.setText(String.format(getContext().getString(R.string.bus_towards), segment.direction));

        departureTime.setText(segment.getDepartureTime());
        arrivalTime.setText(segment.getArrivalTime());

        transportIcon.setImageResource(segment.getTransportIconResource());
    }

    /**
     * Example: in a two-leg journey the first row gets (true, false) and has no top line and no
     * arrival time. The last row gets (false, true), drops its bottom line, and shows the end
     * marker with the arrival time. A single leg gets (true, true).
     */
    @Override
    public void setFirstLast(boolean isFirst, boolean isLast) {
        lineStart.setVisibility(isFirst ? View.GONE : View.VISIBLE);
        lineEnd.setVisibility(isLast ? View.GONE : View.VISIBLE);
        endCircle.setVisibility(isLast ? View.VISIBLE : View.GONE);
        arrivalTime.setVisibility(isLast ? View.VISIBLE : View.GONE);
    }

}
