/*
 * Describes one payment option parsed from JSON, with its id, bank link account, fee, type and a
 * description in four languages. It implements TranslatableModel by exposing each description
 * through its own getter, and getDesc passes the whole object to Utils.getTranslatedValue to
 * choose among them.
 */
package ee.ut.ridango.android.app.models.shoppingcart;

import ee.ut.ridango.android.app.models.TranslatableModel;
import ee.ut.ridango.android.util.Utils;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class PaymentMethod implements Serializable, TranslatableModel {
    @JsonProperty("payment_id")
    public String id;

    @JsonProperty("banklink_account_id")
    public String banklinkAccountId;

    /**
     * A primitive float, so a response without a fee key leaves it at 0.
     */
    @JsonProperty("fee")
    public float fee;

    @JsonProperty("payment_type")
    public String type;

    @JsonProperty("descr_et")
    public String descEt;

    @JsonProperty("descr_en")
    public String descEn;

    @JsonProperty("descr_ru")
    public String descRu;

    @JsonProperty("descr_sv")
    public String descSv;

    public String getDesc () {
        return Utils.getTranslatedValue(this);
    }

    public float getFee() {
        return fee;
    }

    @Override
    public String getRussianValue() {
        return descRu;
    }

    @Override
    public String getEstonianValue() {
        return descEt;
    }

    @Override
    public String getEnglishValue() {
        return descEn;
    }

    @Override
    public String getSwedishValue() {
        return descSv;
    }
}
