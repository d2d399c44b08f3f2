/*
 * Shows the home menu as fixed rows instead of a grid. afterViews loads the cached region logo, if
 * one is cached, and shows or hides the timetables and journey planner rows from the current
 * region's flags. Each row's click handler posts one navigation event on bus. This variant has no
 * live map row, and it treats a missing region as having none of the optional features.
 */
package ee.ut.ridango.android.app.views.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.models.countries.Region;
import ee.ut.ridango.android.storage.CacheManager;
import ee.ut.ridango.android.storage.RidangoPrefs_;
import ee.ut.ridango.android.util.events.OpenFragmentBuyTicketsEvent;
import ee.ut.ridango.android.util.events.OpenFragmentFavoritesEvent;
import ee.ut.ridango.android.util.events.OpenFragmentJourneyPlannerEvent;
import ee.ut.ridango.android.util.events.OpenFragmentMyTicketsEvent;
import ee.ut.ridango.android.util.events.OpenFragmentTransitEvent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.fragment_home)
public class FragmentHomeList extends FragmentHome {

    @Pref
    RidangoPrefs_ prefs;
    @Bean
    CacheManager cache;

    @ViewById
    ImageView regionImage;
    @ViewById
    LinearLayout timetablesWrapper;
    @ViewById
    LinearLayout journeyPlannerWrapper;

    public static FragmentHomeList createInstance() {
        return new FragmentHomeList_();
    }

    @AfterViews
    public void afterViews() {
        String logoUrl = cache.getRegionLogoUrl();
        // With no cached URL, the header image keeps whatever the layout defines.
        if (logoUrl != null) {
            Picasso.with(getActivity())
                    .load(logoUrl)
                    .into(regionImage);
        }
        // Only the timetables and journey planner rows depend on region flags; the other rows
        // always show. With no current region, both region-dependent rows are hidden.
        Region region = cache.getCurrentRegion();
        timetablesWrapper.setVisibility(region != null && region.hasTimetables() ? View.VISIBLE : View.GONE);
        journeyPlannerWrapper.setVisibility(region != null && region.hasJourneyPlanner() ? View.VISIBLE : View.GONE);
    }

    @Click(R.id.menuItemBuyTickets)
    public void onBuyTicketsClicked() {
        bus.post(new OpenFragmentBuyTicketsEvent(null));
    }

    @Click(R.id.menuItemMyTickets)
    public void onMyTicketsClicked() {
        bus.post(new OpenFragmentMyTicketsEvent());
    }

    @Click(R.id.menuItemTimeTables)
    public void onTimeTablesClicked() {
        bus.post(new OpenFragmentTransitEvent());
    }

    @Click(R.id.menuItemFavorites)
    public void onFavoritesClicked() {
        bus.post(new OpenFragmentFavoritesEvent());
    }

    @Click(R.id.menuItemJourneyPlanner)
    public void onJourneyPlannerClicked() {
        bus.post(new OpenFragmentJourneyPlannerEvent());
    }
}
