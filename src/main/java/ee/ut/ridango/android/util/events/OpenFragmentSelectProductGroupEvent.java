/*
 * Carries one ProductCategory in a public field, stored by reference as the constructor received
 * it.
 */
package ee.ut.ridango.android.util.events;

import ee.ut.ridango.android.app.models.products.ProductCategory;

public class OpenFragmentSelectProductGroupEvent {

    public ProductCategory category;

    public OpenFragmentSelectProductGroupEvent(ProductCategory category) {
        this.category = category;
    }

}
