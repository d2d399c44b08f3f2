/*
 * Lets the user pick an intercity starting zone, a destination zone and a travel date, then posts
 * an event that opens the route results. Taps on the zone fields post search events on the bus,
 * and the chosen zones come back through setStartZone and setEndZone. Every change of zone or date
 * re-runs initViews, which redraws the whole form from startZone, endZone and startDate. The
 * destination stays covered and the planning button stays disabled until the needed zones are set.
 */
package ee.ut.ridango.android.app.views.buy.intercity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.models.intercity.IntercityFavoriteRoute;
import ee.ut.ridango.android.app.models.intercity.IntercityZone;
import ee.ut.ridango.android.app.views.BaseFragment;
import ee.ut.ridango.android.storage.CacheManager;
import ee.ut.ridango.android.util.events.OpenFragmentIntercitySearchZonesEvent;
import ee.ut.ridango.android.util.events.OpenIntercityRouteResultsEvent;
import ee.ut.ridango.android.util.utils.TimeUtil;
import ee.ut.ridango.android.widgets.ColoredButton;
import ee.ut.ridango.android.widgets.DatePickerFragment;
import ee.ut.ridango.android.widgets.FavoriteToggle;

import java.util.Calendar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.joda.time.DateTime;

@EFragment(R.layout.fragment_buy_intercity_select_route)
public class FragmentSelectIntercityRoute extends BaseFragment implements DatePickerFragment.DateSetListener {

    @ViewById TextView title;
    @ViewById FavoriteToggle favoriteToggle;

    @ViewById View destinationDisabledOverlay;
    @ViewById TextView startingPointSearchEdit;
    @ViewById TextView destinationSearchEdit;

    @ViewById TextView dateButtonText;
    @ViewById TextView todayButton;
    @ViewById TextView tomorrowButton;

    @ViewById ColoredButton startPlanningButton;

    @FragmentArg IntercityZone startZone;
    @FragmentArg IntercityZone endZone;

    @Bean CacheManager cacheManager;

    /**
     * Holds the chosen travel date including its time of day; it starts at the moment of creation
     * and is saved across recreation, so a picked date outlives a rotation.
     */
    @InstanceState DateTime startDate = DateTime.now();

    /**
     * Either zone may be null, which leaves that field empty and the planning button disabled.
     */
    public static FragmentSelectIntercityRoute createInstance(IntercityZone startZone, IntercityZone endZone) {
        return FragmentSelectIntercityRoute_.builder().startZone(startZone).endZone(endZone).build();
    }

    /**
     * Runs again after every zone or date change, so it sets each view explicitly instead of
     * relying on earlier values; it needs the views to be bound.
     */
    @AfterViews
    void initViews() {
        //  Header
        title.setText(R.string.select_route);
        //  Destination is disabled until a starting point is chosen
        destinationDisabledOverlay.setVisibility(startZone != null ? View.GONE : View.VISIBLE);
        //  Starting point
        startingPointSearchEdit.setText(startZone != null ? startZone.name : "");
        //  Destination
        destinationSearchEdit.setText(endZone != null ? endZone.name : "");
        //  Date
        initDateFields();
        //  Favorite toggle
        initFavoriteToggle();
        //  Planning button
        startPlanningButton.setEnabled(startZone != null && endZone != null);
    }

    /**
     * The toggle is bound to the exact start and end pair, so changing either zone (each setter
     * calls initViews) rebinds it to the new route.
     */
    private void initFavoriteToggle() {
        if (startZone != null && endZone != null) {
            favoriteToggle.setVisibility(View.VISIBLE);

            IntercityFavoriteRoute route = new IntercityFavoriteRoute(startZone, endZone);
            favoriteToggle.setFavorite(route);
        } else favoriteToggle.setVisibility(View.GONE);
    }

    private void initDateFields() {
        dateButtonText.setText(TimeUtil.formatDatePickerTime(startDate));

        // Both buttons are reset to the plain white style first, because an earlier call may have
        // highlighted one; then at most one is highlighted. A date two days ahead highlights
        // neither, leaving only the date text to show it.
        todayButton.setBackgroundResource(R.drawable.bg_white_button);
        todayButton.setTextColor(Color.DKGRAY);
        todayButton.setTypeface(null, Typeface.NORMAL);

        tomorrowButton.setBackgroundResource(R.drawable.bg_white_button);
        tomorrowButton.setTextColor(Color.DKGRAY);
        tomorrowButton.setTypeface(null, Typeface.NORMAL);

        if (TimeUtil.isToday(startDate)) {
            todayButton.setBackgroundResource(R.drawable.bg_gray_button);
            todayButton.setTextColor(cacheManager.getUiColor());
            todayButton.setTypeface(null, Typeface.BOLD);
        } else if (TimeUtil.isTomorrow(startDate)) {
            tomorrowButton.setBackgroundResource(R.drawable.bg_gray_button);
            tomorrowButton.setTextColor(cacheManager.getUiColor());
            tomorrowButton.setTypeface(null, Typeface.BOLD);
        }
    }

    @Click(R.id.startingPointField)
    public void onFromEditTextSelected() {
        // The starting point search is opened with no zone, while the destination search below
        // passes the current startZone.
        bus.post(new OpenFragmentIntercitySearchZonesEvent(null));
    }

    @Click(R.id.destinationField)
    public void onToEditTextSelected() {
        bus.post(new OpenFragmentIntercitySearchZonesEvent(startZone));
    }

    @Click(R.id.dateButton)
    public void onDateButtonClick() {
        // The picker is shown through the activity's fragment manager, so nothing happens while
        // the fragment is detached.
        if (getActivity() == null) return;

        DatePickerFragment fragment = DatePickerFragment.newInstance(startDate);
        fragment.setListener(this);

        fragment.show(getActivity().getSupportFragmentManager(), "datePicker");
    }

    @Click(R.id.todayButton)
    void onTodayClicked() {
        // Replaces the whole value including the current time of day.
        startDate = DateTime.now();
        initViews();
    }

    @Click(R.id.tomorrowButton)
    void onTomorrowClicked() {
        // Keeps the current time of day, e.g. tapping at 14:05 gives tomorrow at 14:05.
        startDate = DateTime.now().plusDays(1);
        initViews();
    }

    @Click(R.id.startPlanningButton)
    void startPlanning() {
        // The results event takes a Calendar, so the Joda date is copied across by epoch
        // milliseconds, keeping both date and time.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startDate.getMillis());
        bus.post(new OpenIntercityRouteResultsEvent(startZone, endZone, calendar));
    }

    @UiThread
    public void setStartZone(IntercityZone startZone) {
        this.startZone = startZone;
        // The destination search is opened relative to the start zone, so a new start clears the
        // destination; this also disables the planning button until a destination is chosen again.
        this.endZone = null;
        initViews();
    }

    @UiThread
    public void setEndZone(IntercityZone endZone) {
        this.endZone = endZone;
        initViews();
    }

    @Override
    public void onDateSet(Calendar calendar) {
        // Only year, month and day are taken from the picker result, and withDate keeps
        // startDate's time of day, e.g. 14:05 on the 3rd plus a pick of the 10th gives 14:05 on
        // the 10th.
        DateTime selectedDate = TimeUtil.processDatePickerTime(calendar, 30);
        startDate = startDate.withDate(selectedDate.getYear(), selectedDate.getMonthOfYear(), selectedDate.getDayOfMonth());
        initViews();
    }
}
