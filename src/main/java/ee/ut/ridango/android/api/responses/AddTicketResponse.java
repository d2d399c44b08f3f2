/*
 * Binds snake_case JSON keys to camelCase fields through annotations; only the shopping cart id is
 * public.
 */
package ee.ut.ridango.android.api.responses;

import org.codehaus.jackson.annotate.JsonProperty;

public class AddTicketResponse {
	@JsonProperty("shopping_cart_id")
	public String cartId;
	
	@JsonProperty("product_id")
	String productId;
	
	@JsonProperty("card_id")
	String cardId;
	
	@JsonProperty("price_vat")
	int priceVat;
}
