/*
 * Holds one card record as deserialized from JSON and derives a numeric type flag and two URLs
 * from it.
 */
package ee.ut.ridango.android.app.models.cards;

import ee.ut.ridango.android.api.client.ApiEndpoint;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class RelatedCard implements Serializable {

    public String id;
    public String name;
    @JsonProperty("card_nr")
    public String cardNr;
    @JsonProperty("card_type")
    public String cardType;
    public String email;
    public String layout;
    public String balance;
    @JsonProperty("is_card")
    public String isCard;
    String authenticated;

    public RelatedCard() {

    }

    public RelatedCard(String cardType) {
        this.cardType = cardType;
    }

    /**
     * Maps the card type to a power-of-two flag, with Q and BRON both giving 64; null or any other
     * type gives 0, since each comparison runs on the constant.
     */
    public int getTypeBitValue() {
        if ("U".equals(cardType)) {
            return 4;
        } else if ("C".equals(cardType)) {
            return 8;
        } else if ("P".equals(cardType)) {
            return 16;
        } else if ("G".equals(cardType)) {
            return 32;
        } else if ("Q".equals(cardType)) {
            return 64;
        } else if ("BRON".equals(cardType)) {
            return 64;
        }
        return 0;
    }

    /**
     * Formats layout into the card layout URL template; getIconUrl does the same with the icon
     * template.
     */
    public String getLayoutUrl() {
        return String.format(ApiEndpoint.CARD_LAYOUT_URL, layout);
    }

    public String getIconUrl() {
        return String.format(ApiEndpoint.CARD_ICON_URL, layout);
    }

}
