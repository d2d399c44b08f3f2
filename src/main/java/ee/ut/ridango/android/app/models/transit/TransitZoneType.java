/*
 * Maps rows of transit_zone_types, the lookup table TransitZone points to through zone_type_id,
 * with an id, name and description. IF NOT EXISTS in createIndexes lets repeated calls succeed
 * once the unique index exists.
 */
package ee.ut.ridango.android.app.models.transit;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import ee.ut.ridango.android.app.models.BaseModel;
import ee.ut.ridango.android.storage.TransitDatabase;

import java.sql.SQLException;

@DatabaseTable(tableName = TransitZoneType.TABLE_NAME)
public class TransitZoneType extends BaseModel {
    public static final String TABLE_NAME = "transit_zone_types";

    @DatabaseField(id = true)
    public Integer zone_type_id;

    @DatabaseField
    public String name;

    @DatabaseField
    public String description;

    public static Dao<TransitZoneType, Integer> getDao(TransitDatabase database) throws SQLException {
        return database.getDao(TransitZoneType.class);
    }

    public static void createIndexes(TransitDatabase database) throws SQLException {
        Dao<TransitZoneType, Integer> dao = getDao(database);
        dao.executeRawNoArgs("CREATE UNIQUE INDEX IF NOT EXISTS idx_zone_types_zone_type_id ON " + TABLE_NAME + " (zone_type_id)");
    }
}
