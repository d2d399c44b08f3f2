/*
 * Shopping cart reply with two identifiers read from the keys shopping_cart_id and id, the cart
 * tickets, a float total and a package-private type.
 */
package ee.ut.ridango.android.api.responses;

import ee.ut.ridango.android.app.models.shoppingcart.CartTicket;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

public class ShoppingCartResponse {
	
	@JsonProperty("shopping_cart_id")
	public String cartId;

	@JsonProperty("id")
	public String id;

	public ArrayList<CartTicket> tickets;
	
	String type;
	
	public float total;
}
