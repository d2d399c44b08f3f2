/*
 * Shows one TransitRoute as a row with its short number, long name and a bus or train icon.
 * Tapping the container posts an OpenRouteEvent on the default EventBus. A long press toggles the
 * selected state of the name view. configureAsTitle() turns the row into a non-clickable header
 * with no arrow or background. The fields, click wiring and the afterInject() call come from
 * RouteRowView_, so instances must be created through it.
 */
package ee.ut.ridango.android.widgets.rows;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.models.transit.TransitRoute;
import ee.ut.ridango.android.util.events.OpenRouteEvent;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.LongClick;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

@SuppressWarnings("ucd")
@EViewGroup(R.layout.layout_route_item)
public class RouteRowView extends RelativeLayout {

    /**
     * Set to the default EventBus in afterInject(); click() posts through it.
     */
    EventBus bus;
    private TransitRoute route;
    /**
     * True for a list row; configureAsTitle() clears it so taps post nothing.
     */
    private boolean inList = true;

    @ViewById
    RelativeLayout container;

    @ViewById
    TextView routeNumber;

    @ViewById
    ImageView iconView;

    @ViewById
    TextView routeName;

    @ViewById
    ImageView nextView;

    public RouteRowView(Context context) {
        super(context);
    }

    public RouteRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Runs from the subclass constructor before inflation, so bus is set before any click can
     * arrive.
     */
    @AfterInject
    void afterInject() {
        bus = EventBus.getDefault();
    }

    /**
     * Toggling selection on the name view is a common Android way to start marquee scrolling of
     * long text, depending on how the layout configures that TextView.
     */
    @LongClick(R.id.container)
    void longClick() {
        routeName.setSelected(!routeName.isSelected());
    }

    /**
     * The event carries the route from the last non-null bind(); before any bind() it carries
     * null.
     */
    @Click(R.id.container)
    void click() {
        if (inList) {
            bus.post(new OpenRouteEvent(route));
        }
    }

    /**
     * Call after inflation: nextView and container must already be assigned. The background
     * resource 0 removes the container's background.
     */
    public void configureAsTitle() {
        this.inList = false;
        this.nextView.setVisibility(GONE);
        this.container.setBackgroundResource(0);
    }


    /**
     * A null route is ignored. For type "B" the bus icon is set and for "T" the train icon; any
     * other type keeps whatever icon iconView already had.
     */
    public void bind(TransitRoute route) {
        if (route == null) {
            return;
        }

        this.route = route;

        setNumber(route.shortName);

        setName(route.longName);

        if ("B".equals(route.type)) {
            iconView.setImageResource(R.drawable.icon_bus);
        } else if ("T".equals(route.type)) {
            iconView.setImageResource(R.drawable.icon_train);
        }
    }

    public void setNumber(String routeNumber) {
        this.routeNumber.setText(routeNumber);
    }

    public void setName(String stationName) {
        routeName.setText(stationName);
    }


}
