/*
 * Carries the ProductGroup passed in, held by reference in a public field.
 */
package ee.ut.ridango.android.util.events;

import ee.ut.ridango.android.app.models.products.ProductGroup;

public class OpenFragmentBuyTicketsEvent {

    public ProductGroup group;

    public OpenFragmentBuyTicketsEvent(ProductGroup group) {
        this.group = group;
    }
}
