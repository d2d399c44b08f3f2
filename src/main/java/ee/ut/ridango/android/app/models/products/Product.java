/*
 * Describes one purchasable product read by Jackson from JSON: its names, price, card type mask,
 * sort order, amount limits and property codes. Products sort by order through compareTo. Property
 * codes answer the manual-date and voucher questions. String amount limits are parsed as floats
 * whenever isBetweenAddAmount is called.
 */
package ee.ut.ridango.android.app.models.products;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import ee.ut.ridango.android.app.models.TranslatableModel;
import ee.ut.ridango.android.util.Utils;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class Product implements Serializable, Comparable<Product>, TranslatableModel {

    /**
     * Each card type constant is a distinct power of two, so several can share one int. For
     * example, QR plus UID is 64 | 1 = 65, and (65 & CARD_TYPE_QR) != 0 tests for QR.
     */
    public static final int CARD_TYPE_GLOBAL = 32;
    public static final int CARD_TYPE_QR = 64;
    public static final int CARD_TYPE_UID = 1;
    public static final int CARD_TYPE_PAN_HASH = 2;
    public static final int CARD_TYPE_PERSON_ID = 8;
    public static final int CARD_TYPE_BARCODE = 16;
    public static final int CARD_TYPE_UTN = 4;

    // id
    @JsonProperty(value = "product_id")
    public String id;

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

    // price
    @JsonProperty(value = "price")
    public Float price;

    /**
     * A primitive int, so a missing key gives 0, which has none of the card type bits set.
     */
    @JsonProperty(value = "card_type_mask")
    public int cardTypeMask;

    @JsonProperty(value = "order")
    public int order;

    @JsonProperty(value = "min_amount")
    public String minAmount;

    @JsonProperty(value = "max_amount")
    public String maxAmount;

    @JsonProperty(value = "max_units")
    public int maxUnits;

    /**
     * Package-private and read only through getProperties and hasProperty. A null list means no
     * properties.
     */
    @JsonProperty(value = "product_properties")
    List<ProductProperty> properties;

    public String getId() {
        return id;
    }

    public String getNameEt() {
        return nameEt;
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getNameSv() {
        return nameSv;
    }

    public String getNameRu() {
        return nameRu;
    }

    public Float getPrice() {
        return price;
    }

    public int getCardTypeMask() {
        return cardTypeMask;
    }

    public int getOrder() {
        return order;
    }

    public String getMinAmount() {
        return minAmount;
    }

    public String getMaxAmount() {
        return maxAmount;
    }

    public int getMaxUnits() {
        return maxUnits;
    }

    public List<ProductProperty> getProperties() {
        return properties;
    }


    @Override
    public String toString() {
        return Utils.getTranslatedValue(this);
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
     * True when any property's code equals MANUAL_START_DATE.
     */
    public boolean hasManualDateSelection() {
        return hasProperty(ProductProperty.MANUAL_START_DATE);
    }

    /**
     * True when any property's code equals DISABLED_FOR_VOUCHER.
     */
    public boolean isDisabledForVoucher() {
        return hasProperty(ProductProperty.DISABLED_FOR_VOUCHER);
    }

    /**
     * Sorts by ascending order. Comparing rather than subtracting cannot overflow. Equal orders
     * return 0, so Collections.sort keeps such products in their input order.
     */
    @Override
    public int compareTo(@NonNull Product other) {
        return this.order < other.order ? -1 : (this.order == other.order ? 0 : 1);
    }

    public boolean hasPrice() {
        return price != null;
    }

    /**
     * Both bounds are inclusive. For example, with min "1" and max "50", the request "50" gives
     * true and "50.01" gives false. A null string throws NullPointerException, and text that is
     * not a number throws NumberFormatException.
     */
    public boolean isBetweenAddAmount(String requestedAmount) {
        float requestedAmountFloat = Float.parseFloat(requestedAmount);
        float minAmountFloat = Float.parseFloat(minAmount);
        float maxAmountFloat = Float.parseFloat(maxAmount);

        return minAmountFloat <= requestedAmountFloat && requestedAmountFloat <= maxAmountFloat;
    }

    /**
     * Scans the list for an exact code match with TextUtils.equals. The first match ends the scan,
     * and a null list gives false.
     */
    private boolean hasProperty(String propertyCode) {
        if (properties == null) {
            return false;
        }

        for (ProductProperty property: properties) {
            if (TextUtils.equals(property.getCode(), propertyCode)) {
                return true;
            }
        }

        return false;
    }
}
