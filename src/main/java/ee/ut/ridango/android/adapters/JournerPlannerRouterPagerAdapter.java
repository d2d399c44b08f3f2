/*
 * Pages through the routes of a timetable result. FragmentStatePagerAdapter asks getItem for a
 * page, and a new PagerFragmentJourneyRoute is made that receives the shared query and the route
 * at that position. The page count follows the route list, so a result without routes gives no
 * pages.
 */
package ee.ut.ridango.android.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import ee.ut.ridango.android.app.models.journeyplanner.TimeTableItem;
import ee.ut.ridango.android.app.models.journeyplanner.TimeTableResult;
import ee.ut.ridango.android.app.views.journeyplanner.PagerFragmentJourneyRoute;
import ee.ut.ridango.android.app.views.journeyplanner.PagerFragmentJourneyRoute_;
import ee.ut.ridango.android.util.events.JourneyPlannerQueryEvent;

public class JournerPlannerRouterPagerAdapter extends
        FragmentStatePagerAdapter {

    /**
     * Must not be null, because getCount and getTTItem read its ttitem list directly.
     */
    private final TimeTableResult result;
    private final JourneyPlannerQueryEvent journeyPlannerQueryData;

    public JournerPlannerRouterPagerAdapter(FragmentManager fm, TimeTableResult result, JourneyPlannerQueryEvent journeyPlannerQueryData) {
        super(fm);
        this.result = result;
        this.journeyPlannerQueryData = journeyPlannerQueryData;
    }

    @Override
    public int getCount() {
        return result.ttitem != null ? result.ttitem.size() : 0;
    }

    public TimeTableItem getTTItem(int position) {
        // A null route list gives null; otherwise the position must be within the list.
        if (result.ttitem == null) {
            return null;
        } else {
            return result.ttitem.get(position);
        }
    }

    @Override
    public Fragment getItem(int position) {
        // A fresh fragment is made for each request, and all pages share the same query object.
        PagerFragmentJourneyRoute pagerFragmentJourneyRoute = new PagerFragmentJourneyRoute_();
        pagerFragmentJourneyRoute.setQuery(this.journeyPlannerQueryData);
        pagerFragmentJourneyRoute.setRoute(getTTItem(position));
        return pagerFragmentJourneyRoute;
    }

}
