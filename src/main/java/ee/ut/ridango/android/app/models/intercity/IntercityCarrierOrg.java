/*
 * Plain record of a carrier organisation's id and name; IntercityTripDetails reads the name as the
 * operator.
 */
package ee.ut.ridango.android.app.models.intercity;

import java.io.Serializable;

public class IntercityCarrierOrg implements Serializable {

    public String id;
    public String name;

}
