/*
 * Checks the URL helpers of Config and ApiEndpoint by comparing the strings they return with exact
 * expected URLs. The API base URL comes from the api.url system property when it is set. One test
 * sets that property, and the @After method clears it so later tests see the default again. The
 * payment URL test writes the language and region into the real preference store before each call,
 * because that method reads them from prefs rather than taking them as arguments.
 */
package ee.ut.ridango.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;


import ee.ut.ridango.android.api.client.ApiEndpoint;
import ee.ut.ridango.android.api.responses.ValidTermsResponse;
import ee.ut.ridango.android.app.models.countries.Region;
import ee.ut.ridango.android.storage.RidangoPrefs_;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The URL builders that the terms, FAQ, timetable, payment and live-map pages open. */
@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    /**
     * Runs after every test, so the property set in baseUrlFollowsTheApiUrlSetting cannot leak
     * into the default base URL that the other tests expect.
     */
    @After
    public void clearApiUrl() {
        System.clearProperty("api.url");
    }

    /**
     * Builds a Region with only its id set, since the helpers here are given nothing else from it.
     */
    private static Region region(String id) {
        Region region = new Region();
        region.id = id;
        return region;
    }

    @Test
    public void faqUrlUsesTheRegionPrefixAndNoneForGotlandOrUnknownRegions() {
        assertEquals("https://city2-prod.example/mobile/et/support", Config.getFaqUrl(region(Region.ID_TARTU), "et"));
        assertNull(Config.getFaqUrl(region(Region.ID_GOTLAND), "en"));
        // An id that matches no known region gives null, just as Gotland does, rather than some
        // default URL.
        assertNull(Config.getFaqUrl(region("99"), "en"));
    }

    @Test
    public void termsUrlAppendsTheLanguageToTheServedBaseUrl() throws Exception {
        // Parses the terms with Jackson so that content_base_url goes through the same mapping a
        // served response would.
        ValidTermsResponse terms = new ObjectMapper().readValue(
                "{\"id\":\"7\",\"content_base_url\":\"http://terms.example/t\"}", ValidTermsResponse.class);
        assertEquals("http://terms.example/t/sv", Config.getTermsUrl(region(Region.ID_GOTLAND), "sv", terms));
        assertNull(Config.getTermsUrl(region(Region.ID_GOTLAND), "sv", null));
        // An empty base URL yields null instead of a bare language path, and an already encoded
        // %20 is kept and not encoded a second time.
        assertNull(Config.getTermsUrlValue("", "7", "sv"));
        assertEquals("http://terms.example/t%20a/sv", Config.getTermsUrlValue("http://terms.example/t%20a", "7", "sv"));
    }

    @Test
    public void tallinnScheduleUrlHasALanguageFragmentOnlyForRussianAndEnglish() {
        assertEquals("https://planner.example/mobile.html#/ru", Config.getTallinnScheduleUrl("ru"));
        // Estonian gets the bare page with no fragment appended.
        assertEquals("https://planner.example/mobile.html", Config.getTallinnScheduleUrl("et"));
    }

    @Test
    public void baseUrlFollowsTheApiUrlSetting() {
        // With no property set the default base is returned, and its trailing slash lets paths
        // such as regions/... be appended directly.
        assertEquals("https://api.transit.example/api/v1/", ApiEndpoint.getBaseUrl());
        System.setProperty("api.url", "http://127.0.0.1:1/api/v1/");
        assertEquals("http://127.0.0.1:1/api/v1/", ApiEndpoint.getBaseUrl());
    }

    @Test
    public void adyenUrlTakesTheOrgIdOnlyInGotland() {
        Context context = RuntimeEnvironment.getApplication();
        RidangoPrefs_ prefs = new RidangoPrefs_(context);
        prefs.languageCode().put("en");
        // With region 1024 the path carries the org id 7 in place of the cart id; with region 1 it
        // carries cart1.
        prefs.regionId().put("1024");
        assertEquals("https://api.transit.example/api/v1/regions/1024/payment/mobile/adyen/7/en.json",
                ApiEndpoint.getAdyenWebUrl(prefs, "cart1", "7"));
        prefs.regionId().put("1");
        assertEquals("https://api.transit.example/api/v1/regions/1/payment/mobile/adyen/cart1/en.json",
                ApiEndpoint.getAdyenWebUrl(prefs, "cart1", "7"));
    }

    @Test
    public void realtimeMapUrlLeavesOutEmptyParameters() {
        // Null and empty arguments are both dropped, so only zoom, route_id and stop_code appear,
        // in argument order.
        assertEquals("https://www.tickets.example/viipe/maps/gotland/mobile?zoom=14&route_id=5&stop_code=1001",
                ApiEndpoint.getRealtimeMapUrl("14", null, "", "5", null, null, "1001"));
    }
}
