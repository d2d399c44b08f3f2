/*
 * Follows a ticket purchase through the app's pages on a fixed 360 by 800 dp screen. j12 chooses a
 * product, a card and two stops on a ticket page and moves it to the cart; j13 changes a cart,
 * pays once without success and once with success. Both tests log in and add cards through the
 * request classes directly, use AppRun to tap and wait for texts and to check the page class, and
 * read the cart back with GetShoppingCart to check what it holds beyond the screen. The cart id is
 * taken from ActivityMain, so the same activity is used from the first added ticket until payment.
 */
package ee.ut.ridango.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Spinner;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import ee.ut.ridango.android.api.parameters.AddTicketParams;
import ee.ut.ridango.android.api.requests.GetShoppingCart;
import ee.ut.ridango.android.api.requests.PostAddRelatedCard;
import ee.ut.ridango.android.api.requests.PostVerifyPhone;
import ee.ut.ridango.android.api.responses.ShoppingCartResponse;
import ee.ut.ridango.android.app.models.cards.RelatedCard;
import ee.ut.ridango.android.app.models.shoppingcart.PaymentMethod;
import ee.ut.ridango.android.app.presenters.TransitDatabasePresenter;
import ee.ut.ridango.android.app.presenters.TransitDatabasePresenter_;
import ee.ut.ridango.android.app.views.ActivityMain;
import ee.ut.ridango.android.app.views.buy.FragmentShoppingCart;
import ee.ut.ridango.android.app.views.buy.regular.FragmentBuyTickets;
import ee.ut.ridango.android.app.views.buy.regular.FragmentProductAttributes;
import ee.ut.ridango.android.app.views.mytickets.FragmentMyTickets;
import ee.ut.ridango.android.util.events.AddTicketsToShoppingCartEvent;
import ee.ut.ridango.android.widgets.rows.CartTicketView;

/** J12 and J13: buying a regular ticket into the cart, then reviewing the cart and paying. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class BuyJobsTest {

    @Before
    public void setUp() {
        AppRun.reset();
    }

    /** Gotland zone ticket: category, group, the second product, the second QR card, both zones, cart. */
    @Test
    public void j12BuyRegularTicket() {
        Activity main = AppRun.home("1024");
        // The currency is set before any price is shown, and the totals checked below end in SEK.
        AppRun.prefs().currencyCode().put("SEK");
        AppRun.signUp("j12@example.com", "secret123");
        // Two cards in the same region give the card chooser a second option to pick.
        addCard(main, "1024", "name", "Phone A", "email", "j12a@example.com");
        addCard(main, "1024", "name", "Phone B", "email", "j12b@example.com");

        AppRun.tapTile(main, "Buy tickets");
        // The categories count as loaded once this label shows, although Single tickets is the one
        // tapped.
        AppRun.waitFor("the categories", () -> AppRun.shows(main, "Passes and travel funds"));
        assertTrue(AppRun.page(main) instanceof FragmentBuyTickets);
        AppRun.tap(main, "Single tickets");
        AppRun.tap(main, "Zone ticket");
        // The ticket page opens with Phone A, the first card, preselected; the steps below switch
        // to Phone B.
        AppRun.waitFor("the first matching card", () -> AppRun.shows(main, "Phone A"));
        assertTrue(AppRun.child(main) instanceof FragmentProductAttributes);

        // The product defaults to another variant, so the youth product is picked from the
        // chooser.
        main.findViewById(R.id.selectProduct).performClick();
        AppRun.idle();
        AppRun.tap(main, "Zone ticket, youth");
        main.findViewById(R.id.selectCard).performClick();
        AppRun.waitFor("the card chooser", () -> AppRun.shows(main, "Phone B"));
        AppRun.tap(main, "Phone B");
        main.findViewById(R.id.selectFrom).performClick();
        TransitDatabasePresenter timetable = TransitDatabasePresenter_.getInstance_(main);
        // The from-stop chooser needs the timetable database, so the test waits until it exists
        // and is no longer downloading.
        AppRun.waitFor("the timetable download", () -> timetable.databaseExists() && !timetable.isDownloading());
        // Moves the main looper clock on ten seconds, so delayed work posted there runs before a
        // stop is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        AppRun.tap(main, "Visby Busstation");
        main.findViewById(R.id.selectTo).performClick();
        AppRun.idle();
        AppRun.tap(main, "Slite Busstation");
        // All four choices must be on screen together before the basket is used.
        assertTrue(AppRun.texts(main).containsAll(Arrays.asList(
                "Phone B", "Zone ticket, youth", "Visby Busstation", "Slite Busstation")));

        main.findViewById(R.id.buttonBasket).performClick();
        AppRun.waitFor("the cart", () -> AppRun.shows(main, "Zone ticket, youth"));
        assertTrue(AppRun.page(main) instanceof FragmentShoppingCart);
        // 20.00 SEK is the price expected on screen for this one ticket.
        assertTrue(AppRun.shows(main, "Phone B") && AppRun.shows(main, "20.00 SEK"));
        // The cart is read again through the API by the id the activity holds: one ticket, product
        // 1102, on the chosen card.
        ShoppingCartResponse cart = GetShoppingCart.start(main, ((ActivityMain) main).getShoppingCartId(), "1024");
        assertEquals(1, cart.tickets.size());
        assertEquals("1102", cart.tickets.get(0).productId);
        assertEquals("Phone B", cart.tickets.get(0).relatedCardName);
    }

    /** Uppsala: add another ticket, delete it, pay by mobile unpaid (failure), add again, paid (My tickets). */
    @Test
    public void j13ReviewCartAndPay() {
        Activity main = AppRun.home("2048");
        AppRun.prefs().currencyCode().put("SEK");
        AppRun.signUp("j13@example.com", "secret123");
        // The returned card is kept because addToCart needs its id.
        RelatedCard card = addCard(main, "2048", "name", "City card J13", "card_nr", "3000000001");
        // The same map is posted twice: first with type mobile and the number, then with type
        // setMobile and the code from AppRun.stub. put replaces type, so the number is still in
        // the map for the second post.
        HashMap<String, String> phone = new HashMap<>();
        phone.put("type", "mobile");
        phone.put("mobile", "46701112233");
        PostVerifyPhone.start(main, phone);
        phone.put("type", "setMobile");
        phone.put("chcode", AppRun.stub().mobileCode("j13@example.com"));
        PostVerifyPhone.start(main, phone);

        // Posts the event the ticket page would send, so the cart opens without going through that
        // page.
        addToCart(card, "2101");
        AppRun.waitFor("the cart", () -> AppRun.shows(main, "City ticket, adult"));
        // From the cart, the add button leads back to the ticket groups for a second ticket.
        main.findViewById(R.id.addTicketButton).performClick();
        AppRun.waitFor("the groups", () -> AppRun.shows(main, "City ticket"));
        AppRun.tap(main, "City ticket");
        AppRun.waitFor("the card", () -> AppRun.shows(main, "City card J13"));
        main.findViewById(R.id.selectProduct).performClick();
        AppRun.idle();
        AppRun.tap(main, "City ticket, child");
        main.findViewById(R.id.buttonBasket).performClick();
        AppRun.waitFor("the second ticket", () -> AppRun.shows(main, "City ticket, child"));
        // With both tickets the total is 48.00; after the child ticket is deleted it is 32.00, so
        // the child ticket accounts for 16.00.
        assertTrue(AppRun.shows(main, "City ticket, adult") && AppRun.shows(main, "48.00 SEK"));

        View row = AppRun.viewWithText(main, "City ticket, child");
        // The text view sits inside the row, so the loop climbs its parents until it reaches the
        // CartTicketView. That way the delete icon clicked is the one in the child ticket's row.
        while (!(row instanceof CartTicketView)) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.deleteIcon).performClick();
        AppRun.waitFor("the row gone", () -> !AppRun.shows(main, "City ticket, child"));
        assertTrue(AppRun.shows(main, "32.00 SEK"));
        // The cart kept on the API side must have dropped the ticket too.
        assertEquals(1, GetShoppingCart.start(main, ((ActivityMain) main).getShoppingCartId(), "2048").tickets.size());

        // The spinner's default payment method has type P.
        assertEquals("P", ((PaymentMethod) ((Spinner) main.findViewById(R.id.paymentMethodSpinner)).getSelectedItem()).type);
        // With payments not yet set to succeed, confirming reports a failure, goes back to the
        // ticket page and clears the cart id, so the next basket tap starts a new cart.
        confirm(main);
        AppRun.waitFor("the failure", () -> AppRun.shows(main, "Purchase failed"));
        assertTrue(AppRun.child(main) instanceof FragmentProductAttributes);
        assertNull(((ActivityMain) main).getShoppingCartId());

        AppRun.stub().setPaymentsSucceed(true);
        // finally puts the flag back even if a wait fails, so later tests do not run with payments
        // succeeding.
        try {
            main.findViewById(R.id.buttonBasket).performClick();
            AppRun.waitFor("the new cart", () -> AppRun.page(main) instanceof FragmentShoppingCart && AppRun.shows(main, "City ticket, child"));
            confirm(main);
            AppRun.waitFor("my tickets", () -> AppRun.page(main) instanceof FragmentMyTickets && AppRun.shows(main, "City ticket, child"));
        } finally {
            AppRun.stub().setPaymentsSucceed(false);
        }
        // The success message is checked after the app has moved to My tickets.
        assertTrue(AppRun.shows(main, "Purchase successful"));
    }

    /** Confirm in the cart, then Yes in the dialog. */
    private static void confirm(Activity main) {
        // Idling after the first click lets the dialog show before getLatestDialog reads it, and
        // the cast assumes the support AlertDialog.
        main.findViewById(R.id.confirmButton).performClick();
        AppRun.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
    }

    /** What the ticket page posts when its basket button is tapped. */
    private static void addToCart(RelatedCard card, String productId) {
        // The region is fixed at 2048, so this helper suits only the j13 region.
        EventBus.getDefault().post(new AddTicketsToShoppingCartEvent(
                AddTicketParams.builder().productId(productId).relatedCardId(card.id).regionId("2048").build()));
        AppRun.idle();
    }

    /**
     * Reads the varargs in pairs as key and value; for example name, Phone A, email, x gives the
     * map name=Phone A, email=x. An odd count throws at the last key.
     */
    private static RelatedCard addCard(Activity main, String region, String... keysAndValues) {
        HashMap<String, String> card = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            card.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return PostAddRelatedCard.start(main, card, region);
    }
}
