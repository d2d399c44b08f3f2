/*
 * Holds one named property code of a product. Product.hasProperty compares the code against the
 * constants declared here.
 */
package ee.ut.ridango.android.app.models.products;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class ProductProperty implements Serializable {

    /**
     * These constants must match the code values in the JSON exactly, because the comparison is
     * plain string equality.
     */
    public static final String MANUAL_START_DATE = "MANUAL_START_DATE";
    public static final String DISABLED_FOR_VOUCHER = "DISABLED_FOR_VOUCHER";

    @JsonProperty
    String name;

    @JsonProperty
    String code;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
