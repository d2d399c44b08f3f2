/*
 * Maps rows of transit_trips, each a run of a route tied to a service calendar, with optional
 * direction, headsign and short name and required departure and arrival minutes. The finders run
 * inside TransitDatabase.call. The date-based finders first ask TransitCalendar for the service
 * ids active on the date and keep only trips carrying those ids. findByStationAndDate reaches
 * stops through the join chain trip, stop time, stop.
 */
package ee.ut.ridango.android.app.models.transit;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;

import ee.ut.ridango.android.app.models.BaseModel;
import ee.ut.ridango.android.storage.TransitDatabase;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.List;

@DatabaseTable(tableName = TransitTrip.TABLE_NAME)
public class TransitTrip extends BaseModel {
    public static final String TABLE_NAME = "transit_trips";

    private static final String ID_FIELD_NAME = "trip_id";
    public static final String ROUTE_FIELD_NAME = "route_id";
    public static final String SERVICE_FIELD_NAME = "service_id";
    public static final String DIRECTION_ID_FIELD_NAME = "direction_id";
    private static final String HEADSIGN_FIELD_NAME = "trip_headsign";
    private static final String SHORT_NAME_FIELD_NAME = "trip_short_name";
    private static final String DEPARTURE_TIME_MIN_FIELD_NAME = "departure_time_min";
    private static final String ARRIVAL_TIME_MIN_FIELD_NAME = "arrival_time_min";

    @DatabaseField(columnName = ID_FIELD_NAME, id = true)
    public Integer id;

    /**
     * Both foreign fields auto-refresh, so route and calendar are loaded with the trip; getRouteId
     * and TransitStopTime.getRoute read the route from here.
     */
    @DatabaseField(columnName = ROUTE_FIELD_NAME, canBeNull = false, foreign = true, foreignAutoRefresh = true)
    public TransitRoute route;

    @DatabaseField(columnName = SERVICE_FIELD_NAME, canBeNull = false, foreign = true, foreignAutoRefresh = true)
    public TransitCalendar calendar;

    @DatabaseField(columnName = HEADSIGN_FIELD_NAME)
    public String headsign;

    @DatabaseField(columnName = SHORT_NAME_FIELD_NAME)
    public String shortName;

    @DatabaseField(columnName = DIRECTION_ID_FIELD_NAME)
    public String directionId;

    /**
     * These literal column names equal DEPARTURE_TIME_MIN_FIELD_NAME and
     * ARRIVAL_TIME_MIN_FIELD_NAME, which the finders sort on.
     */
    @DatabaseField(columnName = "departure_time_min", canBeNull = false)
    public Long departureTime;

    @DatabaseField(columnName = "arrival_time_min", canBeNull = false)
    public Long arrivalTime;

    public static Dao<TransitTrip, Integer> getDao(TransitDatabase database) throws SQLException {
        return database.getDao(TransitTrip.class);
    }

    public static void createIndexes(TransitDatabase database) throws SQLException {
        Dao<TransitTrip, Integer> dao = getDao(database);
        dao.executeRawNoArgs("CREATE UNIQUE INDEX IF NOT EXISTS idx_trip_id ON " + TABLE_NAME + " (" + TransitTrip.ID_FIELD_NAME + ")");
        dao.executeRawNoArgs("CREATE INDEX IF NOT EXISTS idx_route_id ON " + TABLE_NAME + " (" + TransitTrip.ROUTE_FIELD_NAME + ")");
        dao.executeRawNoArgs("CREATE INDEX IF NOT EXISTS idx_service_id ON " + TABLE_NAME + " (" + TransitTrip.SERVICE_FIELD_NAME + ")");
    }

    /**
     * No ordering is set, so any one trip of the route may be returned, or null when the route has
     * none.
     */
    public static TransitTrip findFirstByRouteId(Context context, Integer routeId) {
        return TransitDatabase.call(context, database -> {
            if (database == null) {
                return null;
            }

            QueryBuilder<TransitTrip, Integer> queryBuilder = getDao(database).queryBuilder();
            queryBuilder.where().eq(TransitTrip.ROUTE_FIELD_NAME, routeId);
            return queryBuilder.queryForFirst();
        });
    }

    public Integer getRouteId() {
        return this.route == null ? null : this.route.id;
    }

    /**
     * Results are ordered by departure, then arrival. A null or empty directionId, as
     * TextUtils.isEmpty checks it, leaves out the direction filter, so trips in every direction
     * are returned.
     */
    public static List<TransitTrip> findByRouteDirectionAndDate(Context context, TransitRoute route, String directionId, Calendar cal) {
        return TransitDatabase.call(context, database -> {
            if (database == null) {
                return null;
            }

            List<Integer> serviceIds = TransitCalendar.findServiceIdsForDate(context, cal);

            QueryBuilder<TransitTrip, Integer> tripQueryBuilder = getDao(database).queryBuilder();
            tripQueryBuilder
                    .orderBy(TransitTrip.DEPARTURE_TIME_MIN_FIELD_NAME, true);
            tripQueryBuilder
                    .orderBy(TransitTrip.ARRIVAL_TIME_MIN_FIELD_NAME, true);

            Where<TransitTrip, Integer> tripWhere = tripQueryBuilder.where()
                    .eq(TransitTrip.ROUTE_FIELD_NAME, route.id)
                    .and().in(TransitTrip.SERVICE_FIELD_NAME, serviceIds);

            if (!TextUtils.isEmpty(directionId)) {
                tripWhere.and().eq(TransitTrip.DIRECTION_ID_FIELD_NAME, directionId);
            }

            return tripQueryBuilder.query();
        });
    }

    /**
     * Grouping by direction_id gives one row per direction: a route with directions "0" and "1"
     * yields two trips, each carrying the columns of one trip of that direction.
     */
    public static List<TransitTrip> findDistinctByRoute(Context context, Integer routeId) {
        return TransitDatabase.call(context, database -> {
            if (database == null) {
                return null;
            }

            QueryBuilder<TransitTrip, Integer> queryBuilder = getDao(database).queryBuilder();
            queryBuilder.groupBy(TransitTrip.DIRECTION_ID_FIELD_NAME).where().eq(TransitTrip.ROUTE_FIELD_NAME, routeId);
            return queryBuilder.query();
        });
    }

    /**
     * The short name column is nullable, so this and toString may return null.
     */
    public String getName() {
        return this.shortName;
    }

    @Override
    public String toString() {
        return getName();
    }

    /**
     * Matching on stop code rather than id includes every stop sharing that code. A null stop
     * drops the stop filter, so every active trip with at least one stop time is returned.
     * distinct removes the repeats the join creates when a trip has several matching stop times.
     */
    public static List<TransitTrip> findByStationAndDate(Context context, TransitStop stop, Calendar cal) {
        return TransitDatabase.call(context, database -> {
            if (database == null) {
                return null;
            }

            List<Integer> serviceIds = TransitCalendar.findServiceIdsForDate(context, cal);

            QueryBuilder<TransitTrip, Integer> tripQueryBuilder = getDao(database).queryBuilder();
            QueryBuilder<TransitStopTime, Integer> stopTimeQueryBuilder = TransitStopTime.getDao(database).queryBuilder();
            QueryBuilder<TransitStop, Integer> stopQueryBuilder = TransitStop.getDao(database).queryBuilder();

            if (stop != null) {
                stopQueryBuilder.where().eq(TransitStop.CODE_FIELD_NAME, stop.stopCode);
            }

            stopTimeQueryBuilder.join(stopQueryBuilder);
            tripQueryBuilder.join(stopTimeQueryBuilder);

            tripQueryBuilder
                    .distinct()
                    .orderBy(TransitTrip.ARRIVAL_TIME_MIN_FIELD_NAME, true)
                    .orderBy(TransitTrip.DEPARTURE_TIME_MIN_FIELD_NAME, true)
                    .where().in(TransitTrip.SERVICE_FIELD_NAME, serviceIds);

            return tripQueryBuilder.query();
        });
    }
}
