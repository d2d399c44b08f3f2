/*
 * Holds a single integer version number deserialized by field name.
 */
package ee.ut.ridango.android.app.models;

import java.io.Serializable;

public class TransitDatabaseVersion implements Serializable {

    public int version;

}
