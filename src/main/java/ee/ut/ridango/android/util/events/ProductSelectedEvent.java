package ee.ut.ridango.android.util.events;

import ee.ut.ridango.android.app.models.products.Product;

/**
 * Carries the Product picked from the product list.
 */
public class ProductSelectedEvent {

    public Product product;

    public ProductSelectedEvent(Product product) {
        this.product = product;
    }

}
