/*
 * Sellable intercity ticket product mapped from JSON by Jackson, plus a local basket count. add
 * and remove change that count, and getTotalPrice multiplies it by the unit price for the current
 * selection.
 */
package ee.ut.ridango.android.app.models.intercity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class IntercityProduct implements Serializable {

    public String id;
    @JsonProperty("created_at")
    public String createdAt;
    @JsonProperty("updated_at")
    public String updatedAt;
    public String name;

    @JsonProperty("product_type")
    public String productType;
    @JsonProperty("allow_emv_sale")
    public String allowEmvSale;
    @JsonProperty("allow_driver_sale")
    public String allowDriverSale;
    @JsonProperty("allow_wallet_sale")
    public String allowWalletSale;
    @JsonProperty("allow_wallet_menu_sale")
    public String allowWalletMenuSale;

    @JsonProperty("product_length")
    public int productLength;
    public int version;

    @JsonProperty("version_state")
    public String versionState;
    public float price;
    @JsonProperty("price_vat")
    public float priceVat;
    public int priority;
    @JsonProperty("card_type_mask")
    public int cardTypeMask;

    @JsonProperty("issuer_org_id")
    public String issuerOrgId;
    @JsonProperty("base_product_id")
    public String baseProductId;
    @JsonProperty("code_en")
    public String codeEn;

    public String code;
    @JsonProperty("product_id")
    public String productId;
    /**
     * Not annotated, so it binds to the JSON key ticketsLeft as written, or is set through
     * setTicketsLeft.
     */
    public int ticketsLeft;
    /**
     * Quantity chosen locally; starts at zero and is changed only by add and remove.
     */
    private int amount;
    public int area;

    @JsonProperty("product_class")
    public String productClass;
    @JsonProperty("visual_order")
    public int visualOrder;
    public int passengers;

    @JsonProperty("visual_group")
    public String visualGroup;

    @JsonProperty("wallet_discount")
    public int walletDiscount;
    public String friend;


    public int getAmount() {
        return amount;
    }

    public void add() {
        amount++;
    }

    /**
     * Never lets the count drop below zero; removing at zero does nothing.
     */
    public void remove() {
        if (amount > 0) {
            amount--;
        }
    }

    /**
     * Count times unit price, for example 3 times 2.5 gives 7.5.
     */
    public float getTotalPrice() {
        return getAmount() * price;
    }


    public void setTicketsLeft(int ticketsLeft) {
        this.ticketsLeft = ticketsLeft;
    }
}
