/*
 * Drives the timetable, live-map and journey-planner screens for region 1024 through the UI,
 * asserting on texts from a timetable in which route 1 runs every 20 minutes. Expectations that
 * depend on the time of day are computed from AppRun.minutesNow(), so the tests hold whether or
 * not departures remain today. openTimetables, openStation and chooseStop hold steps shared by
 * several tests. Each of them waits for an asynchronous result before returning, so callers can
 * tap at once.
 */
package ee.ut.ridango.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ee.ut.ridango.android.app.models.transit.TransitStop;
import ee.ut.ridango.android.app.views.auth.FragmentLogin;
import ee.ut.ridango.android.app.views.journeyplanner.FragmentJourneyPlannerBase;
import ee.ut.ridango.android.app.views.journeyplanner.FragmentJourneyPlannerRoutes;
import ee.ut.ridango.android.app.views.journeyplanner.FragmentJourneyRouteMap;
import ee.ut.ridango.android.app.views.transit.FragmentMap;
import ee.ut.ridango.android.app.views.transit.FragmentRoute;
import ee.ut.ridango.android.app.views.transit.FragmentStation;
import ee.ut.ridango.android.app.views.transit.FragmentStationAllDepartures;
import ee.ut.ridango.android.app.views.transit.FragmentTransit;
import ee.ut.ridango.android.app.views.transit.FragmentTripDepartures;
import ee.ut.ridango.android.storage.CacheManager_;
import ee.ut.ridango.android.widgets.rows.DepartureRowView;

/** J18-J20 in region 1024 (Gotland), against the API stand-in's timetable. */
@RunWith(RobolectricTestRunner.class)
public class TransitJobsTest {

    @Before
    public void setUp() {
        AppRun.reset();
    }

    @Test
    public void j18BrowseTimetables() {
        Activity main = AppRun.home("1024");
        openTimetables(main);
        assertTrue(AppRun.page(main) instanceof FragmentTransit);
        // Opening the timetables leaves the region's database in the app's files dir, named after
        // the region id.
        assertTrue(new File(main.getFilesDir(), "1024.sqlite").isFile());
        assertTrue(AppRun.texts(main).containsAll(Arrays.asList("1", "Visby Busstation - Visby Norra", "10", "Visby - Slite",
                "20", "Visby - Hemse")));

        openStation(main);
        assertTrue(AppRun.page(main) instanceof FragmentStation);
        assertTrue(AppRun.shows(main, "Visby Österport (towards Visby Norra)"));
        // Route 1 towards Visby Norra passes here at minute 4 of every 20 until 23:44.
        int now = AppRun.minutesNow();
        // Counts route 1 departures still ahead today: starts run from 0 to 1420 in steps of 20
        // (72 trips), each passing the stop 4 minutes later. At now = 1400, starts 1400 and 1420
        // remain, so left is 2.
        int left = 0;
        for (int start = 0; start <= 1420; start += 20) {
            left += start + 4 >= now ? 1 : 0;
        }
        ViewGroup next = main.findViewById(R.id.nextDeparturesContainer);
        // With none left, the empty-state string shows; otherwise the next departures box holds at
        // most four rows, for example two when left is 2, and the first row is route 1.
        if (left == 0) {
            AppRun.waitFor("no departures", () -> AppRun.shows(main, main.getString(R.string.label_c_no_upcoming_departures)));
        } else {
            int rows = Math.min(4, left);
            AppRun.waitFor(rows + " departures", () -> next.getChildCount() == rows && next.getChildAt(0) instanceof DepartureRowView);
            assertEquals("1", ((TextView) next.getChildAt(0).findViewById(R.id.routeNumber)).getText().toString());
        }
        // The day timetable: hour 08 holds 08:04, 08:24 and 08:44.
        AppRun.waitFor("timetable", () -> AppRun.shows(main, "08"));
        List<String> texts = AppRun.texts(main);
        // Finds the hour label and checks the three minutes that follow it, up to the next hour
        // label.
        int eight = texts.indexOf("08");
        assertEquals(Arrays.asList("08", "04", "24", "44", "09"), texts.subList(eight, eight + 5));

        // The first entry (00:04) opens that trip: Visby Busstation 00:00 → Visby Norra 00:10.
        AppRun.viewWithText(main, "04").performClick();
        // The first "04" among the texts belongs to hour 00, so the trip opened is the 00:04 one,
        // whose stops list each time followed by its stop name.
        AppRun.waitFor("trip stops", () -> AppRun.shows(main, "00:10"));
        assertTrue(AppRun.page(main) instanceof FragmentTripDepartures);
        texts = AppRun.texts(main);
        int first = texts.indexOf("00:00");
        assertEquals(Arrays.asList("00:00", "Visby Busstation", "00:04", "Visby Österport", "00:10", "Visby Norra"),
                texts.subList(first, first + 6));
    }

    @Test
    public void j19OpenLiveMap() {
        Activity main = AppRun.home("1024");
        openTimetables(main);
        main.onBackPressed();
        AppRun.idle();

        AppRun.tapTile(main, "Live map");
        assertTrue(AppRun.page(main) instanceof FragmentMap);
        WebView web = main.findViewById(R.id.webView);
        AppRun.pass(200);
        // The message argument prints the loaded URL if the suffix check fails; the region's map
        // page is expected at zoom 14.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().endsWith("/viipe/maps/gotland/mobile?zoom=14"));

        // A stop tapped in the map page links back into the app.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "ridango://?action=map&stop_code=1001"));
        // The WebViewClient claims the in-app link by returning true, and the app then opens the
        // all-departures page for the stop code the link carries.
        AppRun.waitFor("stop routes", () -> AppRun.shows(main, "20"));
        assertTrue(AppRun.page(main) instanceof FragmentStationAllDepartures);
        List<String> texts = AppRun.texts(main);
        // Index 0 is skipped; after it come the stop name, the All filter and the three routes
        // that serve the stop.
        assertEquals(Arrays.asList("Visby Busstation", "All", "1", "10", "20"), texts.subList(1, 6));

        // Route 1 leaves here every 20 minutes until 23:40. A refresh that finds none left empties
        // the list beside the message.
        ListView departures = main.findViewById(R.id.departures);
        // 1420 minutes is the last start of the day, so departures are awaited only up to then.
        if (AppRun.minutesNow() <= 1420) {
            AppRun.waitFor("departures", () -> departures.getAdapter().getCount() > 0);
        }
        ((FragmentStationAllDepartures) AppRun.page(main)).setNextDepartures(new ArrayList<>());
        // Feeding an empty list straight to the page must clear the adapter and show the
        // no-departures message.
        AppRun.idle();
        assertEquals(0, departures.getAdapter().getCount());
        assertTrue(main.findViewById(R.id.noUpcomingDeparturesMessage).isShown());
    }

    @Test
    public void j20PlanJourney() {
        Activity main = AppRun.home("1024");
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // Visby Norra is a favourite stop; the planner finds favourites in the downloaded timetable.
        openTimetables(main);
        // Stop code 1004 is looked up in the timetable that openTimetables has just loaded and is
        // marked favourite, so the To list offers it without typing.
        CacheManager_.getInstance_(main).setFavorite(TransitStop.findByStopCode(main, "1004").get(0), true);
        main.findViewById(R.id.menuItemJourneyPlanner).performClick();
        AppRun.idle();
        assertTrue(AppRun.page(main) instanceof FragmentJourneyPlannerBase);

        chooseStop(main, R.id.from, "Visby B", "Visby Busstation");
        main.findViewById(R.id.to).performClick();
        AppRun.waitFor("favourite stops", () -> AppRun.shows(main, "Visby Norra"));
        AppRun.tap(main, "Visby Norra");
        main.findViewById(R.id.timeButton).performClick();
        AppRun.idle();
        // The time button opens a TimePickerDialog; ShadowDialog hands it back so the test can set
        // 08:00 and confirm.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(8, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        assertEquals("Visby Busstation", ((TextView) main.findViewById(R.id.from)).getText().toString());
        assertEquals("Visby Norra", ((TextView) main.findViewById(R.id.to)).getText().toString());
        assertTrue(AppRun.shows(main, "08:00"));

        main.findViewById(R.id.startPlanning).performClick();
        // Route 1 trips leaving every 20 minutes from 08:00, each ten minutes long, give these
        // three results.
        AppRun.waitFor("journeys", () -> AppRun.shows(main, "08:00 - 08:10"));
        assertTrue(AppRun.texts(main).containsAll(Arrays.asList("Duration: 10 min", "08:20 - 08:30", "08:40 - 08:50")));

        AppRun.tap(main, "08:20 - 08:30");
        // A fixed pause is used instead of idle before the child fragment is checked; if the type
        // check fails, the fragment is printed.
        AppRun.pass(400);
        Fragment routes = AppRun.child(main);
        assertTrue(String.valueOf(routes), routes instanceof FragmentJourneyPlannerRoutes);
        View mapButton = main.findViewById(R.id.openRouteMapButton);
        assertTrue(mapButton.isShown());

        mapButton.performClick();
        AppRun.idle();
        Fragment map = AppRun.child(main);
        assertTrue(String.valueOf(map), map instanceof FragmentJourneyRouteMap);
        // A one-element array lets the lambda hand back the map; after idle the callback has run,
        // and the array holds it.
        GoogleMap[] shown = new GoogleMap[1];
        ((SupportMapFragment) map.getChildFragmentManager().findFragmentById(R.id.mapFragment)).getMapAsync(m -> shown[0] = m);
        AppRun.idle();
        List<String> titles = new ArrayList<>();
        for (MarkerOptions marker : shown[0].getMarkers()) {
            titles.add(marker.getTitle());
        }
        // Markers are the journey's start and end stops, in that order; the route line's first
        // point must match the asserted coordinates, and the camera centres on that point.
        assertEquals(Arrays.asList("Visby Busstation", "Visby Norra"), titles);
        LatLng start = shown[0].getPolylines().get(0).getPoints().get(0);
        assertEquals(57.6371, start.latitude, 1e-6);
        assertEquals(18.2967, start.longitude, 1e-6);
        assertEquals(start, shown[0].getCameraPosition().target);

        // A new search, left for the login page before it answers.
        main.findViewById(R.id.menuItemFavorites).performClick();
        AppRun.idle();
        main.findViewById(R.id.menuItemJourneyPlanner).performClick();
        AppRun.idle();
        chooseStop(main, R.id.from, "Visby B", "Visby Busstation");
        chooseStop(main, R.id.to, "Visby N", "Visby Norra");
        // The search is started, and the user switches at once to the cards item, which without a
        // login opens the login page. A second of further work then passes, so the assert checks
        // that the late search answer does not move away from that page.
        main.findViewById(R.id.startPlanning).performClick();
        main.findViewById(R.id.menuItemYourCards).performClick();
        AppRun.pass(1000);
        assertTrue(AppRun.page(main) instanceof FragmentLogin);
    }

    /** Home tile "Timetables", then waits until the downloaded timetable lists its routes. */
    static void openTimetables(Activity main) {
        AppRun.tapTile(main, "Timetables");
        // Waits until the routes list shows Visby - Slite before returning.
        AppRun.waitFor("routes", () -> AppRun.shows(main, "Visby - Slite"));
    }

    /** From the routes list: route 1, then its stop Visby Österport, until departures show. */
    static void openStation(Activity main) {
        // Tapping route 1's name opens its stops; the page counts as ready once it is a
        // FragmentRoute showing Visby Österport.
        AppRun.tap(main, "Visby Busstation - Visby Norra");
        AppRun.waitFor("route stops", () -> AppRun.page(main) instanceof FragmentRoute && AppRun.shows(main, "Visby Österport"));
        // Each direction goes by its trips' name, which is also the title once picked.
        Spinner directions = main.findViewById(R.id.routeDirectionSpinner);
        // Position 1 of the direction spinner holds the reverse direction, named by its trips,
        // while the title shows the forward name.
        assertEquals("Visby Norra - Visby Busstation", directions.getItemAtPosition(1).toString());
        assertTrue(AppRun.shows(main, "Visby Busstation - Visby Norra"));
        // Tapping the stop opens its station page, which is complete once the direction heading
        // and the All filter show.
        AppRun.tap(main, "Visby Österport");
        AppRun.waitFor("station and its routes", () -> AppRun.shows(main, "Visby Österport (towards Visby Norra)")
                && AppRun.shows(main, "All"));
    }

    /** Opens the From or To search, types part of a stop name and picks the found row. */
    private static void chooseStop(Activity main, int field, String typed, String stop) {
        main.findViewById(field).performClick();
        AppRun.idle();
        ((EditText) main.findViewById(R.id.locationSearchEdit)).setText(typed);
        // Typing part of the name starts a search, and the result row is tapped only after it
        // appears.
        AppRun.waitFor(stop, () -> AppRun.shows(main, stop));
        AppRun.tap(main, stop);
    }
}
