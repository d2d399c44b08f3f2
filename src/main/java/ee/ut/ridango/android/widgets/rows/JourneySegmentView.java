/*
 * Common base for journey segment rows, so a list can bind any segment type and mark its first and
 * last rows through one type.
 */
package ee.ut.ridango.android.widgets.rows;

import android.content.Context;
import android.widget.RelativeLayout;

import ee.ut.ridango.android.app.models.journeyplanner.Segment;

public abstract class JourneySegmentView extends RelativeLayout {

    public JourneySegmentView(Context context) {
        super(context);
    }

    public abstract void bind(Segment segment);

    public abstract void setFirstLast(boolean isFirst, boolean isLast);
}
