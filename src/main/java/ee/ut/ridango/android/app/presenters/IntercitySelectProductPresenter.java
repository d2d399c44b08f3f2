/*
 * Drives the intercity product screen. It fetches a trip's products, details and seats left for
 * the chosen zones, and adds the selected products to a shopping cart one request at a time,
 * reporting each result to the view set by setView. The cartId field links the add requests:
 * setCartId can seed it, each successful response replaces it, and the view receives it once all
 * products have been added.
 */
package ee.ut.ridango.android.app.presenters;

import ee.ut.ridango.android.api.parameters.AddTicketParams;
import ee.ut.ridango.android.api.requests.GetIntercitySeatsLeft;
import ee.ut.ridango.android.api.requests.GetIntercityTripDetails;
import ee.ut.ridango.android.api.requests.GetIntercityTripProducts;
import ee.ut.ridango.android.api.requests.PostAddTicket;
import ee.ut.ridango.android.api.responses.AddTicketResponse;
import ee.ut.ridango.android.app.models.IntercityProductSeatsLeft;
import ee.ut.ridango.android.app.models.cards.RelatedCard;
import ee.ut.ridango.android.app.models.intercity.IntercityProduct;
import ee.ut.ridango.android.app.models.intercity.IntercityTrip;
import ee.ut.ridango.android.app.models.intercity.IntercityTripDetails;
import ee.ut.ridango.android.app.models.intercity.IntercityZone;
import ee.ut.ridango.android.app.views.buy.intercity.FragmentIntercitySelectProduct;
import ee.ut.ridango.android.util.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

@EBean
public class IntercitySelectProductPresenter extends BasePresenter {

	private FragmentIntercitySelectProduct view;

	/**
	 * While null, the next add request is sent without a cart id.
	 */
	private String cartId;

	public void setView(FragmentIntercitySelectProduct view) {
		this.view = view;
	}

	public void setCartId(String cartId) {
		this.cartId = cartId;
	}

	@Background
	public void getProducts(IntercityTrip trip, IntercityZone zone1, IntercityZone zone2) {
		view.setProducts(GetIntercityTripProducts.start(context, trip.id, zone1.id, zone2.id));
	}

	@Background
	public void getTripDetails(IntercityTrip trip) {
		IntercityTripDetails details = GetIntercityTripDetails.start(context, trip.id);
		if (details != null) {
			view.setTripDetails(details);
		}
	}

	@Background
	public void getSeatsLeft(IntercityTrip trip, IntercityZone zone1, IntercityZone zone2, Calendar date) {
		IntercityProductSeatsLeft response = GetIntercitySeatsLeft.start(context, trip.id, zone1.id, zone2.id,
				TimeUtil.formatDateParam(date));
		if (response != null) {
			view.setSeatsLeft(response);
		}
	}

	@Background
	public void addProductsToShoppingCart(
			RelatedCard card,
			IntercityTrip trip,
			IntercityZone zone1,
			IntercityZone zone2,
			Calendar startDate,
			ArrayList<IntercityProduct> selectedProducts) {

		// Consumes the caller's list from the front. For products A and B with no cart yet, A is
		// posted without a cart id, the returned id c1 is kept and A is removed, then B is posted
		// with c1, and the now empty list reports c1 to the view.
		if (!selectedProducts.isEmpty()) {
			IntercityProduct product = selectedProducts.get(0);
			AddTicketParams.AddTicketParamsBuilder params = AddTicketParams.builder()
					.channel("mobile")
					.regionId(prefs.regionId().get())
					.tripId(trip.id)
					.startZoneId(zone1.id)
					.endZoneId(zone2.id)
					.productId(product.productId)
					.starting(TimeUtil.formatDateParam(startDate));

			// For this card type an email is sent instead of card details, falling back to the
			// user's email when no dedicated one is stored.
			if ("BRON".equals(card.cardType)) {
				params.email(prefs.bronEmail().getOr(prefs.userEmail().get()));
			} else {
				params.cardType(card.cardType);
				params.relatedCardId(card.id);
			}

			if (cartId != null) {
				params.shoppingCartId(cartId);
			}

			AddTicketResponse response = PostAddTicket.start(context, params.build(),
					prefs.regionId().get());
			// A null response or missing cart id ends the chain; the failed product stays first in
			// the list and the view is not told.
			if (response != null && response.cartId != null) {
				cartId = response.cartId;
				selectedProducts.remove(0);
				addProductsToShoppingCart(card, trip, zone1, zone2, startDate, selectedProducts);
			}
		} else {
			if (cartId != null) {
				view.onProductsAddedToCart(cartId);
			}
		}
	}

}
