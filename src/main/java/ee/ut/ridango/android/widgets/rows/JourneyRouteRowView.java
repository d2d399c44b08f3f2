/*
 * Shows one journey-planner result as a tappable row. The row has the time span, duration, first
 * transport number and icon, an optional walking note, and an optional date header above it. bind
 * keeps the timetable item it shows, and a tap on the container posts that item on the EventBus
 * for another screen to open. The date header text uses the UI colour from the cache.
 */
package ee.ut.ridango.android.widgets.rows;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.models.journeyplanner.TimeTableItem;
import ee.ut.ridango.android.storage.CacheManager;
import ee.ut.ridango.android.util.events.OpenFragmentJourneyPlannerRoute;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

@EViewGroup(R.layout.layout_journey_route_row)
public class JourneyRouteRowView extends RelativeLayout {

    @Bean
    CacheManager cache;

    @ViewById
    TextView timespan;
    @ViewById
    TextView duration;
    @ViewById
    TextView transportNumber;
    @ViewById
    TextView walkingDistance;
    @ViewById
    ImageView walkingIcon;
    @ViewById
    ImageView transportIcon;
    @ViewById
    LinearLayout headerRouteRowContainer;
    @ViewById
    TextView headerRouteRowText;

    /**
     * Held from the latest bind so a click can forward the same item in its event.
     */
    private TimeTableItem timeTableItem;

    public JourneyRouteRowView(Context context) {
        super(context);
    }

    public void bind(TimeTableItem timeTableItem) {
        this.timeTableItem = timeTableItem;
        timespan.setText(timeTableItem.getTimespan());
        transportNumber.setText(timeTableItem.getFirstTransportNumber());
        // TextUtils.isEmpty treats null and the empty string alike, so either one hides the whole
        // header container.
        if (!TextUtils.isEmpty(timeTableItem.getShowingDateHeader())) {
            headerRouteRowContainer.setVisibility(View.VISIBLE);
            headerRouteRowText.setText(timeTableItem.getShowingDateHeader());
            headerRouteRowText.setTextColor(cache.getUiColor());
        } else {
            headerRouteRowContainer.setVisibility(View.GONE);
        }

        // The duration text comes from the item, which is given the context, and is placed into
        // the duration_s format.
        duration.setText(String.format(getContext().getString(R.string.duration_s), timeTableItem.getDuration(getContext())));

        // A walking duration of 0 or less clears the walking text and hides its icon. For example,
        // 7 fills s_min_walking with 7 and shows the icon.
        boolean isWalkingPart = timeTableItem.getWalkingDuration() > 0;
        walkingDistance
                .setText(isWalkingPart ? String.format(getContext().getString(R.string.s_min_walking), timeTableItem
                        .getWalkingDuration()) : null);
        walkingIcon.setVisibility(isWalkingPart ? View.VISIBLE : View.GONE);

        transportIcon.setImageResource(timeTableItem.getTransportIconResource());
    }

    /**
     * The click is wired to the view with the container id, not to this row itself. Any subscriber
     * to OpenFragmentJourneyPlannerRoute on the default bus gets the bound item.
     */
    @Click(R.id.container)
    public void onClick() {
        EventBus.getDefault().post(new OpenFragmentJourneyPlannerRoute(timeTableItem));
    }
}
