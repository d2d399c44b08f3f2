/*
 * Checks the CacheManager singleton against what it stores. Most tests write through one instance
 * and then call restarted, which resets and returns a new instance, to see what is read back. The
 * region id is changed during tests because price lists, database versions and favourites are kept
 * per region. Favourites are set through setFavorite on stops and product groups and read back
 * both through them and through readFavorites.
 */
package ee.ut.ridango.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ee.ut.ridango.android.api.requests.GetCountries;
import ee.ut.ridango.android.api.requests.GetPriceList;
import ee.ut.ridango.android.app.models.Favorite;
import ee.ut.ridango.android.app.models.Favorites;
import ee.ut.ridango.android.app.models.products.ProductGroup;
import ee.ut.ridango.android.app.models.transit.TransitStop;
import ee.ut.ridango.android.storage.CacheManager;
import ee.ut.ridango.android.storage.CacheManager_;
import ee.ut.ridango.android.widgets.FavoriteToggle;
import ee.ut.ridango.android.widgets.FavoriteToggle_;

/**
 * The rules of the app-wide cache (responses, clearing, database versions) and of favourites.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheRulesTest {

    @Before
    public void setUp() {
        AppRun.reset();
        // The language and region are set again after the reset, and the assertions below assume
        // region 1024 unless they switch.
        AppRun.prefs().languageCode().put("en");
        AppRun.prefs().regionId().put("1024");
    }

    /** The singleton as a new process finds it: only what the files hold. */
    private static CacheManager restarted() {
        AppRun.reset();
        return cache();
    }

    private static CacheManager cache() {
        // Each call fetches the singleton anew instead of keeping one, so an instance made after a
        // reset is used.
        return CacheManager_.getInstance_(AppRun.context());
    }

    /**
     * Returns the first group whose English name matches, searching all categories of the region's
     * price list, and fails with the name if none does.
     */
    private static ProductGroup group(String regionId, String name) {
        for (ee.ut.ridango.android.app.models.products.ProductCategory category
                : GetPriceList.start(AppRun.context(), regionId).getProductCategories()) {
            for (ProductGroup group : category.getProductGroups()) {
                if (name.equals(group.nameEn)) {
                    return group;
                }
            }
        }
        throw new AssertionError(name);
    }

    /**
     * Only the code and name vary, while the coordinates are fixed; the removal test shows the
     * code alone identifies a favourite stop.
     */
    private static TransitStop stop(String code, String name) {
        TransitStop stop = new TransitStop();
        stop.stopCode = code;
        stop.name = name;
        stop.lat = 57.7;
        stop.lon = 18.8;
        return stop;
    }

    @Test
    public void cachedCountriesAndPriceListAreReadBackByTheNextStart() {
        cache().cacheCountries(GetCountries.start(AppRun.context()));
        cache().cachePriceList(GetPriceList.start(AppRun.context(), "1024"));

        CacheManager next = restarted();
        // Gotland and its QR card and PIN flags must come back from the stored countries, and the
        // two categories from the stored price list.
        assertEquals("Gotland", next.getCurrentRegion().name);
        assertTrue(next.getCurrentRegion().hasQrCards());
        assertTrue(next.getCurrentRegion().pinRequired());
        assertEquals(2, next.readPriceListResponse().getProductCategories().size());
    }

    @Test
    public void anUnknownStoredRegionClearsThePrefsButTheLanguage() {
        cache().cacheCountries(GetCountries.start(AppRun.context()));
        // Region 999 is not among the cached countries, so reading the current region returns
        // null, removes the region id and token, and keeps the language.
        AppRun.prefs().regionId().put("999");
        AppRun.prefs().authToken().put("token");

        assertNull(cache().getCurrentRegion());
        assertFalse(AppRun.prefs().regionId().exists());
        assertFalse(AppRun.prefs().authToken().exists());
        assertEquals("en", AppRun.prefs().languageCode().get());
    }

    @Test
    public void clearAllDropsRegionDataAndOnlyWithTheFlagCountriesAndFavorites() {
        cache().cacheCountries(GetCountries.start(AppRun.context()));
        cache().cachePriceList(GetPriceList.start(AppRun.context(), "1024"));
        cache().setDatabaseVersion(3);
        TransitStop stop = stop("1006", "Slite Busstation");
        stop.setFavorite(AppRun.context(), true);

        // Without the flag, the price list and database version are dropped, and the restart shows
        // the drop reached storage too, while the countries and the favourite stop stay.
        cache().clearAll(false);
        assertNull(cache().readPriceListResponse());
        assertEquals(0, cache().getDatabaseVersion());
        CacheManager next = restarted();
        assertNull(next.readPriceListResponse());
        assertNotNull(next.getCurrentRegion());
        assertTrue(stop.isFavorite(AppRun.context()));

        // Logout: the favourites go at once, and no later write brings them back.
        next.clearAll(true);
        assertFalse(stop.isFavorite(AppRun.context()));
        // A favourite set after the logout does not stick either.
        stop("1008", "Hemse Busstation").setFavorite(AppRun.context(), true);
        assertFalse(stop.isFavorite(AppRun.context()));
        CacheManager afterLogout = restarted();
        // With the flag the countries are gone as well, and caching them again does not bring the
        // old favourite back.
        assertNull(afterLogout.readCountriesResponse());
        afterLogout.cacheCountries(GetCountries.start(AppRun.context()));
        assertFalse(afterLogout.isFavorite(stop));
    }

    @Test
    public void databaseVersionsAreKeptPerRegion() {
        // Version 5 is stored under 1024. Region 2048 starts at 0 and gets 7, and each value comes
        // back when its region is chosen again, including after a restart.
        cache().setDatabaseVersion(5);
        AppRun.prefs().regionId().put("2048");
        assertEquals(0, cache().getDatabaseVersion());
        cache().setDatabaseVersion(7);

        AppRun.prefs().regionId().put("1024");
        assertEquals(5, restarted().getDatabaseVersion());
        AppRun.prefs().regionId().put("2048");
        assertEquals(7, cache().getDatabaseVersion());
    }

    @Test
    public void favoritesAreKeptPerRegionAndSurviveARestart() {
        cache().cacheCountries(GetCountries.start(AppRun.context()));
        ProductGroup zoneTicket = group("1024", "Zone ticket");
        // The second product is chosen along with a from stop, and the restart must return the
        // identifier, product 1102 and that stop's name.
        zoneTicket.selectedProduct = zoneTicket.getProducts().get(1);
        zoneTicket.selectedFromStop = stop("1001", "Visby Busstation");
        zoneTicket.setFavorite(AppRun.context(), true);
        stop("1006", "Slite Busstation").setFavorite(AppRun.context(), true);

        AppRun.prefs().regionId().put("2048");
        // Region 2048 sees none of the favourites stored under 1024.
        assertTrue(cache().readFavorites().favorites.isEmpty());
        assertFalse(zoneTicket.isFavorite(AppRun.context()));

        AppRun.prefs().regionId().put("1024");
        Favorites favorites = restarted().readFavorites();
        assertEquals(1, favorites.getStops().size());
        List<Favorite> tickets = favorites.getTickets();
        assertEquals(1, tickets.size());
        assertEquals("Zone ticket", tickets.get(0).getFavoriteIdentifier());
        assertEquals("1102", tickets.get(0).selectedProduct.id);
        assertEquals("Visby Busstation", tickets.get(0).selectedFromStop.name);
        assertTrue(group("1024", "Zone ticket").isFavorite(AppRun.context()));
    }

    @Test
    public void aFavoriteIsStoredOnceAndRemovedByItsIdentity() {
        cache().cacheCountries(GetCountries.start(AppRun.context()));
        stop("1006", "Slite Busstation").setFavorite(AppRun.context(), true);
        // Same code with a different name counts as the same stop, so three calls store two stops.
        stop("1006", "Slite").setFavorite(AppRun.context(), true);
        stop("1008", "Hemse Busstation").setFavorite(AppRun.context(), true);
        group("1024", "Zone ticket").setFavorite(AppRun.context(), true);

        Favorites favorites = cache().readFavorites();
        assertEquals(2, favorites.getStops().size());
        assertEquals(1, favorites.getTickets().size());

        // Removal matches by code alone, even with a null name, leaving 1008 and the ticket.
        stop("1006", null).setFavorite(AppRun.context(), false);
        assertEquals(1, cache().readFavorites().getStops().size());
        assertEquals("1008", cache().readFavorites().getStops().get(0).getFavoriteIdentifier());
        assertEquals(1, cache().readFavorites().getTickets().size());
    }

    @Test
    public void favoriteToggleFlipsTheStoredState() {
        cache().cacheCountries(GetCountries.start(AppRun.context()));
        TransitStop stop = stop("1005", "Lärbro");
        FavoriteToggle toggle = FavoriteToggle_.build(AppRun.context(), null);
        // The toggle is bound to a stop that is not yet stored, and each click below flips the
        // stored state, first on and then off.
        toggle.setFavorite(stop);
        assertTrue(toggle.isFavorite());

        toggle.performClick();
        assertTrue(stop.isFavorite(AppRun.context()));
        assertFalse(toggle.isFavorite());

        toggle.performClick();
        assertFalse(stop.isFavorite(AppRun.context()));
    }
}
