/*
 * Exercises ticket buying and viewing in the intercity region, mostly through the UI. The purchase
 * walks from the buy page through zone search, trip results, product selection and card choice
 * into the cart, and a second test repeats part of that walk with the activity recreated mid-way.
 * The my-tickets and history tests skip the purchase screens: buyEmailTicket adds a ticket and
 * pays for it with direct API calls before those screens open. Small helpers click and then idle,
 * read a TextView's text, count equal texts, and climb from a text to its row so the row itself
 * can be clicked.
 */
package ee.ut.ridango.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ee.ut.ridango.android.api.parameters.AddTicketParams;
import ee.ut.ridango.android.api.requests.GetIntercitySeatsLeft;
import ee.ut.ridango.android.api.requests.PostAddRelatedCard;
import ee.ut.ridango.android.api.requests.PostAddTicket;
import ee.ut.ridango.android.app.views.buy.FragmentShoppingCart;
import ee.ut.ridango.android.app.views.buy.intercity.FragmentBuyIntercityTickets;
import ee.ut.ridango.android.app.views.buy.intercity.FragmentIntercityRouteResults;
import ee.ut.ridango.android.app.views.buy.intercity.FragmentIntercitySelectProduct;
import ee.ut.ridango.android.app.views.buy.intercity.FragmentSearchIntercityZones;
import ee.ut.ridango.android.app.views.cards.FragmentRelatedCards;
import ee.ut.ridango.android.app.views.mytickets.FragmentMyTickets;
import ee.ut.ridango.android.app.views.mytickets.FragmentMyTicketsHistory;
import ee.ut.ridango.android.app.views.mytickets.FragmentTicketDetails;
import ee.ut.ridango.android.widgets.TicketInfoView;

/** J14-J16: buying an intercity ticket, the current tickets with their QR code, and the history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class TicketJobsTest {

    /**
     * Region id that AppRun.home puts in prefs and that every direct API call and payment URL in
     * this class uses.
     */
    private static final String INTERCITY = "131072";

    @Before
    public void setUp() {
        AppRun.reset();
    }

    @Test
    public void j14BuyIntercityTicket() {
        Activity main = AppRun.home(INTERCITY);
        signUpWithCard("j14@example.com", "4000000002");

        click(main, R.id.menuItemBuyTickets);
        assertTrue(AppRun.page(main) instanceof FragmentBuyIntercityTickets);

        click(main, R.id.startingPointField);
        assertTrue(AppRun.child(main) instanceof FragmentSearchIntercityZones);
        // Lets 200 ms of scheduled work run before the search text is set on the zone page.
        AppRun.pass(200);
        ((TextView) main.findViewById(R.id.locationSearchEdit)).setText("sto");
        // Typing "sto" starts a zone search whose results arrive asynchronously, so the test waits
        // for Stockholm before tapping it.
        AppRun.waitFor("origin zones", () -> AppRun.shows(main, "Stockholm"));
        AppRun.tap(main, "Stockholm");
        click(main, R.id.destinationField);
        // The destination list counts as loaded once Sundsvall shows; Uppsala is then picked from
        // it and must be echoed in the destination field.
        AppRun.waitFor("destination zones", () -> AppRun.shows(main, "Sundsvall"));
        AppRun.tap(main, "Uppsala");
        assertEquals("Uppsala", text(main, R.id.destinationSearchEdit));

        click(main, R.id.tomorrowButton);
        click(main, R.id.startPlanningButton);
        assertTrue(AppRun.child(main) instanceof FragmentIntercityRouteResults);
        // Trips are searched for tomorrow, and tapping the 07:00 departure opens the product page.
        AppRun.waitFor("trips", () -> AppRun.shows(main, "07:00"));
        AppRun.tap(main, "07:00");
        assertTrue(AppRun.child(main) instanceof FragmentIntercitySelectProduct);
        AppRun.waitFor("seats and products", () -> text(main, R.id.seatsRemaining).startsWith("Seats remaining: ")
                && AppRun.shows(main, "Adult"));
        // The seat count is parsed from the label, so "Seats remaining: 40" gives 40, for
        // comparison after the purchase.
        int seats = Integer.parseInt(text(main, R.id.seatsRemaining).substring("Seats remaining: ".length()));

        click(main, R.id.selectCardButton);
        assertTrue(AppRun.child(main) instanceof FragmentRelatedCards);
        // The related cards page must list the card that signUpWithCard added, together with the
        // account's e-mail.
        AppRun.waitFor("cards", () -> AppRun.shows(main, "4000000002"));
        assertTrue(AppRun.shows(main, "j14@example.com"));
        AppRun.tap(main, "4000000002");
        AppRun.idle();
        assertEquals("Bus card (4000000002)", text(main, R.id.selectedCard));
        // row climbs from the Adult label to its list row so that this row's own add button is
        // found; two clicks select two adult tickets.
        View adult = row(AppRun.viewWithText(main, "Adult"));
        adult.findViewById(R.id.add).performClick();
        adult.findViewById(R.id.add).performClick();
        AppRun.idle();
        // Only the start of the total is checked, so anything the label shows after 190.00 is
        // ignored.
        assertTrue(text(main, R.id.total).startsWith("190.00"));

        click(main, R.id.continueButton);
        // The wait ends only when the cart page is shown and exactly two Adult texts appear on it.
        AppRun.waitFor("cart", () -> AppRun.page(main) instanceof FragmentShoppingCart && count(AppRun.texts(main), "Adult") == 2);
        assertTrue(AppRun.shows(main, "Bus card"));
        // Reserving two seats must lower the trip's free limit by exactly two; the limit is
        // queried with the same trip and zone ids that buyEmailTicket uses.
        assertEquals(seats - 2, GetIntercitySeatsLeft.start(main, "88001", "10", "11", tomorrow()).freeLimit);
    }

    @Test
    public void j14ZoneAndCardChosenAfterThePageIsRecreated() {
        Activity first = AppRun.home(INTERCITY);
        signUpWithCard("j14r@example.com", "4000000001");
        click(first, R.id.menuItemBuyTickets);
        click(first, R.id.startingPointField);

        // The activity is recreated while the zone search is open; the search page must come back,
        // and a zone picked after that must still reach the starting-point field.
        Activity main = AppRun.recreate(first);
        assertTrue(AppRun.child(main) instanceof FragmentSearchIntercityZones);
        AppRun.pass(200);
        ((TextView) main.findViewById(R.id.locationSearchEdit)).setText("sto");
        AppRun.waitFor("origin zones", () -> AppRun.shows(main, "Stockholm"));
        AppRun.tap(main, "Stockholm");
        assertEquals("Stockholm", text(main, R.id.startingPointSearchEdit));
        click(main, R.id.destinationField);
        AppRun.waitFor("destination zones", () -> AppRun.shows(main, "Uppsala"));
        AppRun.tap(main, "Uppsala");
        click(main, R.id.tomorrowButton);
        click(main, R.id.startPlanningButton);
        AppRun.waitFor("trips", () -> AppRun.shows(main, "07:00"));
        AppRun.tap(main, "07:00");
        AppRun.waitFor("products", () -> AppRun.shows(main, "Adult"));
        click(main, R.id.selectCardButton);

        // A second recreation, this time with the card list open; the card picked afterwards must
        // still land in the selected-card field.
        Activity again = AppRun.recreate(main);
        AppRun.waitFor("cards", () -> AppRun.shows(again, "4000000001"));
        AppRun.tap(again, "4000000001");
        AppRun.idle();
        assertEquals("Bus card (4000000001)", text(again, R.id.selectedCard));
    }

    @Test
    public void j15SeeMyTicketsAndQrCode() throws Exception {
        Activity main = AppRun.home(INTERCITY);
        buyEmailTicket("j15@example.com");

        click(main, R.id.menuItemMyTickets);
        assertTrue(AppRun.page(main) instanceof FragmentMyTickets);
        AppRun.waitFor("tickets", () -> AppRun.shows(main, "Adult"));
        assertTrue(AppRun.shows(main, "E-mail tickets"));
        assertTrue(AppRun.shows(main, "j15@example.com"));

        row(AppRun.viewWithText(main, "Adult")).performClick();
        AppRun.idle();
        assertTrue(AppRun.page(main) instanceof FragmentTicketDetails);
        assertEquals("Adult", text(main, R.id.title));
        assertTrue(AppRun.shows(main, "Stockholm Cityterminalen - Uppsala Resecentrum"));
        assertTrue(text(main, R.id.externalCodeText).matches("Booking number: \\d{8}"));
        // The expected expiry is tomorrow at 07:55 Stockholm time, converted to the JVM's default
        // zone and formatted the way the details page shows it.
        ZonedDateTime arrival = ZonedDateTime.of(LocalDate.parse(tomorrow()), LocalTime.of(7, 55), ZoneId.of("Europe/Stockholm"));
        assertTrue(AppRun.shows(main, "Valid until "
                + arrival.withZoneSameInstant(ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm"))));
        ImageView qr = main.findViewById(R.id.imageView);
        // The QR code is drawn as a bitmap, and a positive width shows that one was generated.
        assertTrue(((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth() > 0);
    }

    @Test
    public void j16BrowseTicketHistory() throws Exception {
        Activity main = AppRun.home(INTERCITY);
        buyEmailTicket("j16@example.com");

        click(main, R.id.menuItemMyTickets);
        AppRun.waitFor("tickets", () -> AppRun.shows(main, "Adult"));
        click(main, R.id.ticketHistoryButton);
        assertTrue(AppRun.page(main) instanceof FragmentMyTicketsHistory);
        AppRun.waitFor("history", () -> AppRun.shows(main, "Adult"));
        assertTrue(AppRun.shows(main, "E-mail ticket history"));
        // Records the back stack depth here, because opening a ticket from the history must push
        // exactly one entry so that back returns to the history.
        int depth = ((FragmentActivity) main).getSupportFragmentManager().getBackStackEntryCount();

        row(AppRun.viewWithText(main, "Adult")).performClick();
        AppRun.idle();
        assertTrue(AppRun.page(main) instanceof FragmentTicketDetails);
        assertEquals(depth + 1, ((FragmentActivity) main).getSupportFragmentManager().getBackStackEntryCount());
    }

    /** A new account with one paid e-mail (BRON) ticket for tomorrow's 07:00 Stockholm - Uppsala trip. */
    private static void buyEmailTicket(String email) throws Exception {
        AppRun.signUp(email, "secret15");
        // Adds one ticket for tomorrow through the API and keeps the returned cart id for the
        // payment call that follows.
        AddTicketParams params = AddTicketParams.builder().channel("mobile").regionId(INTERCITY).tripId("88001")
                .startZoneId("10").endZoneId("11").productId("9001").email(email)
                .starting(tomorrow()).build();
        String cartId = PostAddTicket.start(AppRun.context(), params, INTERCITY).cartId;
        // Payment success is switched on just for this call; the finally block switches it off
        // again even when the payment assertion fails.
        AppRun.stub().setPaymentsSucceed(true);
        try {
            URL url = new URL(AppRun.stub().baseUrl() + "regions/" + INTERCITY + "/payment/mobile/banklink/" + cartId
                    + ".json?banklink_account_id=303&payment_id=32");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // The payment endpoint is called with the signed-up account's token from prefs as a
            // bearer header, and must answer with status Y.
            connection.setRequestProperty("Authorization", "Bearer " + AppRun.prefs().authToken().get());
            assertEquals("{\"status\":\"Y\"}", new String(connection.getInputStream().readAllBytes(), "UTF-8"));
        } finally {
            AppRun.stub().setPaymentsSucceed(false);
        }
    }

    /** Registers an account and adds the seeded intercity card to it. */
    private static void signUpWithCard(String email, String cardNr) {
        AppRun.signUp(email, "secret14");
        HashMap<String, String> card = new HashMap<>();
        card.put("name", "Bus card");
        card.put("card_nr", cardNr);
        // Attaches the card to the account in the intercity region so that the related cards page
        // can offer it.
        PostAddRelatedCard.start(AppRun.context(), card, INTERCITY);
    }

    private static String tomorrow() {
        // Tomorrow as a Joda DateTime in the default zone, formatted yyyy-MM-dd; every direct API
        // call here uses this date.
        return new DateTime().plusDays(1).toString("yyyy-MM-dd");
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // performClick only queues the resulting work; idle runs it so the next assert sees the
        // new page.
        AppRun.idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int count(List<String> texts, String text) {
        int n = 0;
        for (String each : texts) {
            // Counts exact, case-sensitive matches, so [Adult, Child, Adult] gives 2 for Adult.
            n += each.equals(text) ? 1 : 0;
        }
        return n;
    }

    /** The list row (or ticket row) that holds the given view. */
    private static View row(View view) {
        // Stops at the first ancestor that sits directly in a ListView, or at a TicketInfoView,
        // which is itself a ticket row.
        while (!(view.getParent() instanceof ListView) && !(view instanceof TicketInfoView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
