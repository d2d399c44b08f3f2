/*
 * Maps the weekly service calendar table and works out which service ids run on a given day.
 * findServiceIdsForDate moves the requested time to a service day, reads that day's exception rows
 * from TransitCalendarDates, then queries calendars whose date range covers the day and whose
 * weekday flag is set, and merges the two. The work runs inside TransitDatabase.call, and the
 * method yields null when no database helper is available.
 */
package ee.ut.ridango.android.app.models.transit;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;

import ee.ut.ridango.android.app.models.BaseModel;
import ee.ut.ridango.android.storage.TransitDatabase;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@DatabaseTable(tableName = "transit_calendars")
@SuppressWarnings("used by Jackson")
public class TransitCalendar extends BaseModel {
    @DatabaseField(id = true, columnName = "service_id")
    public Integer serviceId;

    @DatabaseField(canBeNull = false)  public Boolean monday;
    @DatabaseField(canBeNull = false)   public Boolean tuesday;
    @DatabaseField(canBeNull = false) public Boolean wednesday;
    @DatabaseField(canBeNull = false)  public Boolean thursday;
    @DatabaseField(canBeNull = false)  public Boolean friday;
    @DatabaseField(canBeNull = false)  public Boolean saturday;
    @DatabaseField(canBeNull = false)  public Boolean sunday;

    /**
     * Stored as epoch milliseconds and compared against the target day's midnight: a range covers
     * the day when start_date is at or before it and end_date at or after it.
     */
    @DatabaseField(canBeNull = false) public Long start_date;
    @DatabaseField(canBeNull = false) public Long end_date;

    public static Dao<TransitCalendar, Integer> getDao(TransitDatabase helper) throws SQLException {
        return helper.getDao(TransitCalendar.class);
    }

    public static void createIndexes(TransitDatabase helper) throws SQLException {
        getDao(helper).executeRawNoArgs("CREATE INDEX IF NOT EXISTS idx_service ON transit_calendars (service_id)");
    }

    public static List<Integer> findServiceIdsForDate(Context context, Calendar cal) {
        return TransitDatabase.call(context, (helper) -> {
            if (helper == null) return null;

            // The calendar is cloned because the steps below move it to midnight and possibly back
            // a day, which must not change the caller's object.
            final Calendar targetDate = (Calendar) cal.clone();
            // If it is 00:00-03:59 then we check for the previous day.
            if (targetDate.get(Calendar.HOUR_OF_DAY) < 4) {
                // With the default lenient Calendar, day 1 minus one rolls back to the last day of
                // the previous month. For example, 02:30 on a Tuesday is treated as Monday, so
                // late-night trips stay with the previous service day.
                targetDate.set(Calendar.DAY_OF_MONTH, targetDate.get(Calendar.DAY_OF_MONTH) - 1);
            }

            // This is required to get date-only comparisons to work.
            targetDate.set(Calendar.HOUR_OF_DAY, 0);
            targetDate.set(Calendar.MINUTE, 0);
            targetDate.set(Calendar.SECOND, 0);
            targetDate.set(Calendar.MILLISECOND, 0);

            int dayOfWeek = targetDate.get(Calendar.DAY_OF_WEEK);

            Where<TransitCalendar, Integer> w = TransitCalendar.getDao(helper).queryBuilder().where();
            // The trailing and() is completed by the weekday equality added in the switch below,
            // so the two steps must stay together.
            w.le("start_date", targetDate.getTimeInMillis()).and().ge("end_date", targetDate.getTimeInMillis()).and();

            QueryBuilder<TransitCalendarDates, Integer> calendarDatesQuery = TransitCalendarDates.getDao(helper).queryBuilder();
            // Window starts at midnight and ends before the next one, 86,400,000 ms (24 × 3600 × 1000) later.
            calendarDatesQuery.where().ge("date", targetDate.getTimeInMillis())
                    .and().lt("date", targetDate.getTimeInMillis() + 86400 * 1000);
            List<TransitCalendarDates> dates = calendarDatesQuery.query();

            List<Integer> addedServices = new ArrayList<>();
            List<Integer> removedServices = new ArrayList<>();

            // Rows whose type is neither EXCEPTION_INCLUDED nor EXCEPTION_EXCLUDED are ignored.
            for (TransitCalendarDates date: dates) {
                if (date.exceptionType.equals(TransitCalendarDates.EXCEPTION_INCLUDED)) {
                    addedServices.add(date.serviceId);
                } else if (date.exceptionType.equals(TransitCalendarDates.EXCEPTION_EXCLUDED)) {
                    removedServices.add(date.serviceId);
                }
            }

            switch (dayOfWeek)
            {
                case Calendar.MONDAY: w.eq("monday", true); break;
                case Calendar.TUESDAY: w.eq("tuesday", true); break;
                case Calendar.WEDNESDAY: w.eq("wednesday", true); break;
                case Calendar.THURSDAY: w.eq("thursday", true); break;
                case Calendar.FRIDAY: w.eq("friday", true); break;
                case Calendar.SATURDAY: w.eq("saturday", true); break;
                case Calendar.SUNDAY: w.eq("sunday", true); break;
            }

            // Services added by an exception are already in the result, so they run even without
            // their weekday flag; a weekly service is appended only if it is neither listed yet
            // nor removed by an exception for that day.
            for (TransitCalendar calendar: w.query()) {
                if (!addedServices.contains(calendar.serviceId) && !removedServices.contains(calendar.serviceId)) {
                    addedServices.add(calendar.serviceId);
                }
            }

            return addedServices;
        });
    }
}
