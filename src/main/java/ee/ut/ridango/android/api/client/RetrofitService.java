/*
 * Declares the HTTP endpoints as annotated methods, and Retrofit builds the implementation at
 * runtime. Each {name} in a path is filled from the matching @Path argument, and each @Body
 * argument is written through the configured converter. Every path except the countries one is
 * scoped by a region id passed first. Typed returns are decoded into the declared type, while a
 * Response return hands back the raw response with its body unconverted.
 */
package ee.ut.ridango.android.api.client;

import ee.ut.ridango.android.api.parameters.AcceptTermsParams;
import ee.ut.ridango.android.api.parameters.AddTicketParams;
import ee.ut.ridango.android.api.responses.AcceptTermsResponse;
import ee.ut.ridango.android.api.responses.AddTicketResponse;
import ee.ut.ridango.android.api.responses.AuthResponse;
import ee.ut.ridango.android.api.responses.CountriesResponse;
import ee.ut.ridango.android.api.responses.CustomerResponse;
import ee.ut.ridango.android.api.responses.IntercityTripsResponse;
import ee.ut.ridango.android.api.responses.MyTicketsResponse;
import ee.ut.ridango.android.api.responses.PriceListResponse;
import ee.ut.ridango.android.api.responses.RealtimeDeparturesResponse;
import ee.ut.ridango.android.api.responses.ShoppingCartResponse;
import ee.ut.ridango.android.api.responses.ValidTermsResponse;
import ee.ut.ridango.android.api.responses.journeyplanner.LocationResponse;
import ee.ut.ridango.android.api.responses.journeyplanner.RouteResponse;
import ee.ut.ridango.android.app.models.IntercityProductSeatsLeft;
import ee.ut.ridango.android.app.models.McpResponse;
import ee.ut.ridango.android.app.models.TransitDatabaseVersion;
import ee.ut.ridango.android.app.models.cards.RelatedCard;
import ee.ut.ridango.android.app.models.intercity.IntercityProduct;
import ee.ut.ridango.android.app.models.intercity.IntercityTripDetails;
import ee.ut.ridango.android.app.models.intercity.IntercityZone;
import ee.ut.ridango.android.app.models.shoppingcart.PaymentMethod;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.QueryMap;
import retrofit.http.Streaming;

/**
 * The ticketing API. Every call is synchronous; paths are relative to ApiEndpoint's base URL.
 */
public interface RetrofitService {

	@GET("/countries/{countryCode}")
	CountriesResponse getCountries(@Path("countryCode") String countryCode);

	@GET("/regions/{regionId}/pricelist")
	PriceListResponse getPriceList(@Path("regionId") String regionId);

	@GET("/regions/{regionId}/terms")
	ValidTermsResponse getValidTerms(@Path("regionId") String regionId);

	/**
	 * The map is written as one flat JSON object of string values, so the caller chooses the field
	 * names rather than a parameter class.
	 */
	@POST("/regions/{regionId}/auth")
	AuthResponse postAuth(@Path("regionId") String regionId, @Body Map<String, String> params);

	/**
	 * Returning Response leaves the body unconverted, so the caller gets the raw status and body.
	 */
	@POST("/regions/{regionId}/auth/password")
	Response postLostPassword(@Path("regionId") String regionId, @Body Map<String, String> params);

	@POST("/regions/{regionId}/terms/accept")
	AcceptTermsResponse acceptTerms(@Path("regionId") String regionId, @Body AcceptTermsParams params);

	@GET("/regions/{regionId}/customer")
	CustomerResponse getCustomer(@Path("regionId") String regionId);

	@PUT("/regions/{regionId}/customer/language")
	Response putLanguage(@Path("regionId") String regionId, @Body Map<String, String> params);

	@POST("/regions/{regionId}/customer/mobile")
	Response postVerifyPhone(@Path("regionId") String regionId, @Body Map<String, String> params);

	/**
	 * The declared List<RelatedCard> reaches the converter as a parameterized Type, so a top-level
	 * JSON array is decoded element by element.
	 */
	@GET("/regions/{regionId}/cards")
	List<RelatedCard> getRelatedCards(@Path("regionId") String regionId);

	@POST("/regions/{regionId}/cards")
	RelatedCard postAddRelatedCard(@Path("regionId") String regionId, @Body Map<String, String> cardInfo);

	/**
	 * The card id is the last path segment, and the answer comes back as a raw Response.
	 */
	@DELETE("/regions/{regionId}/cards/{cardId}")
	Response deleteRelatedCard(@Path("regionId") String regionId, @Path("cardId") String cardId);

	@POST("/regions/{regionId}/cards/personalize")
	Response postPersonalizeRelatedCard(@Path("regionId") String regionId, @Body Map<String, String> cardInfo);

	@GET("/regions/{regionId}/tickets")
	MyTicketsResponse getMyTickets(@Path("regionId") String regionId);

	@GET("/regions/{regionId}/tickets/history")
	MyTicketsResponse getMyTicketsHistory(@Path("regionId") String regionId, @Query("start_date") String startDate, @Query("end_date") String endDate);

	@POST("/regions/{regionId}/shoppingcart/tickets")
	AddTicketResponse postAddTicket(@Path("regionId") String regionId, @Body AddTicketParams params);

	@GET("/regions/{regionId}/shoppingcart/{cartId}")
	ShoppingCartResponse getShoppingCart(@Path("regionId") String regionId, @Path("cartId") String cartId);

	@DELETE("/regions/{regionId}/shoppingcart/{cartId}/tickets/{docNum}")
	Response deleteTicket(@Path("regionId") String regionId, @Path("cartId") String cartId, @Path("docNum") String docNum);

	@GET("/regions/{regionId}/payment/methods")
	ArrayList<PaymentMethod> getPaymentMethods(@Path("regionId") String regionId);

	/**
	 * The String body still goes through the converter. With JacksonConverter it is written as a
	 * JSON string literal, quotes included, under the JSON content type.
	 */
	@PUT("/regions/{regionId}/shoppingcart/{cartId}/payment/{paymentId}")
	McpResponse putMcpPayment(@Path("regionId") String regionId, @Path("cartId") String cartId, @Path("paymentId") String paymentId, @Body String emptyBody);

	@GET("/regions/{regionId}/timetables/version")
	TransitDatabaseVersion getDatabaseVersion(@Path("regionId") String regionId);

	@Streaming
	@GET("/regions/{regionId}/timetables/database")
	Response downloadTransitDatabase(@Path("regionId") String regionId);

	@GET("/regions/{regionId}/stops/{stopCode}/departures")
	RealtimeDeparturesResponse getRealtimeDepartures(@Path("regionId") String regionId, @Path("stopCode") String stopCode);

	/**
	 * The search text goes out as the query parameter, URL-encoded by Retrofit.
	 */
	@GET("/regions/{regionId}/journeyplanner/locations")
	LocationResponse getPotentialLocations(@Path("regionId") String regionId, @Query("query") String query);

	/**
	 * Each map entry becomes one query parameter, so the caller picks the set of journey options
	 * at run time.
	 */
	@GET("/regions/{regionId}/journeyplanner/journeys")
	RouteResponse getTravelJourneys(@Path("regionId") String regionId, @QueryMap Map<String, String> params);

	@GET("/regions/{regionId}/intercity/zones")
	ArrayList<IntercityZone> getIntercityAllZones(@Path("regionId") String regionId);

	@GET("/regions/{regionId}/intercity/zones/{zoneId}/destinations")
	ArrayList<IntercityZone> getIntercityEndZones(@Path("regionId") String regionId, @Path("zoneId") String zoneId);

	/**
	 * A lookup sent as POST. The search criteria travel in a JSON body built from the map rather
	 * than in the query string.
	 */
	@POST("/regions/{regionId}/intercity/trips")
	IntercityTripsResponse getIntercityTrips(@Path("regionId") String regionId, @Body Map<String, String> body);

	@GET("/regions/{regionId}/intercity/trips/{tripId}")
	IntercityTripDetails getIntercityTripDetails(@Path("regionId") String regionId, @Path("tripId") String tripId);

	/**
	 * Declared as ArrayList, so Jackson builds exactly that collection type from the JSON array.
	 */
	@POST("/regions/{regionId}/intercity/products")
	ArrayList<IntercityProduct> getIntercityTripProducts(@Path("regionId") String regionId, @Body Map<String, String> body);

	/**
	 * The trip id is in the path, while the zones and the date are query parameters; a null one is
	 * left out.
	 */
	@GET("/regions/{regionId}/intercity/trips/{tripId}/seats")
	IntercityProductSeatsLeft getIntercitySeatsLeft(@Path("regionId") String regionId, @Path("tripId") String tripId,
			@Query("origin_zone") String originZone, @Query("destination_zone") String destinationZone, @Query("date") String date);
}
