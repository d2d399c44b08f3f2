/*
 * Maps a row of transit_stops to a stop that can also be stored as a favorite, and gathers the
 * stop lookups. Each static finder builds an ORMLite query inside TransitDatabase.call, and its
 * callback returns null when no database is handed in. Direction labels come from walking from
 * this stop to the next one on a route, through the trip and stop-time tables. Each instance
 * caches that answer per route in memory. The stop code is the favorite identifier, and
 * findByFavoriteReference matches it back against the code column.
 */
package ee.ut.ridango.android.app.models.transit;

import android.content.Context;
import android.location.Location;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.DatabaseTable;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.models.Favorite;
import ee.ut.ridango.android.app.models.journeyplanner.StationLocation;
import ee.ut.ridango.android.storage.TransitDatabase;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lombok.NonNull;

@DatabaseTable(tableName = TransitStop.TABLE_NAME)
public class TransitStop extends Favorite {
    public static final String TABLE_NAME = "transit_stops";

    private static final String ID_FIELD_NAME = "stop_id";
    public static final String CODE_FIELD_NAME = "stop_code";
    private static final String ZONE_FIELD_NAME = "zone_id";
    private static final String NAME_FIELD_NAME = "stop_name";
    private static final String LONGITUDE_FIELD_NAME = "stop_lon";
    private static final String LATITUDE_FIELD_NAME = "stop_lat";
    private static final String AREA_FIELD_NAME = "stop_area_id";

    @DatabaseField(columnName = ID_FIELD_NAME, id = true)
    public Integer id;

    @DatabaseField(columnName = CODE_FIELD_NAME, canBeNull = false)
    public String stopCode;

    @DatabaseField(columnName = NAME_FIELD_NAME, canBeNull = false)
    public String name;

    /**
     * Only the zone's id is stored here, and foreignAutoRefresh is off, so a loaded stop has a
     * zone object with just its id filled.
     */
    @DatabaseField(columnName = ZONE_FIELD_NAME, canBeNull = false, foreign = true)
    public TransitZone zone;

    @DatabaseField(columnName = LATITUDE_FIELD_NAME, canBeNull = false)
    public Double lat;

    @DatabaseField(columnName = LONGITUDE_FIELD_NAME, canBeNull = false)
    public Double lon;

    @DatabaseField(columnName = AREA_FIELD_NAME, canBeNull = false)
    public String stopAreaId;

    private HashMap<TransitRoute, TransitStop> lastStops = new HashMap<>();

    /**
     * The provider name is only a label on the returned Location; no location provider is queried.
     */
    public Location getLocation() {
        Location loc = new Location("transit");
        loc.setLatitude(lat);
        loc.setLongitude(lon);
        return loc;
    }

    /**
     * Wraps the filter in % so LIKE matches the name anywhere, e.g. "ula" becomes "%ula%". A null
     * filter becomes "%null%" through string concatenation.
     */
    public static List<TransitStop> findAll(@NonNull Context context, String filter) {
        final String wildcardFilter = "%" + filter + "%";

        return TransitDatabase.call(context, new ArrayList<>(), database -> {
            if (database == null) {
                return null;
            }

            QueryBuilder<TransitStop, Integer> queryBuilder = getDao(database).queryBuilder();
            // Grouping by name keeps one row per distinct stop name, so a name used by several
            // platforms is listed once, with its other columns taken from one of those rows.
            queryBuilder.orderBy(NAME_FIELD_NAME, true).groupBy(NAME_FIELD_NAME).where().like(NAME_FIELD_NAME, wildcardFilter);
            return queryBuilder.query();
        });
    }

    /**
     * The result includes the given stop itself.
     */
    public static List<TransitStop> findByStopArea(@NonNull Context context, TransitStop stop) {
        return TransitDatabase.call(context, new ArrayList<>(), database -> {
            if (database == null) {
                return null;
            }

            QueryBuilder<TransitStop, Integer> queryBuilder = getDao(database).queryBuilder();
            queryBuilder.where().eq(AREA_FIELD_NAME, stop.stopAreaId);
            return queryBuilder.query();
        });
    }

    public static List<TransitStop> findByStopCode(@NonNull Context context, String stopCode) {
        return TransitDatabase.call(context, new ArrayList<>(), database -> {
            if (database == null) {
                return null;
            }

            QueryBuilder<TransitStop, Integer> queryBuilder = getDao(database).queryBuilder();
            queryBuilder.where().eq(CODE_FIELD_NAME, stopCode);
            return queryBuilder.query();
        });
    }

    public static List<TransitStop> findByStopName(@NonNull Context context, String stopName) {
        return TransitDatabase.call(context, new ArrayList<>(), database -> {
            if (database == null) {
                return null;
            }

            QueryBuilder<TransitStop, Integer> queryBuilder = getDao(database).queryBuilder();
            queryBuilder.where().eq(NAME_FIELD_NAME, stopName);
            return queryBuilder.query();
        });
    }

    /**
     * Keeps each route once, using TransitRoute's equals through contains. The final order comes
     * from TransitRoute.sort, not from the time order of the query. A null stop-time list yields
     * the sorted empty list.
     */
    public List<TransitRoute> findPassThroughRoutes(Context context) {
        List<TransitStopTime> times = TransitStopTime.findAllByStopId(context, this.id);
        List<TransitRoute> routes = new ArrayList<>();

        if (times != null) {
            for (TransitStopTime stopTime : times) {
                if (!routes.contains(stopTime.getRoute())) {
                    routes.add(stopTime.getRoute());
                }
            }
        }

        return TransitRoute.sort(routes);
    }

    // Finds the stop that follows the given stop on some trip of the given route.
    private static TransitStop findNextByRouteAndStop(Context context, TransitRoute route, TransitStop stop) {
        return TransitDatabase.call(context, database -> {
            if (database == null) {
                return null;
            }

            QueryBuilder<TransitStopTime, Integer> timeQueryBuilder = TransitStopTime.getDao(database).queryBuilder();
            QueryBuilder<TransitTrip, Integer> tripQueryBuilder = TransitTrip.getDao(database).queryBuilder();

            // Step one: the join keeps trips of this route that have a stop time here. No ordering
            // is set, so whichever matching trip the database returns first decides the direction.
            timeQueryBuilder.where().eq(TransitStopTime.STOP_FIELD_NAME, stop.id);
            tripQueryBuilder.where().eq(TransitTrip.ROUTE_FIELD_NAME, route.id);
            tripQueryBuilder.join(timeQueryBuilder);

            TransitTrip trip = tripQueryBuilder.queryForFirst();
            if (trip == null) {
                return null;
            }

            // Step two needs a fresh builder because the first one already carries the join
            // filter. It reads this stop's stopSequence on the chosen trip.
            timeQueryBuilder = TransitStopTime.getDao(database).queryBuilder();
            timeQueryBuilder.where().eq(TransitStopTime.TRIP_FIELD_NAME, trip.id).and().eq(TransitStopTime.STOP_FIELD_NAME, stop.id);
            TransitStopTime stopTime = timeQueryBuilder.queryForFirst();

            if (stopTime == null) {
                return null;
            }

            // Step three takes the trip's stop times after that sequence, nearest first, and joins
            // them to stops. With this stop at 5 and the trip holding 5, 7 and 8, the stop at 7 is
            // returned. When this stop ends the trip, nothing matches and null is returned.
            timeQueryBuilder = TransitStopTime.getDao(database).queryBuilder();
            timeQueryBuilder.where().eq(TransitStopTime.TRIP_FIELD_NAME, trip.id).and().gt(TransitStopTime.STOP_SEQUENCE_FIELD_NAME, stopTime.stopSequence);
            timeQueryBuilder.orderBy(TransitStopTime.STOP_SEQUENCE_FIELD_NAME, true);

            QueryBuilder<TransitStop, Integer> stopQueryBuilder = TransitStop.getDao(database).queryBuilder();

            stopQueryBuilder.join(timeQueryBuilder);
            return stopQueryBuilder.queryForFirst();
        });
    }

    /**
     * Pairs with getFavoriteIdentifier, which yields the stop code. Matching stops come back one
     * per name, sorted by name.
     */
    public static List<TransitStop> findByFavoriteReference(@NonNull Context context, ArrayList<Favorite> favorites) {
        final ArrayList<String> identifiers = new ArrayList<>();

        for (Favorite favorite : favorites) {
            identifiers.add(favorite.getFavoriteIdentifier());
        }

        return TransitDatabase.call(context, new ArrayList<>(), database -> {
            if (database == null) {
                return null;
            }

            QueryBuilder<TransitStop, Integer> queryBuilder = getDao(database).queryBuilder();

            queryBuilder.orderBy(NAME_FIELD_NAME, true).groupBy(NAME_FIELD_NAME).where().in(CODE_FIELD_NAME, identifiers);
            return queryBuilder.query();
        });
    }

    public static Dao<TransitStop, Integer> getDao(TransitDatabase database) throws SQLException {
        return database.getDao(TransitStop.class);
    }

    public static void createIndexes(TransitDatabase database) throws SQLException {
        Dao<TransitStop, Integer> dao = getDao(database);
        // IF NOT EXISTS lets repeated calls succeed once the indexes exist.
        dao.executeRawNoArgs("CREATE UNIQUE INDEX IF NOT EXISTS idx_stop_id ON " + TABLE_NAME + " (" + TransitStop.ID_FIELD_NAME + ")");
        dao.executeRawNoArgs("CREATE INDEX IF NOT EXISTS idx_zone_id ON " + TABLE_NAME + " (" + TransitStop.ZONE_FIELD_NAME + ")");
    }

    /**
     * Returns the localized "towards" text built from this name and the next stop's name, or the
     * bare name when no following stop is found.
     */
    public String getNameWithDirection(Context context, TransitRoute route) {
        TransitStop nextStop = findNextStop(context, route);

        if (nextStop != null) {
            return String.format(context.getString(R.string.stop_towards_s), name, nextStop.getName());
        } else {
            return name;
        }
    }

    /**
     * Queries the database only when the cache has no entry for the route, then stores the result
     * under that route.
     */
    private TransitStop findNextStop(Context context, TransitRoute route) {
        TransitStop nextStop = lastStops.get(route);

        if (nextStop == null) {
            nextStop = TransitStop.findNextByRouteAndStop(context, route, this);
            this.lastStops.put(route, nextStop);
        }

        return nextStop;
    }


    public String getName() {
        return name;
    }

    @Override
    public String getFavoriteIdentifier() {
        // String.valueOf turns a null code into the text "null" instead of throwing.
        return String.valueOf(stopCode);
    }

    /**
     * Every StationLocation value is a string: id and coordinates pass through String.valueOf, so
     * a longitude of 26.72 becomes "26.72".
     */
    public StationLocation getStationLocation() {
        StationLocation location = new StationLocation();

        location.id = String.valueOf(id);
        location.displayname = name;
        location.x_longitude = String.valueOf(lon);
        location.y_latitude = String.valueOf(lat);

        return location;
    }

    @Override
    public String getType() {
        return "stop";
    }

    @Override
    public String toString() {
        return getName();
    }
}
