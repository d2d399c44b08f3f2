/*
 * Carries one ProductGroup in a public field, stored by reference exactly as the constructor
 * received it.
 */
package ee.ut.ridango.android.util.events;

import ee.ut.ridango.android.app.models.products.ProductGroup;

public class OpenFragmentProductAttributesEvent {

    public ProductGroup productGroup;

    public OpenFragmentProductAttributesEvent(ProductGroup productGroup) {
        this.productGroup = productGroup;
    }
}
