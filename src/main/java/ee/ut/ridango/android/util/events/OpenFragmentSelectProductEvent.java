/*
 * Carries one ProductGroup in a public field, stored by reference as the constructor received it.
 */
package ee.ut.ridango.android.util.events;

import ee.ut.ridango.android.app.models.products.ProductGroup;

public class OpenFragmentSelectProductEvent {

    public ProductGroup productGroup;

    public OpenFragmentSelectProductEvent(ProductGroup productGroup) {
        this.productGroup = productGroup;
    }

}
