/*
 * Maps per-day exceptions to the weekly calendar: each row names a service, a day in epoch
 * milliseconds, and whether that service is added or removed on that day. TransitCalendar reads
 * these rows when resolving the services for a date.
 */
package ee.ut.ridango.android.app.models.transit;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import ee.ut.ridango.android.app.models.BaseModel;
import ee.ut.ridango.android.storage.TransitDatabase;

import java.sql.SQLException;

@DatabaseTable(tableName = "transit_calendar_dates")
@SuppressWarnings("used by Jackson")
public class TransitCalendarDates extends BaseModel {

    /**
     * Exception types are compared as strings with equals, so stored values must match "1" and "2"
     * exactly.
     */
    public static String EXCEPTION_INCLUDED = "1";
    public static String EXCEPTION_EXCLUDED = "2";

    @DatabaseField(canBeNull = false, columnName = "service_id") public Integer serviceId;
    @DatabaseField(canBeNull = false) public Long date;
    @DatabaseField(canBeNull = false, columnName = "exception_type") public String exceptionType;

    public static Dao<TransitCalendarDates, Integer> getDao(TransitDatabase helper) throws SQLException {
        return helper.getDao(TransitCalendarDates.class);
    }

    public static void createIndexes(TransitDatabase helper) throws SQLException {
        getDao(helper).executeRawNoArgs("CREATE INDEX IF NOT EXISTS idx_service ON transit_calendar_dates (service_id)");
    }

}
