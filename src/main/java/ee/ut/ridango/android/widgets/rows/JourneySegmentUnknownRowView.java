/*
 * Shows a journey segment of unrecognised kind as a plain timeline row with the segment's
 * description and departure time. setFirstLast only trims the line pieces for the row's position
 * in the list.
 */
package ee.ut.ridango.android.widgets.rows;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.models.journeyplanner.Segment;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.layout_journey_planner_unknown_row)
public class JourneySegmentUnknownRowView extends JourneySegmentView {

    @ViewById
    View lineStart;

    @ViewById
    View lineEnd;

    @ViewById
    TextView text;

    @ViewById
    TextView departureTime;

    public JourneySegmentUnknownRowView(Context context) {
        super(context);
    }

    @Override
    public void bind(Segment segment) {
        text.setText(segment.getDescription());
        departureTime.setText(segment.getDepartureTime());
    }

    /**
     * Unlike the walking and transport rows, there is no end marker or arrival time here. The last
     * row only loses its bottom line.
     */
    @Override
    public void setFirstLast(boolean isFirst, boolean isLast) {
        lineStart.setVisibility(isFirst ? View.GONE : View.VISIBLE);
        lineEnd.setVisibility(isLast ? View.GONE : View.VISIBLE);
    }

}
