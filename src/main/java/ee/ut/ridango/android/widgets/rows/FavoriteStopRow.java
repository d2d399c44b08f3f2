/*
 * Shows a favorite transit stop by name. A tap on the container calls a listener set through
 * setOnClickListener with this row. If no listener is set, the tap posts an
 * OpenStationAllDeparturesEvent for the bound stop.
 */
package ee.ut.ridango.android.widgets.rows;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.models.transit.TransitStop;
import ee.ut.ridango.android.util.events.OpenStationAllDeparturesEvent;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

@EViewGroup(R.layout.layout_favorite_item_stop)
public class FavoriteStopRow extends RelativeLayout {
    @ViewById
    TextView name;

    private TransitStop stop;

    /**
     * Null means taps use the event-bus default.
     */
    private OnClickListener clickListener;

    public FavoriteStopRow(Context context) {
        super(context);
    }

    public void bind(TransitStop stop) {
        this.stop = stop;
        name.setText(stop.name);
    }

    @Click(R.id.container)
    public void click() {
        // A tap before bind posts an event whose stop is null, since nothing here checks it.
        if (clickListener == null) {
            EventBus.getDefault().post(new OpenStationAllDeparturesEvent(stop));
        } else {
            clickListener.onClick(this);
        }
    }

    /**
     * The listener is kept in clickListener and never passed to View. Taps arrive through the
     * container and click(), and passing null restores the default event.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
    }
}
