/*
 * Maps rows of transit_stop_times, each placing one trip at one stop with a sequence number and
 * optional arrival and departure times in minutes, and holds the timetable queries built on them.
 * The static finders run inside TransitDatabase.call and join the trip table where a route or
 * direction filter is needed. findNextDepartures compares times with TimeUtil's current minute. It
 * then drops rows where the trip ends at this stop, running one isLastStop query per row. Getters
 * fall back from departure to arrival time, and a humanized string set from outside overrides the
 * computed countdown.
 */
package ee.ut.ridango.android.app.models.transit;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.DatabaseTable;

import ee.ut.ridango.android.storage.TransitDatabase;
import ee.ut.ridango.android.util.utils.TimeUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = TransitStopTime.TABLE_NAME)
public class TransitStopTime extends StopTime {
    public static final String TABLE_NAME = "transit_stop_times";

    private static final String ID_FIELD_NAME = "stop_time_id";
    public static final String TRIP_FIELD_NAME = "trip_id";
    public static final String STOP_FIELD_NAME = "stop_id";
    public static final String STOP_SEQUENCE_FIELD_NAME = "stop_sequence";
    private static final String ARRIVAL_MIN_FIELD_NAME = "arrival_time_min";
    private static final String DEPARTURE_MIN_FIELD_NAME = "departure_time_min";
    private static final String ORIGINAL_STOP_SEQUENCE_FIELD_NAME = "original_stop_sequence";

    @DatabaseField(columnName = ID_FIELD_NAME, id = true)
    public Integer id;

    /**
     * ORMLite folds the four uniqueCombo columns into one unique constraint, so only their full
     * combination must be unique. foreignAutoRefresh loads the trip, and through it the route,
     * when a row is read; getRoute and getTripName rely on this.
     */
    @DatabaseField(columnName = TRIP_FIELD_NAME, canBeNull = false, foreign = true, foreignAutoRefresh = true, uniqueCombo = true)
    public TransitTrip trip;

    /**
     * Either time may be null. isArrival treats a missing departure as an arrival-only row.
     */
    @DatabaseField(columnName = DEPARTURE_MIN_FIELD_NAME)
    public Long departureTimeMin;

    @DatabaseField(columnName = ARRIVAL_MIN_FIELD_NAME)
    public Long arrivalTimeMin;

    @DatabaseField(columnName = STOP_FIELD_NAME, canBeNull = false, foreign = true, foreignAutoRefresh = true, uniqueCombo = true)
    public TransitStop stop;

    @DatabaseField(columnName = STOP_SEQUENCE_FIELD_NAME, canBeNull = false, uniqueCombo = true)
    public Integer stopSequence;

    @DatabaseField(columnName = ORIGINAL_STOP_SEQUENCE_FIELD_NAME, canBeNull = false, uniqueCombo = true)
    public Integer originalStopSequence;

    /**
     * Not a column. Once setDepartureTime sets it, getHumanizedDepartureTime returns it instead of
     * a countdown.
     */
    private String departureTimeHumanized;

    public static Dao<TransitStopTime, Integer> getDao(TransitDatabase database) throws SQLException {
        return database.getDao(TransitStopTime.class);
    }

    public static void createIndexes(TransitDatabase database) throws SQLException {
        Dao<TransitStopTime, Integer> dao = getDao(database);
        dao.executeRawNoArgs("CREATE UNIQUE INDEX IF NOT EXISTS idx_stop_time_id ON " + TABLE_NAME + " (" + TransitStopTime.ID_FIELD_NAME + ")");
        dao.executeRawNoArgs("CREATE INDEX IF NOT EXISTS idx_trip_id ON " + TABLE_NAME + " (" + TransitStopTime.TRIP_FIELD_NAME + ")");
        dao.executeRawNoArgs("CREATE INDEX IF NOT EXISTS idx_stop_id ON " + TABLE_NAME + " (" + TransitStopTime.STOP_FIELD_NAME + ")");
        dao.executeRawNoArgs("CREATE INDEX IF NOT EXISTS idx_stop_sequence ON " + TABLE_NAME + " (" + TransitStopTime.STOP_SEQUENCE_FIELD_NAME + ")");
    }

    /**
     * Trips are filtered by route and direction, then rows are grouped by stop and ordered by
     * original sequence. A stop served by many trips therefore appears once, in route order, with
     * its row taken from one of the grouped trips.
     */
    public static List<TransitStopTime> findSequenceByRouteAndDirection(Context context, Integer routeId, String directionId) {
        return TransitDatabase.call(context, database -> {
            if (database == null) {
                return null;
            }

            QueryBuilder<TransitStopTime, Integer> timeQueryBuilder = getDao(database).queryBuilder();

            QueryBuilder<TransitTrip, Integer> tripsQueryBuilder = TransitTrip.getDao(database).queryBuilder();
            tripsQueryBuilder.where().eq(TransitTrip.ROUTE_FIELD_NAME, routeId).and().eq(TransitTrip.DIRECTION_ID_FIELD_NAME, directionId);
            timeQueryBuilder.join(tripsQueryBuilder).orderBy(TransitStopTime.ORIGINAL_STOP_SEQUENCE_FIELD_NAME, true).groupBy(TransitStopTime.STOP_FIELD_NAME);

            return timeQueryBuilder.query();
        });
    }

    /**
     * In ascending order SQLite puts rows with a null arrival first, and ties are broken by
     * departure.
     */
    public static List<TransitStopTime> findAllByStopId(Context context, Integer id) {
        return TransitDatabase.call(context, database -> {
            if (database == null) {
                return null;
            }

            QueryBuilder<TransitStopTime, Integer> queryBuilder = getDao(database).queryBuilder();
            queryBuilder
                    .orderBy(TransitStopTime.ARRIVAL_MIN_FIELD_NAME, true)
                    .orderBy(TransitStopTime.DEPARTURE_MIN_FIELD_NAME, true).where()
                    .eq(TransitStopTime.STOP_FIELD_NAME, id);

            return queryBuilder.query();
        });
    }

    public static List<TransitStopTime> findNextDepartures(Context context, TransitStop stop, List<TransitTrip> trips, long limit) {
        return TransitDatabase.call(context, database -> {
            if (database == null) {
                return null;
            }

            final long currentTimeInMinutes = TimeUtil.getCurrentTimeInMinutes(context);

            QueryBuilder<TransitStopTime, Integer> queryBuilder = getDao(database).queryBuilder();
            // Sorts by arrival when present, otherwise by departure. A row is kept only if each
            // time it has is not earlier than now. With now at 600, a row arriving at 598 and
            // departing at 601 is dropped, while one with no arrival and departure 600 is kept.
            // The limit applies in SQL before last-stop rows are removed, so fewer than limit rows
            // may return.
            queryBuilder
                    .limit(limit)
                    .orderByRaw(
                            "CASE \n" +
                                    "  WHEN " + ARRIVAL_MIN_FIELD_NAME + " IS NULL THEN " + DEPARTURE_MIN_FIELD_NAME + "\n" +
                                    "  ELSE " + ARRIVAL_MIN_FIELD_NAME + " END ASC"
                    )
                    .where()
                    .in(TransitStopTime.TRIP_FIELD_NAME, trips)
                    .and()
                    .eq(TransitStopTime.STOP_FIELD_NAME, stop.id)
                    .and()
                    .raw(
                            " (" +
                                    "(" + TransitStopTime.ARRIVAL_MIN_FIELD_NAME + " >= " + currentTimeInMinutes + " OR " + TransitStopTime.ARRIVAL_MIN_FIELD_NAME + " IS NULL) AND " +
                                    "(" + TransitStopTime.DEPARTURE_MIN_FIELD_NAME + " >= " + currentTimeInMinutes + " OR " + TransitStopTime.DEPARTURE_MIN_FIELD_NAME + " IS NULL)" +
                                    ")"
                    );

            List<TransitStopTime> times = queryBuilder.query();
            List<TransitStopTime> nonExitTimes = new ArrayList<>();

            // Skip stop times where the trip ends at this stop
            for (TransitStopTime time : times) {
                if (!time.isLastStop(context)) {
                    nonExitTimes.add(time);
                }
            }

            return nonExitTimes;
        });
    }

    /**
     * Sorts the trip's stop times by descending sequence and compares the first one's id with this
     * id, so only the highest sequence counts as last. Returns false when no database is
     * available.
     */
    private boolean isLastStop(Context context) {
        return TransitDatabase.call(context, database -> {
            if (database == null) {
                return false;
            }

            QueryBuilder<TransitStopTime, Integer> timeQueryBuilder = getDao(database).queryBuilder();
            timeQueryBuilder.orderBy(STOP_SEQUENCE_FIELD_NAME, false).where().in(TRIP_FIELD_NAME, this.trip.id);
            TransitStopTime lastStopTime = timeQueryBuilder.queryForFirst();

            return this.id.equals(lastStopTime.id);
        });
    }

    /**
     * Grouping on both times collapses trips that pass at the same minutes, e.g. two trips both at
     * 480/481 show once. Rows are ordered by effective time, as in findNextDepartures.
     */
    public static List<TransitStopTime> findAllByStopAndTrips(Context context, TransitStop stop, List<TransitTrip> trips) {
        return TransitDatabase.call(context, database -> {
            if (database == null) {
                return null;
            }

            QueryBuilder<TransitStopTime, Integer> queryBuilder = getDao(database).queryBuilder();
            queryBuilder
                    .groupBy(TransitStopTime.ARRIVAL_MIN_FIELD_NAME)
                    .groupBy(TransitStopTime.DEPARTURE_MIN_FIELD_NAME)
                    .orderByRaw("CASE \n" +
                            "  WHEN " + ARRIVAL_MIN_FIELD_NAME + " IS NULL THEN " + DEPARTURE_MIN_FIELD_NAME + "\n" +
                            "  ELSE " + ARRIVAL_MIN_FIELD_NAME + " END ASC").where()
                    .eq(TransitStopTime.STOP_FIELD_NAME, stop.id)
                    .and()
                    .in(TransitStopTime.TRIP_FIELD_NAME, trips);

            return queryBuilder.query();
        });
    }

    public String getStopName() {
        return this.stop != null ? this.stop.name : "";
    }

    public TransitRoute getRoute() {
        return this.trip != null ? this.trip.route : null;
    }

    public static List<TransitStopTime> findByTripId(Context context, Integer tripId) {
        return TransitDatabase.call(context, database -> {
            if (database == null) {
                return null;
            }

            QueryBuilder<TransitStopTime, Integer> queryBuilder = getDao(database).queryBuilder();
            // Ascending stop sequence gives the trip's stops in travel order.
            queryBuilder.orderBy(STOP_SEQUENCE_FIELD_NAME, true).where().eq(TRIP_FIELD_NAME, tripId);
            return queryBuilder.query();
        });
    }

    @Override
    public String getHumanizedDepartureTime(Context context, String timeZone) {
        if (this.departureTimeHumanized != null) {
            return this.departureTimeHumanized;
        }

        // The countdown uses the effective departure minute, which falls back to arrival.
        return TimeUtil.getHumanizedCountdown(context, this.getDepartureTimeMin(), timeZone);
    }

    @Override
    public String getTripName() {
        return this.trip == null ? null : this.trip.getName();
    }

    @Override
    public String getShortName() {
        return this.getRoute() == null ? null : this.getRoute().shortName;
    }

    /**
     * A row with only an arrival of 720 reports 720.
     */
    public Long getDepartureTimeMin() {
        return this.departureTimeMin != null ? this.departureTimeMin : this.arrivalTimeMin;
    }

    public String getDepartureTimeHour(String timeZone) {
        return TimeUtil.getHours(this.getDepartureTimeMin(), timeZone);
    }

    public String getDepartureTimeMinutes() {
        return TimeUtil.getMinutes(this.getDepartureTimeMin());
    }

    public void setDepartureTime(String timeHumanized) {
        this.departureTimeHumanized = timeHumanized;
    }

    /**
     * Integer division compares whole hours: 605 and 659 both give 10 and match, while 660 gives
     * 11. Both effective times must be non-null because the Longs are unboxed.
     */
    public boolean sameHourAs(TransitStopTime other) {
        return (int)(this.getDepartureTimeMin() / 60) == (int)(other.getDepartureTimeMin() / 60);
    }

    @Override
    public TransitTrip getTrip() {
        return trip;
    }

    public boolean isArrival() {
        return this.departureTimeMin == null;
    }
}
