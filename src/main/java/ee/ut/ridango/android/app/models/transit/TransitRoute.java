/*
 * Maps transit routes and offers three lookups filtered by route_type: a substring search on
 * either name, all routes in numeric order of their short name, and all routes ordered by long
 * name. Each runs inside TransitDatabase.call and returns null when no helper is available.
 * Numeric ordering goes through sort, which compares the number left after letters are stripped
 * from the short name.
 */
package ee.ut.ridango.android.app.models.transit;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTable;

import ee.ut.ridango.android.app.models.BaseModel;
import ee.ut.ridango.android.storage.TransitDatabase;

import java.sql.SQLException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@DatabaseTable(tableName = "transit_routes")
@SuppressWarnings("used by Jackson")
public class TransitRoute extends BaseModel {
    @DatabaseField(id = true, columnName = "route_id") public Integer id;
    @DatabaseField(canBeNull = false, columnName = "route_short_name") public String shortName;
    @DatabaseField(canBeNull = false, columnName = "route_long_name") public String longName;

    @DatabaseField(columnName = "route_type") public String type;

    public static Dao<TransitRoute, Integer> getDao(TransitDatabase helper) throws SQLException {
        return helper.getDao(TransitRoute.class);
    }

    public static List<TransitRoute> find(Context context, String needle, String type) {
        // Wrapping the needle in % signs makes LIKE match it anywhere in the short or long name;
        // the copy is final so the lambda can capture it.
        needle = "%" + needle + "%";
        final String finalNeedle = needle;

        return TransitDatabase.call(context, (helper) -> {
            if (helper == null) return null;

            Where<TransitRoute, Integer> where = TransitRoute.getDao(helper).queryBuilder().where();
            return sort(where.and(
                    where.eq("route_type", type),
                    where.or(
                            where.like("route_short_name", finalNeedle),
                            where.like("route_long_name", finalNeedle)
                    )
            ).query());
        });
    }

    public static List<TransitRoute> findAllSortedByName(Context context, String type) {
        return TransitDatabase.call(context, (helper) -> {
            // This lookup also returns null for a null context, and its order comes from SQL on
            // route_long_name rather than from sort.
            if (helper == null || context == null) return null;

            return TransitRoute.getDao(helper).queryBuilder()
                    .orderBy("route_long_name", true).where()
                    .eq("route_type", type)
                    .query();
        });
    }

    public static List<TransitRoute> findAll(Context context, String type) {
        return TransitDatabase.call(context, (helper) -> {
            if (helper == null) return null;

            return sort(TransitRoute.getDao(helper).queryBuilder().where()
                    .eq("route_type", type)
                    .query());
        });
    }

    public static List<TransitRoute> sort(List<TransitRoute> routes) {
        Collections.sort(routes, new Comparator<TransitRoute>() {
            @Override public int compare(TransitRoute t1, TransitRoute t2) {
                // The float difference is scaled by 1000 before truncation to int, so numbers
                // closer than 0.001 compare equal; "12-3" against "12" gives about 0.3 × 1000 =
                // 300, placing 12-3 after 12. Equal keys such as "7" and "7A" keep query order
                // because Collections.sort is stable.
                return (int) ((t1.shortNameNumber() - t2.shortNameNumber()) * 1000);
            }
        });

        return routes;
    }

    private Float shortNameNumber() {
        try {
            // Letters are removed and a dash becomes a decimal point, so "12A" reads as 12.0 and
            // "12-3" as 12.3; an empty or unparsable result falls back to 0, sorting before
            // positive numbers.
            return Float.parseFloat(shortName.replaceAll("[A-Za-z]", "").replace('-', '.'));
        } catch (NumberFormatException e) {
            return 0.0f;
        }
    }

    public static void createIndexes(TransitDatabase helper) throws SQLException {
        Dao<TransitRoute, Integer> dao = getDao(helper);
        dao.executeRawNoArgs("CREATE UNIQUE INDEX IF NOT EXISTS idx_route_id ON transit_routes (route_id)");
        dao.executeRawNoArgs("CREATE INDEX IF NOT EXISTS idx_owner_org_id ON transit_routes (owner_org_id)");
        dao.executeRawNoArgs("CREATE INDEX IF NOT EXISTS idx_area_id ON transit_routes (area_id)");
    }

    @Override public String toString() {
        return this.longName;
    }
}
