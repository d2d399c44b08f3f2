/*
 * Lets Jackson read a ProductGroup under the key MobileProductGroup.
 * ProductCategory.getProductGroups unwraps these.
 */
package ee.ut.ridango.android.app.models.products;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class WrapperProductGroup implements Serializable {
    @JsonProperty("MobileProductGroup")
    public ProductGroup mobileProductGroup;
}
