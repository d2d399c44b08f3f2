/*
 * Shows one StationLocation as a row by writing its displayname into the locationName text view.
 * The child view fields are assigned by the LocationQueryRowView_ subclass after inflation. bind()
 * and setName() therefore work only on instances created through that subclass.
 */
package ee.ut.ridango.android.widgets.rows;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.models.journeyplanner.StationLocation;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@SuppressWarnings("ucd")
@EViewGroup(R.layout.layout_location_query_row_view)
public class LocationQueryRowView extends RelativeLayout {

    /**
     * Holds the location from the most recent non-null bind() call.
     */
    private StationLocation stationLocation;

    @ViewById
    RelativeLayout container;

    @ViewById
    ImageView iconView;

    @ViewById
    TextView locationName;

    public LocationQueryRowView(Context context) {
        super(context);
    }

    public LocationQueryRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(StationLocation stationLocation) {
        // A null location is ignored, so the previous name and stored location stay as they were.
        if (stationLocation == null) {
            return;
        }

        this.stationLocation = stationLocation;

        setName(stationLocation.displayname);
    }

    /**
     * Can also be called directly to show a name without a StationLocation; locationName must
     * already be assigned.
     */
    public void setName(String stationName) {
        this.locationName.setText(stationName);
    }


}
