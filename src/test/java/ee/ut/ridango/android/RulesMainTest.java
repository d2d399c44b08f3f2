/*
 * Starts the launcher or the main activity with chosen preferences and follows where ActivityMain
 * sends the user. The start tests read the next started activity and require the splash screen
 * with a given event type, the splash flag set and the main activity finishing. The cart tests
 * build Home, Information and the cart through EventBus events, then post a CloseShoppingCartEvent
 * with one action. They check the page on top, the back stack depth, and that both the cart
 * fragment and its timer are gone. Each post is followed by idling so the activity handles the
 * event before the next assertion.
 */
package ee.ut.ridango.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ee.ut.ridango.android.api.requests.GetCountries;
import ee.ut.ridango.android.app.views.ActivityMain;
import ee.ut.ridango.android.app.views.buy.FragmentShoppingCart;
import ee.ut.ridango.android.app.views.main.FragmentHome;
import ee.ut.ridango.android.app.views.main.FragmentInformation;
import ee.ut.ridango.android.app.views.splash.ActivitySplash;
import ee.ut.ridango.android.app.views.splash.ActivitySplash_;
import ee.ut.ridango.android.app.views.mytickets.FragmentMyTickets;
import ee.ut.ridango.android.storage.CacheManager_;
import ee.ut.ridango.android.storage.RidangoPrefs_;
import ee.ut.ridango.android.util.events.CloseShoppingCartEvent;
import ee.ut.ridango.android.util.events.IntercityContinueToShoppingCartEvent;
import ee.ut.ridango.android.util.events.OpenInformationEvent;

/**
 * ActivityMain's rules: where a start without a usable region goes, what an unknown stored region
 * forgets, and where each way of closing the shopping cart leads.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesMainTest {

    @Before
    public void setUp() {
        // Starts each test from reset app state, since the start rules depend on what prefs hold.
        AppRun.reset();
    }

    // ---- the start -----------------------------------------------------------------------------

    @Test
    public void firstStartAsksForTheLanguageOnlyWhenNoneIsStored() {
        // With no language stored the splash gets event type 2, and once sv is stored it gets 1.
        assertSplash(AppRun.startLauncher(), 2);
        AppRun.prefs().languageCode().put("sv");
        assertSplash(AppRun.startLauncher(), 1);
    }

    @Test
    public void storedCountryMissingFromTheCountriesRestartsTheWholeChoice() {
        RidangoPrefs_ prefs = AppRun.prefs();
        prefs.languageCode().put("en");
        prefs.countryId().put("nor");
        prefs.regionId().put("1024");
        // Caches the countries first so the start can see that nor is missing from them, which
        // leads to event type 2 even though a language is stored.
        cacheCountries();
        assertSplash(AppRun.startLauncher(), 2);
    }

    @Test
    public void unknownStoredRegionForgetsEverythingButTheLanguage() {
        RidangoPrefs_ prefs = AppRun.prefs();
        prefs.languageCode().put("sv");
        prefs.countryId().put("swe");
        prefs.currencyCode().put("SEK");
        prefs.regionId().put("999");
        prefs.authToken().put("token");
        cacheCountries();
        assertSplash(AppRun.startLauncher(), 1);
        // Only languageCode survives: the country, currency, region and auth token are all
        // removed.
        assertEquals("{languageCode=sv}", prefs.getSharedPreferences().getAll().toString());
    }

    private static void cacheCountries() {
        // Fetches the country list through the real request and stores it with the cache manager,
        // where ActivityMain's start checks read it.
        CacheManager_.getInstance_(AppRun.context()).cacheCountries(GetCountries.start(AppRun.context()));
    }

    private static void assertSplash(Activity main, int eventType) {
        // The intent that ActivityMain started must name the generated splash class and carry the
        // expected extras.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivitySplash_.class.getName(), next.getComponent().getClassName());
        assertEquals(eventType, next.getIntExtra(ActivitySplash.EXTRA_EVENT_TYPE, 0));
        assertTrue(next.getBooleanExtra("splash", false));
        assertTrue(main.isFinishing());
    }

    // ---- closing the shopping cart -------------------------------------------------------------

    @Test
    public void cartClosedForHomeLeavesOnlyHome() {
        ActivityMain main = mainWithCart(true, null);
        // ACTION_OPEN_HOME leaves Home showing with zero back stack entries.
        close(CloseShoppingCartEvent.ACTION_OPEN_HOME);
        assertTrue(AppRun.page(main) instanceof FragmentHome);
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
        assertCartGone(main);
    }

    @Test
    public void cartClosedAfterPaymentOpensMyTicketsAboveHome() {
        ActivityMain main = mainWithCart(true, "rules-cart2@example.com");
        // After a successful payment, My tickets sits one entry above Home, so back returns to
        // Home and not to Information or the cart.
        close(CloseShoppingCartEvent.ACTION_PAYMENT_SUCCESS);
        assertTrue(AppRun.page(main) instanceof FragmentMyTickets);
        assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
        main.onBackPressed();
        AppRun.idle();
        assertTrue(AppRun.page(main) instanceof FragmentHome);
        assertCartGone(main);
    }

    @Test
    public void cartClosedAfterFailedPaymentReturnsToThePageBeforeTheCart() {
        ActivityMain main = mainWithCart(true, null);
        // A failed payment removes only the cart, leaving Information, which was opened before it,
        // on top with one back stack entry.
        close(CloseShoppingCartEvent.ACTION_PAYMENT_FAILURE);
        assertTrue(AppRun.page(main) instanceof FragmentInformation);
        assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
        assertCartGone(main);
    }

    @Test
    public void cartTimeoutLeavesTheCartPageButNoOtherPage() {
        // Information was reopened above the cart, so the timeout removes the cart without
        // changing the visible page. When the cart is on top, a timeout returns to Home instead.
        ActivityMain main = mainWithCart(false, null);
        close(CloseShoppingCartEvent.ACTION_TIMEOUT);
        assertTrue(AppRun.page(main) instanceof FragmentInformation);
        assertCartGone(main);

        post(new IntercityContinueToShoppingCartEvent(null));
        AppRun.idle();
        assertTrue(AppRun.page(main) instanceof FragmentShoppingCart);
        close(CloseShoppingCartEvent.ACTION_TIMEOUT);
        assertTrue(AppRun.page(main) instanceof FragmentHome);
        assertCartGone(main);
    }

    /**
     * Home (logged in when an email is given) → Information → cart, with its timer running; with
     * cartOnTop false, Information is opened again over the cart.
     */
    private ActivityMain mainWithCart(boolean cartOnTop, String email) {
        ActivityMain main = (ActivityMain) AppRun.home("2048");
        if (email != null) {
            AppRun.signUp(email, "cartpass1");
        }
        post(new OpenInformationEvent());
        AppRun.idle();
        post(new IntercityContinueToShoppingCartEvent(null));
        AppRun.idle();
        assertTrue(AppRun.page(main) instanceof FragmentShoppingCart);
        // The timer is visible while a cart is open, and assertCartGone expects it to be GONE
        // afterwards.
        assertEquals(View.VISIBLE, main.findViewById(R.id.shoppingCartTimer).getVisibility());
        if (!cartOnTop) {
            post(new OpenInformationEvent());
            AppRun.idle();
        }
        // Lets 500 ms pass with the timer running before any close is posted.
        AppRun.pass(500);
        return main;
    }

    private static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    private static void close(int action) {
        post(new CloseShoppingCartEvent(action));
        // Idles so the fragment changes caused by the close have run before the caller checks the
        // page.
        AppRun.idle();
    }

    private static void assertCartGone(ActivityMain main) {
        // The activity must hold no cart fragment, and the timer must be hidden.
        assertNull(main.getFragmentShoppingCart());
        assertEquals(View.GONE, main.findViewById(R.id.shoppingCartTimer).getVisibility());
    }
}
