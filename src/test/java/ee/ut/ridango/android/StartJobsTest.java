/*
 * Drives the app under Robolectric from the launcher through the splash's language and region
 * lists to the main screen. It then checks what those choices leave in RidangoPrefs_, in the
 * resources' locale and on the server reached through AppRun.stub(). Each test starts from
 * AppRun.reset() and moves between activities with AppRun.follow. Before asserting on shown texts,
 * it lets queued work run with AppRun.idle, pass or waitFor. Language changes go through the
 * drawer item and back through the splash, which chooseLanguage wraps, and the information test
 * reads the URL each WebView page last loaded.
 */
package ee.ut.ridango.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.Spinner;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ee.ut.ridango.android.app.models.countries.Region;
import ee.ut.ridango.android.app.views.ActivityMain_;
import ee.ut.ridango.android.app.views.main.FragmentHomeDashboard;
import ee.ut.ridango.android.app.views.main.FragmentInformation;
import ee.ut.ridango.android.app.views.main.FragmentWebView;
import ee.ut.ridango.android.app.views.splash.ActivitySplash_;
import ee.ut.ridango.android.storage.RidangoPrefs_;

/** J1-J3 and J21: the first start, region and language changes, and the information pages. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @Before
    public void setUp() {
        // Called before every test so each one begins from the state AppRun.reset() sets up; j01
        // relies on this to see a first start.
        AppRun.reset();
    }

    @Test
    public void j01ChooseLanguageAndRegion() {
        Activity launcher = AppRun.startLauncher();
        // The launcher's main screen sends a first start to the splash and leaves the bus.
        assertTrue(launcher.isDestroyed());
        // A first start leaves the launcher's main screen at once, so by now it must be destroyed
        // and no longer subscribed to the default EventBus.
        assertFalse(EventBus.getDefault().isRegistered(launcher));
        Activity splash = AppRun.follow(launcher);
        assertTrue(splash instanceof ActivitySplash_);
        // The language list fills asynchronously, so the test waits for one entry (Svenska) before
        // it asserts on the list.
        AppRun.waitFor("language list", () -> AppRun.shows(splash, "Svenska"));
        assertTrue(AppRun.shows(splash, "Choose language"));
        AppRun.tap(splash, "English");
        // After a language is picked, the splash shows exactly the heading and the three regions
        // in this order; any extra or reordered text fails the equality.
        assertEquals(Arrays.asList("Choose region", "Gotland", "Uppsala", "Intercity"), AppRun.texts(splash));
        AppRun.tap(splash, "Gotland");

        Activity main = AppRun.follow(splash);
        assertTrue(main instanceof ActivityMain_);
        assertTrue(AppRun.page(main) instanceof FragmentHomeDashboard);
        assertTrue(AppRun.shows(main, "Live map"));
        // The choices are persisted: English stores language code en, and Gotland stores region
        // 1024 together with its country and currency codes.
        RidangoPrefs_ prefs = AppRun.prefs();
        assertEquals("en", prefs.languageCode().get());
        assertEquals("1024", prefs.regionId().get());
        assertEquals("swe", prefs.countryId().get());
        assertEquals("SEK", prefs.currencyCode().get());
    }

    @Test
    public void j02ChangeRegion() {
        Activity gotland = AppRun.home("1024");
        Spinner spinner = gotland.findViewById(R.id.regionSpinner);
        // Selecting the spinner's second entry switches region: the current activity finishes, and
        // follow returns its replacement, which the asserts show is Uppsala with id 2048 and
        // without the Live map tile.
        spinner.setSelection(1);
        AppRun.idle();
        assertTrue(gotland.isFinishing());
        Activity uppsala = AppRun.follow(gotland);
        assertEquals("2048", AppRun.prefs().regionId().get());
        assertEquals("Uppsala", ((Region) ((Spinner) uppsala.findViewById(R.id.regionSpinner)).getSelectedItem()).name);
        assertFalse(AppRun.shows(uppsala, "Live map"));

        uppsala.findViewById(R.id.menuItemSelectRegion).performClick();
        AppRun.idle();
        Activity splash = AppRun.follow(uppsala);
        assertTrue(splash instanceof ActivitySplash_);
        AppRun.waitFor("region list", () -> AppRun.shows(splash, "Intercity"));
        // When reached from the region menu item, the splash lists regions only, so no language
        // name appears.
        assertFalse(AppRun.shows(splash, "Svenska"));
        AppRun.tap(splash, "Intercity");
        Activity intercity = AppRun.follow(splash);
        assertTrue(intercity instanceof ActivityMain_);
        assertEquals("131072", AppRun.prefs().regionId().get());
        assertEquals("Intercity", ((Region) ((Spinner) intercity.findViewById(R.id.regionSpinner)).getSelectedItem()).name);
    }

    @Test
    public void j03ChangeAppLanguage() {
        Activity main = AppRun.home("1024");
        AppRun.signUp("j03@example.com", "j03pass1");
        assertEquals("en", AppRun.stub().customerLanguage("j03@example.com"));

        Activity again = chooseLanguage(main, "Svenska");
        assertTrue(again instanceof ActivityMain_);
        assertEquals("sv", AppRun.prefs().languageCode().get());
        assertEquals("sv", again.getResources().getConfiguration().locale.getLanguage());
        assertEquals("1024", AppRun.prefs().regionId().get());
        // The new language reaches the server's customer record after the screen has changed,
        // hence waitFor rather than a direct assert; the stored region stays 1024 throughout.
        AppRun.waitFor("language sent", () -> "sv".equals(AppRun.stub().customerLanguage("j03@example.com")));
        assertTrue(AppRun.texts(again).containsAll(Arrays.asList("Köp biljetter", "Mina biljetter", "Tidtabeller")));

        Activity english = chooseLanguage(again, "English");
        assertEquals("en", AppRun.prefs().languageCode().get());
        assertTrue(AppRun.texts(english).containsAll(Arrays.asList("Buy tickets", "My tickets", "Timetables")));
    }

    /** Drawer "Select language", then the language on the splash; returns the main screen after it. */
    private static Activity chooseLanguage(Activity main, String language) {
        // performClick only queues the drawer action; idle runs it so that follow can find the
        // splash it started.
        main.findViewById(R.id.menuItemSelectLanguage).performClick();
        AppRun.idle();
        Activity splash = AppRun.follow(main);
        AppRun.waitFor("language list", () -> AppRun.shows(splash, language));
        AppRun.tap(splash, language);
        return AppRun.follow(splash);
    }

    @Test
    public void j21ReadTermsAndFaq() {
        Activity main = AppRun.home(Region.ID_INTERCITY);
        main.findViewById(R.id.menuItemInformation).performClick();
        AppRun.idle();
        assertTrue(AppRun.page(main) instanceof FragmentInformation);

        assertTrue(AppRun.shows(main, "Terms and conditions"));
        main.findViewById(R.id.terms).performClick();
        AppRun.waitFor("terms page", () -> AppRun.page(main) instanceof FragmentWebView);
        // The terms page is loaded from the server's base URL plus a path built from the intercity
        // region id and the language code en.
        assertEquals(AppRun.stub().baseUrl() + "regions/131072/terms/3/content/en", loadedUrl(main));

        main.onBackPressed();
        AppRun.idle();
        assertTrue(AppRun.shows(main, "FAQ"));
        main.findViewById(R.id.faq).performClick();
        AppRun.idle();
        assertTrue(AppRun.page(main) instanceof FragmentWebView);
        // The FAQ address is computed by the app's Config.getFaqUrl for the intercity region and
        // English, so the test compares against that result instead of a literal.
        assertEquals(Config.getFaqUrl(intercity(), "en"), loadedUrl(main));
    }

    private static Region intercity() {
        Region region = new Region();
        region.id = Region.ID_INTERCITY;
        return region;
    }
    private static String loadedUrl(Activity activity) {
        // Takes the WebView of the current page and returns, through its Robolectric shadow, the
        // last URL it was asked to load.
        WebView webView = AppRun.page(activity).getView().findViewById(R.id.webView);
        return shadowOf(webView).getLastLoadedUrl();
    }
}
