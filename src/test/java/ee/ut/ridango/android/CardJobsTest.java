/*
 * Runs the travel-card pages and favourites from the drawer of the app that AppRun.home opens. The
 * steps list, open and delete a card, add a numbered card and a QR card, personalise a card, and
 * mark a ticket and a stop as favourites and open them again. Cards are often created through
 * PostAddRelatedCard before their page opens, and results are checked on screen with AppRun and
 * again with GetRelatedCards. The type helper here searches the whole activity, so it fills the
 * first view with the id anywhere on screen.
 */
package ee.ut.ridango.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ee.ut.ridango.android.api.requests.GetRelatedCards;
import ee.ut.ridango.android.api.requests.PostAddRelatedCard;
import ee.ut.ridango.android.app.models.cards.RelatedCard;
import ee.ut.ridango.android.app.views.buy.regular.FragmentBuyTickets;
import ee.ut.ridango.android.app.views.cards.FragmentAddRelatedCard;
import ee.ut.ridango.android.app.views.cards.FragmentPersonalizeCard;
import ee.ut.ridango.android.app.views.cards.FragmentRelatedCard;
import ee.ut.ridango.android.app.views.cards.FragmentRelatedCards;
import ee.ut.ridango.android.app.views.favorites.FragmentFavorites;
import ee.ut.ridango.android.app.views.transit.FragmentStationAllDepartures;

/**
 * J9-J11 (travel cards) and J17 (favourites), each run from the drawer of the launched app
 * against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CardJobsTest {

    @Before
    public void setUp() {
        AppRun.reset();
    }

    @Test
    public void j09SeeAndManageCards() {
        Activity main = AppRun.home("1024");
        AppRun.signUp("j09@example.com", "secret123");
        HashMap<String, String> qr = new HashMap<>();
        qr.put("name", "Bus pass J9");
        qr.put("email", "j09@example.com");
        // The map gives no card number, so the number expected on the detail page is taken from
        // the returned card.
        RelatedCard added = PostAddRelatedCard.start(main, qr, "1024");

        main.findViewById(R.id.menuItemYourCards).performClick();
        AppRun.waitFor("the card list", () -> AppRun.shows(main, "Bus pass J9"));
        assertTrue(AppRun.page(main) instanceof FragmentRelatedCards);
        assertTrue(AppRun.texts(main).containsAll(List.of("My travel cards", "QR cards", "j09@example.com")));

        AppRun.tap(main, "Bus pass J9");
        assertTrue(AppRun.page(main) instanceof FragmentRelatedCard);
        assertTrue(AppRun.shows(main, "Bus pass J9"));
        assertTrue(AppRun.shows(main, added.cardNr));

        main.onBackPressed();
        AppRun.waitFor("the card list again", () -> AppRun.shows(main, "Bus pass J9"));
        // Long-pressing the row deletes the card, and the empty-list text replaces it.
        AppRun.longPress(main, "Bus pass J9");
        AppRun.waitFor("the list without the card", () -> AppRun.shows(main, "You have no cards yet."));
        assertFalse(AppRun.shows(main, "Bus pass J9"));
        assertEquals("Card deleted", ShadowToast.getTextOfLatestToast());
        // The deletion must also show in the cards read back through the API.
        assertTrue(GetRelatedCards.start(main).isEmpty());
    }

    @Test
    public void j10AddTravelCardOrQrCard() {
        Activity main = AppRun.home("1024");
        AppRun.signUp("j10@example.com", "secret123");
        main.findViewById(R.id.menuItemYourCards).performClick();
        // Only the page change runs, so the list still loads when "Add new card" is tapped and
        // comes after its page has closed.
        ((FragmentActivity) main).getSupportFragmentManager().executePendingTransactions();
        AppRun.viewWithText(main, "Add new card").performClick();
        // Waits for background work and then idles, so the add-card page is current before
        // anything is typed.
        AppRun.awaitBackground();
        AppRun.idle();
        assertTrue(AppRun.page(main) instanceof FragmentAddRelatedCard);
        // A numbered card takes a name, a card number and a PIN.
        type(main, R.id.cardName, "Island card");
        type(main, R.id.cardNr, "2000000002");
        type(main, R.id.pin, "5678");
        main.findViewById(R.id.buttonAddCard).performClick();
        AppRun.waitFor("the list with the card", () -> AppRun.page(main) instanceof FragmentRelatedCards && AppRun.shows(main, "Island card"));
        assertTrue(AppRun.shows(main, "2000000002"));
        assertEquals("Card added", ShadowToast.getTextOfLatestToast());

        // Add new card opens a chooser, and Add QR card picks the QR form with its own field ids.
        AppRun.viewWithText(main, "Add new card").performClick();
        AppRun.idle();
        AppRun.viewWithText(main, "Add QR card").performClick();
        AppRun.idle();
        type(main, R.id.qrName, "Phone QR");
        type(main, R.id.qrEmail, "j10@example.com");
        main.findViewById(R.id.buttonAddCard).performClick();
        AppRun.waitFor("the list with the QR card", () -> AppRun.page(main) instanceof FragmentRelatedCards && AppRun.shows(main, "Phone QR"));
        assertTrue(AppRun.shows(main, "Island card"));
        assertTrue(AppRun.shows(main, "j10@example.com"));

        // The cards come back in the order added: the numbered card first with isCard Y, the QR
        // card second, matched by its e-mail.
        List<RelatedCard> cards = GetRelatedCards.start(main);
        assertEquals(2, cards.size());
        assertEquals("2000000002", cards.get(0).cardNr);
        assertEquals("Y", cards.get(0).isCard);
        assertEquals("j10@example.com", cards.get(1).email);

        // Each added card opened a new list over the old ones; only the shown list deletes.
        AppRun.longPress(main, "Island card");
        AppRun.waitFor("the list without the card", () -> !AppRun.shows(main, "Island card"));
        // Waits 500 ms so any list left underneath would have time to react; then no not-found
        // toast may have appeared and exactly one card must remain.
        AppRun.pass(500);
        assertFalse(ShadowToast.showedToast("The card was not found."));
        assertEquals(1, GetRelatedCards.start(main).size());
    }

    @Test
    public void j11PersonaliseCard() {
        // Region 2048 is the one whose cards are numbered and can be personalised in this test.
        Activity main = AppRun.home("2048");
        AppRun.signUp("j11@example.com", "secret123");
        HashMap<String, String> card = new HashMap<>();
        card.put("name", "City card J11");
        card.put("card_nr", "3000000002");
        PostAddRelatedCard.start(main, card, "2048");
        main.findViewById(R.id.menuItemYourCards).performClick();
        AppRun.waitFor("the card list", () -> AppRun.shows(main, "City card J11"));
        AppRun.tap(main, "City card J11");
        assertTrue(AppRun.page(main) instanceof FragmentRelatedCard);

        AppRun.viewWithText(main, "Personalize card").performClick();
        AppRun.idle();
        assertTrue(AppRun.page(main) instanceof FragmentPersonalizeCard);
        // The beneficial checkbox must not be shown on this card's form.
        assertFalse(main.findViewById(R.id.beneficialCheck).isShown());
        type(main, R.id.ssid, "19800101-1234");
        type(main, R.id.idCardNr, "AB123456");
        main.findViewById(R.id.buttonPersonalizeCard).performClick();
        AppRun.waitFor("the confirmation", () -> "Card personalised".equals(ShadowToast.getTextOfLatestToast()));
        // Idling after the toast lets the app go back to the card page before it is checked.
        AppRun.idle();
        assertTrue(AppRun.page(main) instanceof FragmentRelatedCard);
        assertTrue(AppRun.shows(main, "3000000002"));
    }

    @Test
    public void j17UseFavorites() {
        Activity main = AppRun.home("1024");
        AppRun.signUp("j17@example.com", "secret123");
        main.findViewById(R.id.menuItemFavorites).performClick();
        // Before anything is marked, the favourites page shows its empty text.
        AppRun.waitFor("the empty favourites", () -> AppRun.shows(main, "You have no favorites yet."));

        // A ticket group, marked on its ticket page with a product chosen.
        main.findViewById(R.id.menuItemBuyTickets).performClick();
        AppRun.waitFor("the categories", () -> AppRun.shows(main, "Single tickets"));
        AppRun.tap(main, "Single tickets");
        AppRun.tap(main, "Zone ticket");
        AppRun.waitFor("the ticket page", () -> AppRun.shows(main, "Add ticket to favorites"));
        main.findViewById(R.id.selectProduct).performClick();
        AppRun.idle();
        AppRun.tap(main, "Zone ticket, youth");
        // Waits 200 ms after the product is chosen, so the selection is in place when the ticket
        // is marked.
        AppRun.pass(200);
        AppRun.viewWithText(main, "Add ticket to favorites").performClick();
        AppRun.idle();
        assertTrue(AppRun.shows(main, "Remove from favorites"));

        // A stop, marked on its departures page (the timetable database comes from the stand-in).
        main.findViewById(R.id.menuItemTimeTables).performClick();
        AppRun.waitFor("the routes", () -> AppRun.shows(main, "Visby - Slite"));
        main.findViewById(R.id.searchBusStop).performClick();
        AppRun.waitFor("the stop search", () -> main.findViewById(R.id.searchEdit) != null);
        type(main, R.id.searchEdit, "Slite");
        AppRun.waitFor("the stop", () -> AppRun.shows(main, "Slite Busstation"));
        AppRun.tap(main, "Slite Busstation");
        assertTrue(AppRun.page(main) instanceof FragmentStationAllDepartures);
        // The toggle on the departures page marks the stop as a favourite.
        main.findViewById(R.id.favoriteToggle).performClick();

        main.findViewById(R.id.menuItemFavorites).performClick();
        AppRun.waitFor("both favourites", () -> AppRun.shows(main, "Slite Busstation") && AppRun.shows(main, "Zone ticket"));
        assertTrue(AppRun.page(main) instanceof FragmentFavorites);
        assertFalse(AppRun.shows(main, "You have no favorites yet."));

        // Opening the ticket favourite brings back the ticket page with the youth product chosen
        // earlier.
        AppRun.tap(main, "Zone ticket");
        AppRun.waitFor("the ticket page", () -> AppRun.shows(main, "Remove from favorites"));
        assertTrue(AppRun.page(main) instanceof FragmentBuyTickets);
        assertTrue(AppRun.shows(main, "Zone ticket, youth"));

        main.findViewById(R.id.menuItemFavorites).performClick();
        AppRun.waitFor("the favourites", () -> AppRun.shows(main, "Slite Busstation"));
        AppRun.tap(main, "Slite Busstation");
        assertTrue(AppRun.page(main) instanceof FragmentStationAllDepartures);
        // Route 10 leaves Slite at half past each hour, from 05:30 until 22:30.
        if (AppRun.minutesNow() <= 1350) {
            AppRun.waitFor("the departures", () -> ((ListView) main.findViewById(R.id.departures)).getCount() > 0);
        } else {
            AppRun.waitFor("no departures", () -> AppRun.shows(main, main.getString(R.string.label_c_no_upcoming_departures)));
        }
    }

    /**
     * Package-private, and unlike AuthJobsTest it sets the text on the first match in the whole
     * activity; the cast assumes a TextView.
     */
    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }
}
