/*
 * Lets Jackson read a Product found under the JSON key MobileProduct. ProductGroup unwraps these.
 */
package ee.ut.ridango.android.app.models.products;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class WrapperProduct implements Serializable {
    @JsonProperty("MobileProduct")
    public Product mobileProduct;
}
