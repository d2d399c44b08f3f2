/*
 * Shows a favorite intercity route as a single line of text taken from its description. A tap on
 * the container calls a listener set through setOnClickListener, with this row as the argument. If
 * no listener is set, the tap posts an OpenIntercityFavoriteRoute event for the favorite instead.
 */
package ee.ut.ridango.android.widgets.rows;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.models.Favorite;
import ee.ut.ridango.android.util.events.OpenIntercityFavoriteRoute;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

@EViewGroup(R.layout.layout_favorite_item_intercity_route)
public class FavoriteIntercityRouteRow extends RelativeLayout {
    @ViewById
    TextView name;

    private Favorite favorite;

    /**
     * When null, taps fall back to the event-bus path.
     */
    private OnClickListener clickListener;

    public FavoriteIntercityRouteRow(Context context) {
        super(context);
    }

    public void bind(Favorite favorite) {
        this.favorite = favorite;
        name.setText(favorite.intercityRouteDescription());
    }

    @Click(R.id.container)
    public void click() {
        // A null favorite is not guarded here, so a tap before bind posts an event carrying null.
        if (clickListener == null) {
            EventBus.getDefault().post(new OpenIntercityFavoriteRoute(favorite));
        } else {
            clickListener.onClick(this);
        }
    }

    /**
     * Overrides the View method so the listener is stored here rather than attached to the row.
     * Clicks arrive only through the container and click(). Passing null restores the default
     * event.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
    }
}
