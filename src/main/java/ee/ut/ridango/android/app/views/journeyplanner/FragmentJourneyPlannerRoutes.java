/*
 * Shows the routes of one query as swipeable pages with a dot indicator, opening at the route the
 * user picked from the list. It receives the full result and the picked item as fragment
 * arguments; FragmentJourneyPlannerBase sets the query afterwards as a plain field. While resumed,
 * it keeps OnRoutePreparedForMapEvent subscribers told which route is current. It posts the item
 * on resume and each newly selected page, and posts null on pause.
 */
package ee.ut.ridango.android.app.views.journeyplanner;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.adapters.JournerPlannerRouterPagerAdapter;
import ee.ut.ridango.android.app.models.journeyplanner.TimeTableItem;
import ee.ut.ridango.android.app.models.journeyplanner.TimeTableResult;
import ee.ut.ridango.android.app.views.BaseFragment;
import ee.ut.ridango.android.storage.CacheManager;
import ee.ut.ridango.android.util.events.JourneyPlannerQueryEvent;
import ee.ut.ridango.android.util.events.OnRoutePreparedForMapEvent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.DimensionPixelSizeRes;

@EFragment(R.layout.fragment_journey_planner_routes)
public class FragmentJourneyPlannerRoutes extends BaseFragment {

    @ViewById ViewPager routesPager;
    @ViewById CirclePageIndicator pagerIndicator;
    @ViewById TextView title;

    @FragmentArg TimeTableItem timeTableItem;
    @FragmentArg TimeTableResult timeTableResult;

    @Bean CacheManager cache;

    @DimensionPixelSizeRes(R.dimen.indicator_circle_width)
    int circleWidth;

    /**
     * Set by the caller after creation rather than passed as an argument, so it is not restored if
     * the fragment is recreated.
     */
    JourneyPlannerQueryEvent journeyPlannerQueryData;

    public static FragmentJourneyPlannerRoutes createInstance(TimeTableResult timeTableResult, TimeTableItem timeTableItem) {
        return FragmentJourneyPlannerRoutes_.builder().timeTableResult(timeTableResult).timeTableItem(timeTableItem).build();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posts the current item each time the page comes to the front, including after returning
        // from the route map.
        bus.post(new OnRoutePreparedForMapEvent(timeTableItem));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Posting null tells subscribers that no route is prepared while this page is not in
        // front.
        bus.post(new OnRoutePreparedForMapEvent(null));
    }

    @AfterViews
    public void afterViews() {
        title.setText(getString(R.string.routes));
        pagerIndicator.setFillColor(cache.getUiColor());
        pagerIndicator.setStrokeColor(cache.getUiColor());
        // The listener is set on the indicator, which passes page changes on once setViewPager
        // links it to the pager.
        pagerIndicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (timeTableResult != null && timeTableResult.ttitem != null) {
                    // The page position indexes ttitem directly, so pages must follow ttitem
                    // order; the chosen item is kept for the next onResume.
                    timeTableItem = timeTableResult.ttitem.get(position);
                    bus.post(new OnRoutePreparedForMapEvent(timeTableItem));
                }
            }
        });
        // updateRoutesPager is delayed 200 ms on the UI thread, so the pager is empty at first.
        updateRoutesPager(timeTableResult);


    }

    @UiThread(delay = 200)
    public void updateRoutesPager(TimeTableResult timeTableResult) {
        // The indicator is one circle wide per route; for example, 4 routes with 20 px circles
        // give 80 px.
        pagerIndicator.getLayoutParams().width = timeTableResult.getCount() * circleWidth;
        routesPager.setAdapter(new JournerPlannerRouterPagerAdapter(getChildFragmentManager(), timeTableResult, journeyPlannerQueryData));

        // Preselect timetableItem if it was supplied
        if (timeTableItem != null) {
            // indexOf uses equals; an item not in the list gives -1 and leaves the pager on its
            // first page.
            if (timeTableResult.ttitem.indexOf(timeTableItem) > -1) {
                routesPager.setCurrentItem(timeTableResult.ttitem.indexOf(timeTableItem));
            }
        }

        // Linked last, so the indicator reads the final adapter and the current page.
        pagerIndicator.setViewPager(routesPager);
    }


}
