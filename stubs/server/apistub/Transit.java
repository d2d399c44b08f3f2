// Part of the stand-in for the app's ticketing API server (tests and local runs only, 127.0.0.1).
package apistub;

import static apistub.ApiStub.d;
import static apistub.ApiStub.fail;
import static apistub.ApiStub.i;
import static apistub.ApiStub.list;
import static apistub.ApiStub.m;
import static apistub.ApiStub.map;
import static apistub.ApiStub.maps;
import static apistub.ApiStub.s;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;

/**
 * One region's timetable from the seed: stops, routes and the trips its patterns expand to (one
 * trip per start minute, every day). Builds the region's SQLite file (design/api.md §5) and
 * answers realtime departures and the journey planner from the same trips.
 */
final class Transit {

    private static final long CALENDAR_END = 4102444800000L;
    private static final DateTimeFormatter DATETIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private final String regionId;
    private final Map<String, Object> org;
    private final List<Map<String, Object>> zoneTypes;
    private final List<Map<String, Object>> zones;
    private final List<Map<String, Object>> stops;
    private final List<Map<String, Object>> routes;
    private final List<Trip> trips = new ArrayList<>();
    private byte[] database;

    static final class Trip {
        int id;
        Map<String, Object> route;
        String directionId;
        String headsign;
        String name;
        int[] stopIds;
        int[] times;

        int index(int stopId) {
            for (int k = 0; k < stopIds.length; k++) {
                if (stopIds[k] == stopId) {
                    return k;
                }
            }
            return -1;
        }
    }

    Transit(String regionId, Map<String, Object> seed) {
        this.regionId = regionId;
        org = seed.get("org") == null ? null : map(seed.get("org"));
        zoneTypes = maps(seed.get("zone_types"));
        zones = maps(seed.get("zones"));
        stops = maps(seed.get("stops"));
        routes = maps(seed.get("routes"));
        for (Map<String, Object> p : maps(seed.get("patterns"))) {
            List<Object> stopIds = list(p.get("stops"));
            List<Object> minutes = list(p.get("minutes"));
            int id = i(p.get("first_trip_id"));
            for (int start = i(p.get("first")); start <= i(p.get("last")); start += i(p.get("every"))) {
                Trip trip = new Trip();
                trip.id = id++;
                trip.route = route(i(p.get("route_id")));
                trip.directionId = s(p.get("direction_id"));
                trip.headsign = s(p.get("headsign"));
                trip.name = s(p.get("trip_short_name"));
                trip.stopIds = new int[stopIds.size()];
                trip.times = new int[stopIds.size()];
                for (int k = 0; k < stopIds.size(); k++) {
                    trip.stopIds[k] = i(stopIds.get(k));
                    trip.times[k] = start + i(minutes.get(k));
                }
                trips.add(trip);
            }
        }
    }

    private Map<String, Object> route(int routeId) {
        for (Map<String, Object> r : routes) {
            if (i(r.get("route_id")) == routeId) {
                return r;
            }
        }
        throw new IllegalArgumentException("seed: no route " + routeId);
    }

    Map<String, Object> zone(int zoneId) {
        for (Map<String, Object> z : zones) {
            if (i(z.get("zone_id")) == zoneId) {
                return z;
            }
        }
        return null;
    }

    private Map<String, Object> stop(int stopId) {
        for (Map<String, Object> st : stops) {
            if (i(st.get("stop_id")) == stopId) {
                return st;
            }
        }
        return null;
    }

    // ---- the SQLite file ---------------------------------------------------------------------------

    private static final String[] SCHEMA = {
        "CREATE TABLE transit_calendars (service_id INTEGER PRIMARY KEY, monday INTEGER NOT NULL, tuesday INTEGER NOT NULL,"
            + " wednesday INTEGER NOT NULL, thursday INTEGER NOT NULL, friday INTEGER NOT NULL, saturday INTEGER NOT NULL,"
            + " sunday INTEGER NOT NULL, start_date INTEGER NOT NULL, end_date INTEGER NOT NULL)",
        "CREATE TABLE transit_calendar_dates (service_id INTEGER NOT NULL, date INTEGER NOT NULL, exception_type TEXT NOT NULL)",
        "CREATE TABLE transit_org (org_id INTEGER PRIMARY KEY, name TEXT, region_id INTEGER)",
        "CREATE TABLE transit_routes (route_id INTEGER PRIMARY KEY, route_short_name TEXT NOT NULL, route_long_name TEXT NOT NULL,"
            + " route_type TEXT, owner_org_id INTEGER, area_id INTEGER)",
        "CREATE TABLE transit_zone_types (zone_type_id INTEGER PRIMARY KEY, name TEXT, description TEXT)",
        "CREATE TABLE transit_zones (zone_id INTEGER PRIMARY KEY, zone_type_id INTEGER, name TEXT, description TEXT, code TEXT)",
        "CREATE TABLE transit_stops (stop_id INTEGER PRIMARY KEY, stop_code TEXT NOT NULL, stop_name TEXT NOT NULL,"
            + " zone_id INTEGER NOT NULL, stop_lat REAL NOT NULL, stop_lon REAL NOT NULL, stop_area_id TEXT NOT NULL)",
        "CREATE TABLE transit_trips (trip_id INTEGER PRIMARY KEY, route_id INTEGER NOT NULL, service_id INTEGER NOT NULL,"
            + " trip_headsign TEXT, trip_short_name TEXT, direction_id TEXT, departure_time_min INTEGER NOT NULL,"
            + " arrival_time_min INTEGER NOT NULL)",
        "CREATE TABLE transit_stop_times (stop_time_id INTEGER PRIMARY KEY, trip_id INTEGER NOT NULL, stop_id INTEGER NOT NULL,"
            + " departure_time_min INTEGER, arrival_time_min INTEGER, stop_sequence INTEGER NOT NULL,"
            + " original_stop_sequence INTEGER NOT NULL)",
    };

    /** The region's timetable file: built once into a temp file (rollback journal, user_version 0), then served as bytes. */
    byte[] database() throws Exception {
        if (database != null) {
            return database;
        }
        Path file = Files.createTempFile("apistub-" + regionId + "-", ".sqlite");
        try {
            try (Connection db = new org.sqlite.JDBC().connect("jdbc:sqlite:" + file, new Properties())) {
                try (Statement st = db.createStatement()) {
                    for (String ddl : SCHEMA) {
                        st.executeUpdate(ddl);
                    }
                }
                db.setAutoCommit(false);
                insert(db, "INSERT INTO transit_calendars VALUES (?,?,?,?,?,?,?,?,?,?)", 1, 1, 1, 1, 1, 1, 1, 1, 0L, CALENDAR_END);
                if (org != null) {
                    insert(db, "INSERT INTO transit_org VALUES (?,?,?)", i(org.get("org_id")), s(org.get("name")), Integer.parseInt(regionId));
                }
                for (Map<String, Object> r : routes) {
                    insert(db, "INSERT INTO transit_routes VALUES (?,?,?,?,?,?)", i(r.get("route_id")), s(r.get("route_short_name")),
                            s(r.get("route_long_name")), s(r.get("route_type")), org == null ? null : i(org.get("org_id")),
                            r.get("area_id") == null ? null : i(r.get("area_id")));
                }
                for (Map<String, Object> t : zoneTypes) {
                    insert(db, "INSERT INTO transit_zone_types VALUES (?,?,?)", i(t.get("zone_type_id")), s(t.get("name")), s(t.get("description")));
                }
                for (Map<String, Object> z : zones) {
                    insert(db, "INSERT INTO transit_zones VALUES (?,?,?,?,?)", i(z.get("zone_id")), i(z.get("zone_type_id")), s(z.get("name")),
                            s(z.get("description")), s(z.get("code")));
                }
                for (Map<String, Object> st : stops) {
                    insert(db, "INSERT INTO transit_stops VALUES (?,?,?,?,?,?,?)", i(st.get("stop_id")), s(st.get("stop_code")),
                            s(st.get("stop_name")), i(st.get("zone_id")), d(st.get("stop_lat")), d(st.get("stop_lon")), s(st.get("stop_area_id")));
                }
                int stopTimeId = 1;
                for (Trip trip : trips) {
                    int last = trip.times.length - 1;
                    insert(db, "INSERT INTO transit_trips VALUES (?,?,?,?,?,?,?,?)", trip.id, i(trip.route.get("route_id")), 1, trip.headsign,
                            trip.name, trip.directionId, trip.times[0], trip.times[last]);
                    for (int k = 0; k <= last; k++) {
                        insert(db, "INSERT INTO transit_stop_times VALUES (?,?,?,?,?,?,?)", stopTimeId++, trip.id, trip.stopIds[k],
                                k == last ? null : trip.times[k], trip.times[k], k + 1, k + 1);
                    }
                }
                db.commit();
            }
            database = Files.readAllBytes(file);
            return database;
        } finally {
            Files.deleteIfExists(file);
        }
    }

    private static void insert(Connection db, String sql, Object... values) throws SQLException {
        try (PreparedStatement ps = db.prepareStatement(sql)) {
            for (int k = 0; k < values.length; k++) {
                if (values[k] == null) {
                    ps.setNull(k + 1, Types.NULL);
                } else {
                    ps.setObject(k + 1, values[k]);
                }
            }
            ps.executeUpdate();
        }
    }

    // ---- realtime departures -------------------------------------------------------------------------

    /** The trips leaving the stop within the next hour (at most 10), "time" as minutes to go. */
    Object departures(String stopCode, TimeZone tz) {
        Map<String, Object> stop = null;
        for (Map<String, Object> st : stops) {
            if (s(st.get("stop_code")).equals(stopCode)) {
                stop = st;
            }
        }
        if (stop == null) {
            throw fail(404, "error_stop_not_found");
        }
        int now = LocalTime.now(tz.toZoneId()).toSecondOfDay() / 60;
        int stopId = i(stop.get("stop_id"));
        List<int[]> found = new ArrayList<>();
        for (Trip trip : trips) {
            int k = trip.index(stopId);
            if (k >= 0 && k < trip.times.length - 1 && trip.times[k] >= now && trip.times[k] - now <= 60) {
                found.add(new int[] {trip.times[k], trips.indexOf(trip)});
            }
        }
        found.sort(Comparator.comparingInt((int[] a) -> a[0]).thenComparingInt(a -> a[1]));
        List<Object> out = new ArrayList<>();
        for (int[] f : found.subList(0, Math.min(10, found.size()))) {
            Trip trip = trips.get(f[1]);
            out.add(m("trip_id", trip.id, "time", (f[0] - now) + " min", "trip_headsign", trip.headsign,
                    "route_short_name", trip.route.get("route_short_name"), "stop_designation", null));
        }
        return m("stop_code", stop.get("stop_code"), "stop_name", stop.get("stop_name"), "departures", out);
    }

    // ---- journey planner --------------------------------------------------------------------------

    /** Stops whose name contains the text (case-insensitive), as the planner's location list. */
    Object locations(String query) {
        List<Object> found = new ArrayList<>();
        String needle = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        if (!needle.isEmpty()) {
            List<Map<String, Object>> sorted = new ArrayList<>(stops);
            sorted.sort(Comparator.comparing(st -> s(st.get("stop_name"))));
            for (Map<String, Object> st : sorted) {
                if (s(st.get("stop_name")).toLowerCase(Locale.ROOT).contains(needle)) {
                    found.add(m("displayname", st.get("stop_name"), "locationid", s(st.get("stop_id")),
                            "@x", s(st.get("stop_lon")), "@y", s(st.get("stop_lat")), "type", "STOP", "bestmatch", found.isEmpty()));
                }
            }
        }
        return m("findlocationresult", m("from", m("location", found)));
    }

    /** An end of a journey: a stop, and the walk to or from it when the end is a coordinate. */
    private static final class End {
        Map<String, Object> stop;
        Double lat;
        Double lon;
        int walkMeters;
        int walkMinutes;
    }

    private End end(Map<String, String> q, String prefix) {
        End end = new End();
        String id = q.get(prefix + "id");
        if (id != null && !id.isEmpty()) {
            try {
                end.stop = stop(Integer.parseInt(id));
            } catch (NumberFormatException ignored) {
                // not a stop id
            }
            if (end.stop == null) {
                throw fail(404, "error_stop_not_found");
            }
            return end;
        }
        try {
            end.lon = Double.valueOf(q.get(prefix + "x"));
            end.lat = Double.valueOf(q.get(prefix + "y"));
        } catch (NullPointerException | NumberFormatException e) {
            throw fail(400, "error_invalid_request");
        }
        double best = Double.MAX_VALUE;
        for (Map<String, Object> st : stops) {
            double meters = meters(end.lat, end.lon, d(st.get("stop_lat")), d(st.get("stop_lon")));
            if (meters < best) {
                best = meters;
                end.stop = st;
            }
        }
        if (end.stop == null) {
            throw fail(404, "error_stop_not_found");
        }
        end.walkMeters = (int) Math.round(best);
        end.walkMinutes = end.walkMeters < 20 ? 0 : Math.max(1, (int) Math.ceil(best / 80));
        return end;
    }

    /**
     * Up to five direct trips serving the two stops in order and leaving after the requested time
     * on the requested date; walking segments for coordinate ends. Nothing found gives an empty
     * ttitem list, which the app shows as "no results".
     */
    Object journeys(Map<String, String> q, TimeZone tz) {
        End from = end(q, "from");
        End to = end(q, "to");
        LocalDate day = parseDate(q.get("date"), tz);
        int time = parseTime(q.get("time"), tz);
        int fromId = i(from.stop.get("stop_id"));
        int toId = i(to.stop.get("stop_id"));
        List<Trip> found = new ArrayList<>();
        if (fromId != toId) {
            for (Trip trip : trips) {
                int a = trip.index(fromId);
                int b = trip.index(toId);
                if (a >= 0 && b > a && trip.times[a] - from.walkMinutes >= time) {
                    found.add(trip);
                }
            }
        }
        found.sort(Comparator.comparingInt((Trip t) -> t.times[t.index(toId)]).thenComparingInt(t -> t.times[t.index(fromId)]));
        List<Object> items = new ArrayList<>();
        for (Trip trip : found.subList(0, Math.min(5, found.size()))) {
            int a = trip.index(fromId);
            int b = trip.index(toId);
            List<Object> segments = new ArrayList<>();
            if (from.lat != null && from.walkMinutes > 0) {
                segments.add(walk(from.walkMeters, point("Start", from), day, trip.times[a] - from.walkMinutes,
                        stopPoint(from.stop), trip.times[a], s(from.stop.get("stop_name"))));
            }
            double meters = 0;
            for (int k = a; k < b; k++) {
                Map<String, Object> s1 = stop(trip.stopIds[k]);
                Map<String, Object> s2 = stop(trip.stopIds[k + 1]);
                meters += meters(d(s1.get("stop_lat")), d(s1.get("stop_lon")), d(s2.get("stop_lat")), d(s2.get("stop_lon")));
            }
            segments.add(m("segmentid", m("mot", m("#text", "Bus", "@displaytype", "B", "@type", "BLT"),
                            "distance", String.valueOf(Math.round(meters)),
                            "carrier", m("id", s(trip.route.get("route_id")), "name", org == null ? null : org.get("name"),
                                    "number", trip.route.get("route_short_name"), "url", null)),
                    "departure", action(stopPoint(from.stop), day, trip.times[a]),
                    "arrival", action(stopPoint(to.stop), day, trip.times[b]),
                    "direction", trip.headsign));
            if (to.lat != null && to.walkMinutes > 0) {
                segments.add(walk(to.walkMeters, stopPoint(to.stop), day, trip.times[b],
                        point("Destination", to), trip.times[b] + to.walkMinutes, "Destination"));
            }
            items.add(m("segment", segments));
        }
        return m("timetableresult", m("ttitem", items));
    }

    private static Map<String, Object> walk(int meters, Map<String, Object> start, LocalDate day, int departure,
                                            Map<String, Object> finish, int arrival, String direction) {
        return m("segmentid", m("mot", m("#text", "Walk", "@displaytype", "G", "@type", "G"), "distance", String.valueOf(meters)),
                "departure", action(start, day, departure), "arrival", action(finish, day, arrival), "direction", direction);
    }

    private static Map<String, Object> action(Map<String, Object> location, LocalDate day, int minutes) {
        return m("location", location, "datetime", day.atStartOfDay().plusMinutes(minutes).format(DATETIME));
    }

    private static Map<String, Object> stopPoint(Map<String, Object> stop) {
        return m("@id", s(stop.get("stop_id")), "name", stop.get("stop_name"), "@x", s(stop.get("stop_lon")), "@y", s(stop.get("stop_lat")));
    }

    private static Map<String, Object> point(String name, End end) {
        return m("@id", null, "name", name, "@x", String.valueOf(end.lon), "@y", String.valueOf(end.lat));
    }

    /** "yyyy-MM-dd" (also "dd.MM.yyyy" and "yyyyMMdd"); none means today in the region. */
    private static LocalDate parseDate(String text, TimeZone tz) {
        if (text == null || text.isEmpty()) {
            return LocalDate.now(tz.toZoneId());
        }
        for (String pattern : new String[] {"yyyy-MM-dd", "dd.MM.yyyy", "yyyyMMdd"}) {
            try {
                return LocalDate.parse(text.trim(), DateTimeFormatter.ofPattern(pattern));
            } catch (RuntimeException ignored) {
                // try the next form
            }
        }
        throw fail(400, "error_invalid_request");
    }

    /** Minutes after midnight from "HH:mm" (also "H:mm", "HH:mm:ss" and "HHmm"); none means now. */
    private static int parseTime(String text, TimeZone tz) {
        if (text == null || text.isEmpty()) {
            return LocalTime.now(tz.toZoneId()).toSecondOfDay() / 60;
        }
        for (String pattern : new String[] {"H:mm", "H:mm:ss", "HHmm"}) {
            try {
                return LocalTime.parse(text.trim(), DateTimeFormatter.ofPattern(pattern)).toSecondOfDay() / 60;
            } catch (RuntimeException ignored) {
                // try the next form
            }
        }
        throw fail(400, "error_invalid_request");
    }

    private static double meters(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
