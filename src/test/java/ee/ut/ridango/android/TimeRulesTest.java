/*
 * Two nested suites run under the Enclosed runner. Plain checks TimeUtil's parsing, formatting and
 * day rules, plus the ticket and card models, on the plain JVM with the Joda default zone and the
 * locale pinned. InRegion runs under Robolectric with a cached region and a device zone different
 * from the region's, so clock-dependent rules must follow the region. Each @Before saves the
 * default it changes, and the matching @After puts it back, so the pinned values do not outlive a
 * test.
 */
package ee.ut.ridango.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.codehaus.jackson.map.ObjectMapper;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.experimental.runners.Enclosed;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ee.ut.ridango.android.api.requests.GetCountries;
import ee.ut.ridango.android.api.responses.MyTicketsResponse;
import ee.ut.ridango.android.app.models.mytickets.Card;
import ee.ut.ridango.android.app.models.mytickets.Ticket;
import ee.ut.ridango.android.storage.CacheManager_;
import ee.ut.ridango.android.storage.RidangoPrefs_;
import ee.ut.ridango.android.util.utils.TimeUtil;

/** The time rules of TimeUtil and the date and grouping rules of the my-tickets models. */
@RunWith(Enclosed.class)
public class TimeRulesTest {

    /** Rules that need no Android runtime; the display zone and locale are pinned per test. */
    public static class Plain {
        /**
         * Defaults saved by pin and restored by unpin after each test.
         */
        private DateTimeZone zone;
        private Locale locale;

        @Before
        public void pin() {
            zone = DateTimeZone.getDefault();
            locale = Locale.getDefault();
            // Stockholm is pinned so displayed times have a fixed offset, which on these December
            // dates is one hour ahead of UTC.
            DateTimeZone.setDefault(DateTimeZone.forID("Europe/Stockholm"));
            Locale.setDefault(Locale.ENGLISH);
        }

        @After
        public void unpin() {
            DateTimeZone.setDefault(zone);
            Locale.setDefault(locale);
        }

        @Test
        public void apiTimestampsParseAndShowAsDateAndTime() {
            // Both strings name the same instant, written with a +0100 and a +0000 offset; an
            // offset with a colon, or an empty string, makes parseDateTime return null.
            assertEquals(1480578900000L, TimeUtil.parseDateTime("2016-12-01T08:55:00.000+0100").getMillis());
            assertEquals(1480578900000L, TimeUtil.parseDateTime("2016-12-01T07:55:00.000+0000").getMillis());
            assertNull(TimeUtil.parseDateTime("2016-12-01T08:55:00+01:00"));
            assertNull(TimeUtil.parseDateTime(""));

            Ticket ticket = new Ticket();
            ticket.starting = "2016-12-01T07:00:00.000+0100";
            // The ending is given in UTC, and getEndingString shows it in the pinned Stockholm
            // zone, so 07:55 becomes 08:55.
            ticket.ending = "2016-12-01T07:55:00.000+0000";
            ticket.timestamp = "2016-11-30T22:10:00.000+0100";
            // 420 minutes after midnight is 07:00, which together with the starting date 1 Dec
            // 2016 shows as Thu 1. Dec - 07:00. No booklet ending is set, and that yields an empty
            // string.
            ticket.departureTimeMin = 420;
            assertEquals("01.12.2016 08:55", ticket.getEndingString());
            assertEquals("30.11.2016", ticket.getTimestampString());
            assertEquals("", ticket.getBookletEndingString());
            assertEquals("Thu 1. Dec - 07:00", ticket.getDepartureDateAndTime("Europe/Stockholm"));
        }

        @Test
        public void minutesAfterMidnightShowAsClockTime() {
            assertEquals("00:00", TimeUtil.getTime(0L, "Europe/Stockholm"));
            // Minutes after midnight become HH:mm: 845 = 14 × 60 + 5 gives 14:05.
            assertEquals("14:05", TimeUtil.getTime(845L, "Europe/Stockholm"));
            assertEquals("23:59", TimeUtil.getTime(1439L, "Europe/Stockholm"));
            // a trip of the service day that runs past midnight
            assertEquals("01:07", TimeUtil.getTime(1507L, "Europe/Stockholm"));
        }

        @Test
        public void travelDatesGoToTheApiAsDaysAndPastDatesBecomeNow() {
            Calendar day = Calendar.getInstance();
            day.clear();
            day.set(2016, Calendar.DECEMBER, 31, 12, 0);
            // Both a Calendar and a Joda DateTime reduce to the date alone, and the noon time of
            // day is dropped.
            assertEquals("2016-12-31", TimeUtil.formatDateParam(day));
            assertEquals("2016-12-31", TimeUtil.formatDateParam(new DateTime(2016, 12, 31, 12, 0)));

            DateTime now = DateTime.now();
            assertTrue(TimeUtil.isToday(now));
            assertTrue(TimeUtil.isTomorrow(now.plusDays(1)));
            assertFalse(TimeUtil.isToday(now.plusDays(1)));
            // Same day and month in different years do not count as the same day.
            assertFalse(TimeUtil.isSameDay(new DateTime(2016, 1, 5, 0, 0), new DateTime(2017, 1, 5, 0, 0)));

            Calendar yesterday = Calendar.getInstance();
            yesterday.add(Calendar.DAY_OF_MONTH, -1);
            // A picked date in the past becomes no earlier than now, while a future date passes
            // through with its millisecond value unchanged.
            assertFalse(TimeUtil.processDatePickerTime(yesterday, 30).isBefore(now));
            Calendar nextWeek = Calendar.getInstance();
            nextWeek.add(Calendar.DAY_OF_MONTH, 7);
            assertEquals(nextWeek.getTimeInMillis(), TimeUtil.processDatePickerTime(nextWeek, 30).getMillis());
        }

        @Test
        public void myTicketsGroupCardTicketsByCardAndEmailTicketsByAddress() throws Exception {
            // Single quotes keep the JSON readable here and are swapped for double quotes before
            // Jackson parses it.
            String json = ("{'card': [{'MobileCard': {'card_id': '4000000001', 'person_name': 'Bus card', 'balance': '12.50'}}],"
                    + " 'ticket': [{'MobileTicket': {'card_id': '4000000001', 'card_type': 'U', 'name_en': 'Adult'}},"
                    + " {'MobileTicket': {'card_id': '4000000009', 'card_type': 'U', 'name_en': 'Child'}},"
                    + " {'MobileTicket': {'card_id': '4000000001', 'card_type': 'U', 'name_en': 'Senior'}},"
                    + " {'MobileTicket': {'card_id': 'Q1', 'card_type': 'Q', 'ticket_info': 'a@b.se', 'email': 'a@b.se'}},"
                    + " {'MobileTicket': {'card_id': 'Q1', 'card_type': 'S', 'ticket_info': 'a@b.se', 'email': 'a@b.se'}}]}")
                    .replace('\'', '"');
            MyTicketsResponse response = new ObjectMapper().readValue(json, MyTicketsResponse.class);

            // Tickets of type U are grouped by card id. Card 4000000001 gets the Adult and Senior
            // tickets plus the name and balance of the matching MobileCard entry. Card 4000000009
            // has no card entry, so its name stays null.
            ArrayList<Card> cards = response.getCardsFromTickets();
            assertEquals(2, cards.size());
            // The order of the two cards is not asserted, so each one is found by its id.
            Card named = cards.get(0).id.equals("4000000001") ? cards.get(0) : cards.get(1);
            Card unnamed = cards.get(0) == named ? cards.get(1) : cards.get(0);
            assertEquals("Bus card", named.name);
            assertEquals("12.50", named.balance);
            assertEquals(2, named.tickets.size());
            assertNull(unnamed.name);
            assertEquals(1, unnamed.tickets.size());

            // The Q and S tickets share one e-mail address and form a single card that holds both
            // tickets and reports itself as a voucher.
            ArrayList<Card> emails = response.getQRCards();
            assertEquals(1, emails.size());
            assertEquals("a@b.se", emails.get(0).email);
            assertEquals(2, emails.get(0).tickets.size());
            assertTrue(emails.get(0).isVoucher());
        }
    }

    /** Rules that read the region cached through the app's own request. */
    @RunWith(RobolectricTestRunner.class)
    public static class InRegion {
        private TimeZone deviceZone;

        @Before
        public void gotland() {
            // Gotland's country and region are stored, and the countries list is fetched through
            // the app's own GetCountries request and cached, giving TimeUtil a region to read.
            AppRun.reset();
            Context context = AppRun.context();
            RidangoPrefs_ prefs = AppRun.prefs();
            prefs.countryId().put("swe");
            prefs.regionId().put("1024");
            CacheManager_.getInstance_(context).cacheCountries(GetCountries.start(context));
            deviceZone = TimeZone.getDefault();
            // A device zone unlike Stockholm's: if TimeUtil read the device clock instead of the
            // region's, the minute values would not match.
            TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Kiritimati"));
        }

        @After
        public void restoreZone() {
            TimeZone.setDefault(deviceZone);
        }

        @Test
        public void nowAndCountdownsFollowTheRegionClock() {
            Context context = AppRun.context();
            ZoneId stockholm = ZoneId.of("Europe/Stockholm");
            // Reads Stockholm time before and after the calls; if the minute changed in between,
            // the values may straddle the change, so the loop retries up to three times and then
            // asserts anyway.
            for (int attempt = 0; ; attempt++) {
                LocalTime before = LocalTime.now(stockholm);
                long now = TimeUtil.getCurrentTimeInMinutes(context);
                String inFive = TimeUtil.getHumanizedCountdown(context, now + 5, "Europe/Stockholm");
                String due = TimeUtil.getHumanizedCountdown(context, now, "Europe/Stockholm");
                String later = TimeUtil.getHumanizedCountdown(context, now + 30, "Europe/Stockholm");
                if (before.getMinute() != LocalTime.now(stockholm).getMinute() && attempt < 3) {
                    continue;
                }
                // The current time is counted in minutes after midnight in Stockholm, so 14:05
                // gives 845.
                assertEquals(before.getHour() * 60 + before.getMinute(), now);
                // Five minutes ahead shows 5 min, the current minute shows Now, and thirty minutes
                // ahead shows the clock time instead of a countdown.
                assertEquals("5 min", inFive);
                assertEquals("Now", due);
                assertEquals(before.plusMinutes(30).format(DateTimeFormatter.ofPattern("HH:mm")), later);
                return;
            }
        }
    }
}
