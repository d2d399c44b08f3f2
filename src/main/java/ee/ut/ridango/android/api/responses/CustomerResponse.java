/*
 * Serializable holder for a customer's numeric id and mobile string.
 */
package ee.ut.ridango.android.api.responses;

import java.io.Serializable;

public class CustomerResponse implements Serializable {
    public long id;
    public String mobile;
}
