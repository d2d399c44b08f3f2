/*
 * Formats and parses times for the UI and for request parameters, using two models of time.
 * Departure times are minutes since midnight, compared with the current clock time in the cached
 * region's time zone. Dates are Joda DateTime values, parsed from ISO-style strings and printed
 * with fixed patterns. The parse and format helpers return null or an empty string on missing or
 * bad input instead of throwing, and the shared formatters are built once when the class loads.
 */
package ee.ut.ridango.android.util.utils;

import android.content.Context;
import android.text.TextUtils;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.models.countries.Language;
import ee.ut.ridango.android.app.models.countries.Region;
import ee.ut.ridango.android.storage.CacheManager_;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import timber.log.Timber;

public class TimeUtil {

    /**
     * Expects milliseconds and a numeric zone offset; parseDateTime turns any text that does not
     * match into null.
     */
    private static DateTimeFormatter dateParseFormat = DateTimeFormat
            .forPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

    private static DateTimeFormatter dateDisplayFormat = DateTimeFormat
            .forPattern("dd.MM.yyyy");

    private static DateTimeFormatter timeDisplayFormat = DateTimeFormat
            .forPattern("HH:mm");

    private static DateTimeFormatter datePickerDisplayFormat = DateTimeFormat
            .forPattern("E dd.MM.yyyy");

    /**
     * E and MMM print day and month names, and no locale is set on this formatter.
     */
    private static DateTimeFormatter departureDateDisplayFormat = DateTimeFormat
            .forPattern("EEE d. MMM");

    /**
     * The locale is fixed from Language.getCurrent() when the class loads, so a later language
     * change does not reach this formatter.
     */
    private static SimpleDateFormat dateRestApiFormat = new SimpleDateFormat("yyyy-MM-dd",
            new Locale(Language.getCurrent()));

    /**
     * Only hour and minute are counted, so the result is milliseconds since local midnight, cut to
     * the minute: at 14:35 it is 14*3600000 + 35*60000 = 52500000. Without a cached region the
     * device time zone is used.
     */
    public static long getCurrentTimeInMilliseconds(Context context) {
        CacheManager_ cacheManager_ = CacheManager_.getInstance_(context);

        Region currentRegion = cacheManager_.getCurrentRegion();
        Calendar cal = Calendar.getInstance();
        if (currentRegion != null){
            cal = Calendar.getInstance(TimeZone.getTimeZone(currentRegion.timezone));
        }
        return cal.get(Calendar.HOUR_OF_DAY) * 3600 * 1000 + cal.get(Calendar.MINUTE) * 60 * 1000;
    }

    public static long getCurrentTimeInMinutes(Context context) {
        return getCurrentTimeInMilliseconds(context) / 1000 / 60;
    }

    /**
     * leaveTime is in minutes since midnight, the same unit as getCurrentTimeInMinutes. With now
     * at 875 (14:35), a leaveTime of 875 or less gives the due-now text, 880 gives "5 min", and
     * 886 gives the clock time "14:46".
     */
    public static String getHumanizedCountdown(Context context, Long leaveTime,
            String timeZone) {
        long minutesLeft = getMinutesLeft(context, leaveTime);
        if (minutesLeft < 1) {
            return context.getString(R.string.due_now);
        } else if (minutesLeft < 11) {
            return String
                    .format("%s %s", minutesLeft, context.getString(R.string.min));
        }
        return getTime(leaveTime, timeZone);
    }

    public static String getTime(Long leaveTime, String timeZone) {
        return String.format("%s:%s", getHours(leaveTime, timeZone), getMinutes(leaveTime));
    }

    public static long getMinutesLeft(Context context, Long leaveTime) {
        return leaveTime - getCurrentTimeInMinutes(context);
    }

    /**
     * monthOfYear is zero-based as in Calendar.set, so 0 is January; the time-of-day fields keep
     * the current time but do not reach the output.
     */
    public static String getDayFormatted(int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, monthOfYear, dayOfMonth);
        return LocalDate.fromCalendarFields(calendar)
                .toString(DateTimeFormat.forPattern("EEEE d. MMMM"));
    }

    public static String getMinutes(Long leaveTime) {
        // Java's % keeps the sign of the dividend, so a negative result is moved into 0..59: -90 %
        // 60 is -30, which becomes 30.
        long minutes = leaveTime % 60;
        if (minutes < 0) {
            minutes += 60;
        }
        return String.format("%02d", minutes);
    }

    public static String getHours(Long leaveTime, String timeZone) {
        // Integer division truncates toward zero before the modulo: 1500 gives 25 % 24 = 1,
        // printed "01", and -90 gives -1, which becomes 23, so -90 prints as 23:30.
        long hours = leaveTime / 60 % 24;
        if (hours < 0) {
            hours += 24;
        }

        return String.format("%02d", hours);
    }

    public static DateTime parseDateTime(String datetime) {
        if (TextUtils.isEmpty(datetime)) {
            return null;
        }

        try {
            return dateParseFormat.parseDateTime(datetime);
        } catch (IllegalArgumentException e) {
            Timber.w("parseDateTime error for %s", datetime);
            return null;
        }
    }

    public static String formatDateHeader(DateTime datetime) {
        if (datetime == null) {
            return null;
        }
        return datetime.toString(dateDisplayFormat);
    }

    public static String formatDateTimeString(String datetime, boolean showTime) {
        DateTime dateTime = parseDateTime(datetime);
        if (dateTime == null) {
            return "";
        }

        StringBuilder str = new StringBuilder();
        // The output is dd.MM.yyyy, and " HH:mm" is added only when showTime is set.
        str.append(dateTime.toString(dateDisplayFormat));
        if (showTime) {
            str.append(" ");
            str.append(dateTime.toString(timeDisplayFormat));
        }
        return str.toString();
    }

    public static String formatDatePickerTime(DateTime dateTime) {
        if (dateTime == null) {
            return "";
        }
        return dateTime.toString(datePickerDisplayFormat);
    }

    public static String formatDepartureDate(DateTime dateTime) {
        if (dateTime == null) {
            return "";
        }
        return dateTime.toString(departureDateDisplayFormat);
    }

    public static DateTime processDatePickerTime(Calendar calendar, int additionalDays) {
        DateTime dateTime = new DateTime(calendar.getTimeInMillis());
        // A past pick is moved to the current moment. The shifted value replaces it only when it
        // lies earlier, which happens only when additionalDays is negative; for zero or positive
        // days the clamped time is returned.
        if (dateTime.isBeforeNow()) {
            dateTime = DateTime.now();
        }

        DateTime dateTimePlus = dateTime.plusDays(additionalDays);
        if (dateTime.isAfter(dateTimePlus)) {
            return dateTimePlus;
        }
        return dateTime;
    }

    public static String formatDateParam(Calendar calendar) {
        return dateRestApiFormat.format(calendar.getTime());
    }

    public static String formatDateParam(DateTime dateTime) {
        // The Calendar keeps this DateTime's zone, so the parameter is the calendar day in that
        // zone.
        Calendar calendar = dateTime.toCalendar(new Locale(Language.getCurrent()));
        return formatDateParam(calendar);
    }

    public static boolean isToday(DateTime yourDateTime) {
        return isSameDay(DateTime.now(), yourDateTime);
    }

    public static boolean isTomorrow(DateTime yourDateTime) {
        return isSameDay(DateTime.now().plusDays(1), yourDateTime);
    }

    /**
     * Year and day of year are each read in their own DateTime's zone; a null on either side gives
     * false.
     */
    public static boolean isSameDay(DateTime dateFirst, DateTime dateSecond) {
        return dateFirst != null && dateSecond != null
                && dateFirst.getYear() == dateSecond.getYear()
                && dateFirst.getDayOfYear() == dateSecond.getDayOfYear();
    }
}
