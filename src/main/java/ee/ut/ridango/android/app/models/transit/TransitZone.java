/*
 * Maps rows of transit_zones, which TransitStop.zone references, and links each zone to a
 * TransitZoneType through the zone_type_id column. Fields without explicit column names use their
 * own names as columns, which the raw index on zone_id relies on.
 */
package ee.ut.ridango.android.app.models.transit;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import ee.ut.ridango.android.app.models.BaseModel;
import ee.ut.ridango.android.storage.TransitDatabase;

import java.sql.SQLException;

@DatabaseTable(tableName = TransitZone.TABLE_NAME)
public class TransitZone extends BaseModel {
    public static final String TABLE_NAME = "transit_zones";

    private static final String TYPE_FIELD_NAME = "zone_type_id";

    @DatabaseField(id = true)
    public Integer zone_id;

    /**
     * foreignAutoRefresh is off, so after a query only the type's id is filled.
     */
    @DatabaseField(foreign = true, columnName = TYPE_FIELD_NAME)
    public TransitZoneType zone_type;

    @DatabaseField
    public String name;

    @DatabaseField
    public String description;

    @DatabaseField
    public String code;

    public static Dao<TransitZone, Integer> getDao(TransitDatabase database) throws SQLException {
        return database.getDao(TransitZone.class);
    }

    public static void createIndexes(TransitDatabase database) throws SQLException {
        Dao<TransitZone, Integer> dao = getDao(database);
        dao.executeRawNoArgs("CREATE UNIQUE INDEX IF NOT EXISTS idx_zone_id ON " + TABLE_NAME + " (zone_id)");
        dao.executeRawNoArgs("CREATE INDEX IF NOT EXISTS idx_zone_type_id ON " + TABLE_NAME + " (" + TYPE_FIELD_NAME + ")");

    }

    @Override
    public String toString() {
        return this.name;
    }
}
