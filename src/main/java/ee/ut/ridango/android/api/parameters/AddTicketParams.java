/*
 * Lombok's @Builder generates the constructor and the builder that fill these fields. Jackson
 * finds them through @JsonProperty, so the private fields need no getters to be serialized.
 */
package ee.ut.ridango.android.api.parameters;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

import lombok.Builder;

/**
 * Body of the add-ticket call. Members that are not set are left out of the JSON.
 */
@Builder
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class AddTicketParams {
	@JsonProperty("price")
	private String price;

	@JsonProperty("starting")
	private String starting;

	@JsonProperty("start_zone_id")
	private String startZoneId;

	@JsonProperty("end_zone_id")
	private String endZoneId;

	@JsonProperty("card_type")
	private String cardType;

	@JsonProperty("product_id")
	private String productId;

	@JsonProperty("related_card_id")
	private String relatedCardId;

	@JsonProperty("region_id")
	private String regionId;

	/**
	 * Integer rather than int, so an unset count stays null and is left out; an int would always
	 * send 0.
	 */
	@JsonProperty("units")
	private Integer units;

	@JsonProperty("email")
	private String email;

	@JsonProperty("channel")
	private String channel;

	@JsonProperty("trip_id")
	private String tripId;

	@JsonProperty("shopping_cart_id")
	private String shoppingCartId;

	public String getCardType() {
		return cardType;
	}

	/**
	 * The only setter, so a built instance can be pointed at a cart after construction.
	 */
	public void setShoppingCartId(String shoppingCartId) {
		this.shoppingCartId = shoppingCartId;
	}
}
