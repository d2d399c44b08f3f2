/*
 * Unwraps the received category wrappers into a plain list of product categories.
 */
package ee.ut.ridango.android.api.responses;

import ee.ut.ridango.android.app.models.products.ProductCategory;
import ee.ut.ridango.android.app.models.products.WrapperProductCategory;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class PriceListResponse {
    @JsonProperty("categories")
    List<WrapperProductCategory> categories;

    /**
     * Returns null when no categories were received; otherwise one entry per wrapper in input
     * order, so a wrapper without a category adds null.
     */
    @JsonIgnore
    public ArrayList<ProductCategory> getProductCategories() {
        if (categories == null) return null;
        ArrayList<ProductCategory> pcs = new ArrayList<>();
        for(WrapperProductCategory wpc : categories) {
            pcs.add(wpc.mobileProductCategory);
        }
        return pcs;
    }
}
