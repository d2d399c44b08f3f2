/*
 * Builds a tile dashboard for the region held in CacheManager. afterViews reads that region, shows
 * the Tallinn ribbon and loads the region logo into a header sized from the screen height, then
 * fills a two-column grid. Three tiles always appear. Timetables, journey planner and live map
 * tiles are added only when the region reports them. Tile taps arrive as HomeItemSelectedEvent and
 * are answered by posting a matching navigation event on bus. The fragment is registered on the
 * default EventBus from onCreate to onDestroy, so it keeps receiving events while its view is
 * destroyed and rebuilt.
 */
package ee.ut.ridango.android.app.views.main;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.adapters.HomeAdapter;
import ee.ut.ridango.android.app.models.HomeItem;
import ee.ut.ridango.android.app.models.countries.Region;
import ee.ut.ridango.android.storage.CacheManager;
import ee.ut.ridango.android.storage.RidangoPrefs_;
import ee.ut.ridango.android.util.Utils;
import ee.ut.ridango.android.util.events.HomeItemSelectedEvent;
import ee.ut.ridango.android.util.events.OpenFragmentBuyTicketsEvent;
import ee.ut.ridango.android.util.events.OpenFragmentFavoritesEvent;
import ee.ut.ridango.android.util.events.OpenFragmentJourneyPlannerEvent;
import ee.ut.ridango.android.util.events.OpenFragmentMyTicketsEvent;
import ee.ut.ridango.android.util.events.OpenFragmentTransitEvent;
import ee.ut.ridango.android.util.events.OpenLiveMapEvent;
import ee.ut.ridango.android.util.events.OpenTransitMapEvent;
import ee.ut.ridango.android.widgets.HomeSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

@EFragment(R.layout.fragment_home_dashboard)
public class FragmentHomeDashboard extends FragmentHome {

    /**
     * Header height as a fraction of screen height, e.g. a 1920 px tall screen gives a 480 px logo
     * area.
     */
    private static final float RATIO_HEADER_HEIGHT = 0.25f;
    /**
     * Two tiles per grid row, so six tiles fill three rows and three tiles leave the last row half
     * filled.
     */
    private static final int SPAN_COUNT = 2;

    @Pref
    RidangoPrefs_ prefs;
    @Bean
    CacheManager cache;

    @ViewById
    RecyclerView recyclerView;
    @ViewById
    ImageView regionImage;
    @ViewById
    View ribbonTop;

    private HomeAdapter adapter;
    private GridLayoutManager layoutManager;

    public static FragmentHomeDashboard createInstance() {
        return new FragmentHomeDashboard_();
    }

    @AfterViews
    public void afterViews() {
        Region region = cache.getCurrentRegion();

        // Runs before the grid is built, so the header is sized and loading while the tiles are
        // set up.
        setupLogo(region);

        layoutManager = new GridLayoutManager(getContext(), SPAN_COUNT);
        recyclerView.setLayoutManager(layoutManager);

        // The first spacing argument is half of margin_12, using integer division, e.g. a 25 px
        // dimension passes 12 px.
        recyclerView.addItemDecoration(new HomeSpacingItemDecoration(getResources()
                .getDimensionPixelSize(R.dimen.margin_12) / 2, getResources().getDimensionPixelSize(R.dimen.margin_def_2)));

        // Every tile is tinted with the same cached UI color.
        int color = cache.getUiColor();
        // Insertion order is grid order: buy, my tickets, optional timetables, favorites, optional
        // journey planner, optional live map.
        List<HomeItem> items = new ArrayList<>();
        items.add(new HomeItem(HomeItem.ID_BUY_TICKETS, R.string.menu_buy_tickets, R.drawable.ic_home_buy, color));
        items.add(new HomeItem(HomeItem.ID_MY_TICKETS, R.string.menu_my_tickets, R.drawable.ic_home_ticket, color));
        if (region.hasTimetables()) {
            items.add(new HomeItem(HomeItem.ID_TIMETABLES, R.string.menu_timetables, R.drawable.ic_home_schedule, color));
        }
        items.add(new HomeItem(HomeItem.ID_FAVORITES, R.string.menu_favorites, R.drawable.ic_home_favorite, color));
        if (region.hasJourneyPlanner()) {
            items.add(new HomeItem(HomeItem.ID_JOURNEY_PLANNER, R.string.menu_journey_planner, R.drawable.ic_home_routeplanner, color));
        }
        if (region.hasLiveMap()) {
            items.add(new HomeItem(HomeItem.ID_LIVE_MAP, R.string.menu_live_map, R.drawable.icon_route_map, color));
        }

        // The adapter is created only after the list is complete, so it starts with the final set
        // of tiles.
        adapter = new HomeAdapter(items);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Returns early, with an error log, when there is no region or the fragment has no context. In
     * that case ribbon visibility, header size and logo all keep their layout defaults.
     */
    private void setupLogo(Region region) {
        if (region == null || getContext() == null) {
            Timber.e("setupLogo called, but region==null");
            return;
        }

        // GONE rather than INVISIBLE, so the ribbon takes no space when it is not shown.
        ribbonTop.setVisibility(isTallinnRibbonWorkaround(region) ? View.VISIBLE : View.GONE);

        // Math.round on the float product gives whole pixels, e.g. 1281 × 0.25 = 320.25, which
        // becomes 320.
        int imageHeight = Math.round(Utils.getScreenHeight(getContext()) * RATIO_HEADER_HEIGHT);

        // Replaces the image's layout params on every call: full parent width, with the computed
        // height.
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, imageHeight);
        regionImage.setLayoutParams(params);
        // Picasso loads the logo asynchronously, so the image is filled some time after this
        // method returns.
        Picasso.with(getContext())
                .load(region.getLogoUrl())
                .into(regionImage);

        // Checks the region read again from the cache, not the parameter. Only Gotland switches to
        // CENTER_INSIDE; other regions keep the scale type from the layout.
        if (Region.isGotland(cache.getCurrentRegion())) {
            regionImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
    }

    /**
     * TextUtils.equals tolerates a null file name and returns false for it, so the ribbon is shown
     * only for Tallinn with exactly "tln_logo".
     */
    private boolean isTallinnRibbonWorkaround(Region region) {
        return Region.isTallinn(region) && TextUtils.equals(region.getLogoFileName(), "tln_logo");
    }

    /**
     * Maps a tile id to one navigation event. Ids it does not recognise are logged and dropped
     * without navigating.
     */
    @Subscribe
    public void onEvent(HomeItemSelectedEvent event) {
        switch (event.getId()) {
            case HomeItem.ID_BUY_TICKETS:
                // Buy tickets is opened with a null argument, the same way the list variant opens
                // it.
                bus.post(new OpenFragmentBuyTicketsEvent(null));
                break;
            case HomeItem.ID_MY_TICKETS:
                bus.post(new OpenFragmentMyTicketsEvent());
                break;
            case HomeItem.ID_TIMETABLES:
                bus.post(new OpenFragmentTransitEvent());
                break;
            case HomeItem.ID_FAVORITES:
                bus.post(new OpenFragmentFavoritesEvent());
                break;
            case HomeItem.ID_JOURNEY_PLANNER:
                bus.post(new OpenFragmentJourneyPlannerEvent());
                break;
            case HomeItem.ID_LIVE_MAP:
                bus.post(new OpenLiveMapEvent());
                break;
            default:
                Timber.e("HomeItemSelectedEvent unknown id=%d", event.getId());
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first; in the generated subclass, prefs and cache are injected
        // before this method is reached.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must stay paired with the register call in onCreate, or the default bus keeps delivering
        // events to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void openLiveMap(OpenLiveMapEvent openLiveMapEvent) {
        OpenTransitMapEvent transitEvent = new OpenTransitMapEvent("14", null, null, null, null, null, null);
        EventBus.getDefault().post(transitEvent);
    }
}
