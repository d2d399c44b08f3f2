/*
 * Checks how the app's transit models read the downloaded timetable of region 1024: which service
 * ids run on a date, which stop times count as next departures, how routes and stops are filtered
 * and sorted, how realtime times replace planned ones, and what the station pages show once the
 * file is gone. setUp runs before each test, so each test begins after a fresh download that had
 * to succeed. Tests that need more rows write them straight into that file with sql before
 * querying, and the model calls then read the changed file.
 */
package ee.ut.ridango.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ee.ut.ridango.android.api.requests.DownloadTransitDatabase;
import ee.ut.ridango.android.api.requests.GetCountries;
import ee.ut.ridango.android.api.requests.GetRealtimeDepartures;
import ee.ut.ridango.android.app.models.transit.RelatimeStopTime;
import ee.ut.ridango.android.app.models.transit.StopTime;
import ee.ut.ridango.android.app.models.transit.TransitCalendar;
import ee.ut.ridango.android.app.models.transit.TransitRoute;
import ee.ut.ridango.android.app.models.transit.TransitStop;
import ee.ut.ridango.android.app.models.transit.TransitStopTime;
import ee.ut.ridango.android.app.models.transit.TransitTrip;
import ee.ut.ridango.android.app.views.transit.FragmentStationAllDepartures;
import ee.ut.ridango.android.storage.CacheManager_;
import ee.ut.ridango.android.widgets.rows.DepartureRowView;

/**
 * The timetable rules J18-J20 rest on, run on the file the app downloads from the API stand-in
 * (region 1024: route 1 leaves Visby Busstation every 20 minutes from 00:00 to 23:40 and calls at
 * Visby Österport 4 and Visby Norra 10 minutes later).
 */
@RunWith(RobolectricTestRunner.class)
public class TransitRulesTest {
    /**
     * Time zone name passed to getHumanizedDepartureTime, so the text recorded before and checked
     * after applyRealtimeAccuracy is formatted the same way.
     */
    private static final String TZ = "Europe/Stockholm";
    private Context context;

    @Before
    public void setUp() {
        AppRun.reset();
        context = AppRun.context();
        AppRun.prefs().languageCode().put("en");
        AppRun.prefs().countryId().put("swe");
        AppRun.prefs().regionId().put("1024");
        // The language, country and region preferences and the cached countries are set first, and
        // only then is the timetable downloaded.
        CacheManager_.getInstance_(context).cacheCountries(GetCountries.start(context));
        // A failed assertion here fails the test before its body runs, so no test queries a
        // missing or partly written file.
        assertTrue(DownloadTransitDatabase.start(context));
    }

    /** Changes the downloaded file as a later timetable would have it. */
    private void sql(String statement, Object... values) {
        // The file is opened, changed and closed on each call, so every inserted row is on disk
        // before the model methods below open it themselves.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(context.getFilesDir(), "1024.sqlite").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
        db.execSQL(statement, values);
        db.close();
    }

    private static Calendar at(int day, int hour) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes every field, including seconds and milliseconds, so at(16,
        // 0).getTimeInMillis() is exactly midnight at the start of 16 March 2030 in the default
        // time zone, the value the exception rows need.
        calendar.clear();
        calendar.set(2030, Calendar.MARCH, day, hour, 0);
        return calendar;
    }

    private List<Integer> services(Calendar calendar) {
        List<Integer> ids = TransitCalendar.findServiceIdsForDate(context, calendar);
        // Sorting with null uses natural order, so the assertions don't depend on the order the
        // query returns ids in.
        ids.sort(null);
        return ids;
    }

    @Test
    public void serviceIdsForDateFollowWeekdaysRangeAndExceptions() {
        String calendar = "INSERT INTO transit_calendars VALUES (?,?,?,?,?,?,?,?,?,?)";
        // Columns as used here: service id, seven day flags from Monday to Sunday, then start and
        // end in milliseconds; service 2 runs Monday to Friday.
        sql(calendar, 2, 1, 1, 1, 1, 1, 0, 0, 0L, 4102444800000L);           // Monday to Friday
        sql(calendar, 3, 0, 0, 0, 0, 0, 0, 0, 0L, 4102444800000L);           // only on added dates
        // Service 4 ended before every date tested below, so it must never appear even though all
        // seven day flags are set.
        sql(calendar, 4, 1, 1, 1, 1, 1, 1, 1, 0L, at(1, 0).getTimeInMillis()); // ended on 1 March
        String exception = "INSERT INTO transit_calendar_dates VALUES (?,?,?)";
        // Exception rows hold service id, date in milliseconds and the type as text, "1" for added
        // and "2" for removed.
        sql(exception, 1, at(16, 0).getTimeInMillis(), "2");                  // Saturday 16th: 1 removed
        sql(exception, 3, at(16, 0).getTimeInMillis(), "1");                  // Saturday 16th: 3 added
        sql(exception, 2, at(17, 0).getTimeInMillis(), "1");                  // Sunday 17th: 2 added

        // Service 1 from the downloaded file runs on every day that has no exception, as the
        // Sunday and plain Saturday checks below also show; on Friday service 2 joins it, while 3
        // has no day flags and 4 has ended.
        assertEquals(Arrays.asList(1, 2), services(at(15, 12)));              // Friday
        // On Saturday the 16th, service 1 is removed and 3 added, and 2 has no weekend flags,
        // which leaves only 3.
        assertEquals(Arrays.asList(3), services(at(16, 12)));
        // Same calendar date as the next line, yet at 03:00 the lookup uses Saturday's exceptions,
        // so 3 comes back instead of 1 and 2.
        assertEquals(Arrays.asList(3), services(at(17, 3)));                  // before 04:00: still Saturday
        // On Sunday noon, service 1 runs as every day and 2 is added by its exception.
        assertEquals(Arrays.asList(1, 2), services(at(17, 12)));
        // A Saturday with no exceptions gives service 1 alone, so service 3 runs only on its added
        // date.
        assertEquals(Arrays.asList(1), services(at(23, 12)));                 // a plain Saturday
    }

    @Test
    public void nextDeparturesAreTodaysTripsFromNowOnAndNotTripEnds() {
        TransitRoute route1 = TransitRoute.find(context, "Visby Norra", "B").get(0);
        TransitStop osterport = TransitStop.findByStopCode(context, "1002").get(0);
        TransitStop norra = TransitStop.findByStopCode(context, "1004").get(0);
        List<TransitTrip> towardsNorra = TransitTrip.findByRouteDirectionAndDate(context, route1, "0", Calendar.getInstance());
        // One trip every 20 minutes from 00:00 to 23:40 is 24 × 3 = 72 trips in direction "0" for
        // today.
        assertEquals(72, towardsNorra.size());

        List<Long> expected;
        List<Long> shown = new ArrayList<>();
        int now;
        do {
            // Minutes since midnight, taken again before each attempt; the loop repeats when the
            // minute changes during the attempt, so expected and shown describe the same minute.
            now = AppRun.minutesNow();
            expected = new ArrayList<>();
            // 1420 is 23:40, the last start, and each Österport time is start + 4; with now = 605
            // (10:05), 604 is skipped and the first four are 624, 644, 664 and 684.
            for (long start = 0; start <= 1420 && expected.size() < 4; start += 20) {
                // The >= keeps a departure in the current minute; after 23:44 nothing qualifies,
                // so findNextDepartures must then return an empty list rather than wrap to the
                // next day.
                if (start + 4 >= now) {
                    expected.add(start + 4);
                }
            }
            shown.clear();
            for (TransitStopTime time : TransitStopTime.findNextDepartures(context, osterport, towardsNorra, 4)) {
                shown.add(time.getDepartureTimeMin());
            }
        } while (now != AppRun.minutesNow());
        assertEquals(expected, shown);
        // These trips end at Visby Norra: their arrivals there are no departures.
        assertEquals(0, TransitStopTime.findNextDepartures(context, norra, towardsNorra, 4).size());
    }

    @Test
    public void routesFilterByTypeAndTextAndSortByNumber() {
        String route = "INSERT INTO transit_routes VALUES (?,?,?,?,?,?)";
        sql(route, 2, "2", "Visby Norra - Visby Lasarettet", "B", 7, 1);
        sql(route, 50, "5", "Visby - Roma", "T", 7, 3);

        // Order is by route number, not by text, which would give 1, 10, 2, 20; the "T" route
        // inserted above stays out of the "B" list.
        assertEquals(Arrays.asList("1", "2", "10", "20"), shortNames(TransitRoute.findAll(context, "B")));
        assertEquals(Arrays.asList("5"), shortNames(TransitRoute.findAll(context, "T")));
        // Text "1" matches 1 and 10 but not 2 or 20.
        assertEquals(Arrays.asList("1", "10"), shortNames(TransitRoute.find(context, "1", "B")));
        // Lowercase "hemse" still finds route 20, so the text match ignores case.
        assertEquals(Arrays.asList("20"), shortNames(TransitRoute.find(context, "hemse", "B")));
        // "Roma" matches only the "T" route, so the type filter still applies when text is given.
        assertEquals(Arrays.asList(), shortNames(TransitRoute.find(context, "Roma", "B")));
    }

    private static List<String> shortNames(List<TransitRoute> routes) {
        List<String> names = new ArrayList<>();
        for (TransitRoute route : routes) {
            names.add(route.shortName);
        }
        return names;
    }

    @Test
    public void stopsFilterByNameOncePerName() {
        // Adds a second stop with a name that already exists, to check that names are not listed
        // twice.
        sql("INSERT INTO transit_stops VALUES (?,?,?,?,?,?,?)", 109, "1009", "Visby Busstation", 1, 57.6372, 18.2968, "A101");

        List<String> names = new ArrayList<>();
        for (TransitStop stop : TransitStop.findAll(context, "busstation")) {
            names.add(stop.getName());
        }
        // Matching ignores case, each name appears once despite the duplicate row, and names come
        // in alphabetical order.
        assertEquals(Arrays.asList("Hemse Busstation", "Slite Busstation", "Visby Busstation"), names);
        // Empty text matches every stop, still once per name: 8 in the changed file.
        assertEquals(8, TransitStop.findAll(context, "").size());
    }

    @Test
    public void realtimeTimesReplaceThoseOfTheSameTripOnly() {
        List<TransitStopTime> planned = new ArrayList<>();
        // Index 1 is each trip's second stop time, at Visby Österport.
        planned.add(TransitStopTime.findByTripId(context, 1000).get(1));     // 00:04 at Visby Österport
        planned.add(TransitStopTime.findByTripId(context, 1001).get(1));     // 00:24
        // Recorded before realtime is applied, so the assertion below shows the first planned time
        // stays as it was.
        String first = planned.get(0).getHumanizedDepartureTime(context, TZ);
        // Trip 4242 has no planned time in the list and must be ignored; trip 1001 matches the
        // second entry.
        List<RelatimeStopTime> realtime = Arrays.asList(realtime(4242, "1 min"), realtime(1001, "3 min"));

        // The same list object comes back, changed in place.
        assertSame(planned, StopTime.applyRealtimeAccuracy(planned, realtime));
        assertEquals(first, planned.get(0).getHumanizedDepartureTime(context, TZ));
        assertEquals("3 min", planned.get(1).getHumanizedDepartureTime(context, TZ));
        // With no planned list the realtime list is returned as given, and with no realtime list
        // the planned one.
        assertSame(realtime, StopTime.applyRealtimeAccuracy(null, realtime));
        assertSame(planned, StopTime.applyRealtimeAccuracy(planned, null));
    }

    private static RelatimeStopTime realtime(int tripId, String time) {
        RelatimeStopTime stopTime = new RelatimeStopTime();
        stopTime.tripId = tripId;
        stopTime.time = time;
        return stopTime;
    }

    /**
     * Without a readable timetable file (TransitDatabase deletes one it can't open) the station
     * pages still list the stand-in's realtime departures instead of "No upcoming departures".
     */
    @Test
    public void stationPagesShowRealtimeDeparturesWithoutTimetable() {
        Activity main = AppRun.home("1024");
        TransitJobsTest.openTimetables(main);
        TransitJobsTest.openStation(main);
        // The realtime count for stop 1002 is fetched before the file is deleted; zero means the
        // page must show the no-departures text, otherwise departure rows.
        int realtime = GetRealtimeDepartures.start(context, "1024", "1002").departures.size();
        // The assertion also shows that the file existed, so the page really loses a timetable it
        // had.
        assertTrue(new File(context.getFilesDir(), "1024.sqlite").delete());
        String none = main.getString(R.string.label_c_no_upcoming_departures);

        AppRun.viewWithText(main, "10").performClick();
        ViewGroup next = main.findViewById(R.id.nextDeparturesContainer);
        // Waits for whichever outcome the realtime count predicts: the no-departures text, or a
        // first DepartureRowView in the next-departures container.
        AppRun.waitFor("departures", () -> realtime == 0 ? AppRun.shows(main, none)
                : next.getChildCount() > 0 && next.getChildAt(0) instanceof DepartureRowView);
        // More time passes after the wait, so a later update of the page is still caught by the
        // checks that follow.
        AppRun.pass(300);
        assertEquals(realtime == 0, AppRun.shows(main, none));
        if (realtime > 0) {
            // The first row must carry one of these route names.
            assertTrue(Arrays.asList("Visby Norra", "Slite", "Visby")
                    .contains(((TextView) next.getChildAt(0).findViewById(R.id.routeName)).getText().toString()));
        }

        AppRun.viewWithText(main, "All").performClick();
        // The all-departures page must be showing, and its list must have rows unless there were
        // no realtime departures.
        AppRun.waitFor("all departures", () -> AppRun.page(main) instanceof FragmentStationAllDepartures
                && (realtime == 0 || ((ListView) main.findViewById(R.id.departures)).getCount() > 0));
        AppRun.pass(300);
        // The no-departures message is visible exactly when there were no realtime departures.
        assertEquals(realtime == 0, main.findViewById(R.id.noUpcomingDeparturesMessage).getVisibility() == View.VISIBLE);
    }
}
