/*
 * Maps the transit_org table of organisations, keyed by org_id, with name and region_id columns,
 * and exposes its ORMLite DAO through the given TransitDatabase helper.
 */
package ee.ut.ridango.android.app.models.transit;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import ee.ut.ridango.android.app.models.BaseModel;
import ee.ut.ridango.android.storage.TransitDatabase;

import java.sql.SQLException;

@DatabaseTable(tableName = "transit_org")
@SuppressWarnings("used by Jackson")
public class TransitOrg extends BaseModel {
    @DatabaseField(id = true, columnName = "org_id") public Integer orgId;
    @DatabaseField(columnName = "name") public Integer name;
    @DatabaseField(columnName = "region_id") public Integer regionId;

    public static Dao<TransitOrg, Integer> getDao(TransitDatabase helper) throws SQLException {
        return helper.getDao(TransitOrg.class);
    }
}
