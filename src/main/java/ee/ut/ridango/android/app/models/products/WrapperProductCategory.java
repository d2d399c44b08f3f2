/*
 * Lets Jackson read a ProductCategory found under the JSON key MobileProductCategory.
 */
package ee.ut.ridango.android.app.models.products;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class WrapperProductCategory implements Serializable {
    @JsonProperty("MobileProductCategory")
    public ProductCategory mobileProductCategory;
}
