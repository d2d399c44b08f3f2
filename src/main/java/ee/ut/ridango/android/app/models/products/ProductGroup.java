/*
 * Describes a group of products that can also be saved as a favourite. Jackson reads its names and
 * wrapped products from JSON. getProducts unwraps the products and sorts them by order, and
 * getCardTypeMask and the favourite methods build on that list and on the English name.
 */
package ee.ut.ridango.android.app.models.products;

import ee.ut.ridango.android.app.models.Favorite;
import ee.ut.ridango.android.app.models.TranslatableModel;
import ee.ut.ridango.android.util.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class ProductGroup extends Favorite implements Serializable, TranslatableModel {

    // nameEt
    @JsonProperty(value = "name_et")
    public String nameEt;

    // nameRu
    @JsonProperty(value = "name_ru")
    public String nameRu;

    // nameEn
    @JsonProperty(value = "name_en")
    public String nameEn;

    // nameSv
    @JsonProperty(value = "name_sv")
    public String nameSv;

    // Products
    @JsonProperty(value = "products")
    ArrayList<WrapperProduct> products;

    @JsonProperty(value = "product_type")
    public String productType;

    @JsonProperty(value = "product_class")
    public String productClass;


    @Override
    public String toString() {
        return Utils.getTranslatedValue(this);
    }

    /**
     * Returns an empty list when products is null, so callers can iterate without a null check.
     * Each call builds and sorts a new list by Product.order.
     */
    @JsonIgnore
    public ArrayList<Product> getProducts() {
        if (products == null) {
            return new ArrayList<>();
        }

        ArrayList<Product> realProducts = new ArrayList<>();
        for (WrapperProduct product : products) {
            realProducts.add(product.mobileProduct);
        }

        Collections.sort(realProducts);
        return realProducts;
    }

    /**
     * Reads the mask of the product with the lowest order, after sorting. With no products, get(0)
     * throws IndexOutOfBoundsException.
     */
    @JsonIgnore
    public int getCardTypeMask()
    {
        return getProducts().get(0).cardTypeMask;
    }

    @Override
    public String getRussianValue() {
        return nameRu;
    }

    @Override
    public String getEstonianValue() {
        return nameEt;
    }

    @Override
    public String getEnglishValue() {
        return nameEn;
    }

    @Override
    public String getSwedishValue() {
        return nameSv;
    }

    /**
     * Every product group reports the favourite type "ticket".
     */
    @Override
    public String getType()
    {
        return "ticket";
    }

    /**
     * Uses the English name as the key, so two groups with the same nameEn share one identifier.
     */
    @Override
    public String getFavoriteIdentifier() {
        return nameEn;
    }

    /**
     * True when any wrapped product has a minAmount. It reads the raw list directly, skipping null
     * wrapped products, and does not sort.
     */
    public boolean hasLoadMoney() {
        if (products == null) {
            return false;
        }

        for (WrapperProduct product: products) {
            if (product.mobileProduct != null && product.mobileProduct.minAmount != null) {
                return true;
            }
        }

        return false;
    }
}
