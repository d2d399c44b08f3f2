/*
 * Shows one walking leg of a planned journey as a timeline row with the start location, a
 * walk-towards description, and times. The list binds the segment and then calls setFirstLast with
 * the row's position. That call picks the visible line pieces and decides whether the end marker
 * and arrival time close the timeline.
 */
package ee.ut.ridango.android.widgets.rows;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.models.journeyplanner.Segment;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.layout_journey_planner_walking_row)
public class JourneySegmentWalkingRowView extends JourneySegmentView {

    @ViewById
    View lineStart;

    @ViewById
    View lineEnd;

    @ViewById
    View endCircle;

    @ViewById
    TextView startLocation;

    @ViewById
    TextView description;

    @ViewById
    TextView departureTime;

    @ViewById
    TextView arrivalTime;

    public JourneySegmentWalkingRowView(Context context) {
        super(context);
    }

    @Override
    public void bind(Segment segment) {
        startLocation.setText(segment.getStartLocation());

        // The segment's arrival location fills the walk_towards format string.
        description.setText(String.format(getContext().getString(R.string.walk_towards), segment.getArrivalLocation()));

        departureTime.setText(segment.getDepartureTime());
        arrivalTime.setText(segment.getArrivalTime());
    }

    /**
     * Only the last row shows the end marker and arrival time. The first row drops only its top
     * line, and a single-leg journey drops both lines.
     */
    @Override
    public void setFirstLast(boolean isFirst, boolean isLast) {
        lineStart.setVisibility(isFirst ? View.GONE : View.VISIBLE);
        lineEnd.setVisibility(isLast ? View.GONE : View.VISIBLE);
        endCircle.setVisibility(isLast ? View.VISIBLE : View.GONE);
        arrivalTime.setVisibility(isLast ? View.VISIBLE : View.GONE);
    }

}
