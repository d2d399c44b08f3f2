package ee.ut.ridango.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ee.ut.ridango.android.api.requests.GetRelatedCards;
import ee.ut.ridango.android.api.requests.PostAddRelatedCard;
import ee.ut.ridango.android.app.models.cards.RelatedCard;
import ee.ut.ridango.android.app.views.cards.FragmentRelatedCard;
import ee.ut.ridango.android.app.views.cards.FragmentRelatedCards;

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
        PostAddRelatedCard.start(main, qr, "1024");

        main.findViewById(R.id.menuItemYourCards).performClick();
        AppRun.waitFor("the card list", () -> AppRun.shows(main, "Bus pass J9"));
        System.out.println("A " + AppRun.texts(main));
        assertTrue(page(main) instanceof FragmentRelatedCards);
        tapRow(main, "Bus pass J9", false);
        System.out.println("B " + AppRun.texts(main));
        assertTrue(page(main) instanceof FragmentRelatedCard);
        main.onBackPressed();
        AppRun.idle();
        tapRow(main, "Bus pass J9", true);
        AppRun.waitFor("the card gone", () -> !AppRun.shows(main, "Bus pass J9"));
        System.out.println("C " + AppRun.texts(main) + ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j10AddTravelCardOrQrCard() {
        Activity main = AppRun.home("1024");
        AppRun.signUp("j10@example.com", "secret123");
        main.findViewById(R.id.menuItemYourCards).performClick();
        AppRun.waitFor("the card list", () -> AppRun.shows(main, "You have no cards yet."));
        main.findViewById(R.id.addCardButton).performClick();
        AppRun.idle();
        System.out.println("A " + page(main) + AppRun.texts(main));
        type(main, R.id.cardName, "Island card");
        type(main, R.id.cardNr, "2000000002");
        type(main, R.id.pin, "5678");
        main.findViewById(R.id.buttonAddCard).performClick();
        AppRun.waitFor("the list with the card", () -> page(main) instanceof FragmentRelatedCards && AppRun.shows(main, "Island card"));
        System.out.println("B " + page(main) + AppRun.texts(main) + ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.addCardButton).performClick();
        AppRun.idle();
        main.findViewById(R.id.addQr).performClick();
        AppRun.idle();
        System.out.println("C " + page(main) + AppRun.texts(main));
        type(main, R.id.qrName, "Phone QR");
        type(main, R.id.qrEmail, "j10@example.com");
        main.findViewById(R.id.buttonAddCard).performClick();
        AppRun.waitFor("the list with the QR card", () -> page(main) instanceof FragmentRelatedCards && AppRun.shows(main, "Phone QR"));
        System.out.println("D " + page(main) + AppRun.texts(main) + ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j11PersonaliseCard() {
        Activity main = AppRun.home("2048");
        AppRun.signUp("j11@example.com", "secret123");
        HashMap<String, String> card = new HashMap<>();
        card.put("name", "City card J11");
        card.put("card_nr", "3000000002");
        PostAddRelatedCard.start(main, card, "2048");
        main.findViewById(R.id.menuItemYourCards).performClick();
        AppRun.waitFor("the card list", () -> AppRun.shows(main, "City card J11"));
        tapRow(main, "City card J11", false);
        System.out.println("A " + page(main) + AppRun.texts(main));
        AppRun.viewWithText(main, "Personalize card").performClick();
        AppRun.idle();
        System.out.println("B " + page(main) + AppRun.texts(main));
        type(main, R.id.ssid, "19800101-1234");
        type(main, R.id.idCardNr, "AB123456");
        main.findViewById(R.id.personalizeCardButton).performClick();
        AppRun.waitFor("the toast", () -> "Card personalised".equals(ShadowToast.getTextOfLatestToast()));
        AppRun.idle();
        System.out.println("C " + page(main) + AppRun.texts(main) + ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j17UseFavorites() {
        Activity main = AppRun.home("1024");
        AppRun.signUp("j17@example.com", "secret123");
        main.findViewById(R.id.menuItemBuyTickets).performClick();
        AppRun.waitFor("the categories", () -> AppRun.shows(main, "Single tickets"));
        tapRow(main, "Single tickets", false);
        tapRow(main, "Zone ticket", false);
        AppRun.waitFor("the ticket page", () -> AppRun.shows(main, "Add ticket to favorites"));
        main.findViewById(R.id.selectProduct).performClick();
        AppRun.idle();
        tapRow(main, "Zone ticket, youth", false);
        AppRun.pass(200);
        System.out.println("A " + AppRun.texts(main));
        AppRun.viewWithText(main, "Add ticket to favorites").performClick();
        AppRun.idle();
        System.out.println("B " + AppRun.texts(main));

        main.findViewById(R.id.menuItemTimeTables).performClick();
        AppRun.waitFor("the transit tabs", () -> main.findViewById(R.id.searchBusStop) != null && main.findViewById(R.id.searchBusStop).isShown());
        main.findViewById(R.id.searchBusStop).performClick();
        AppRun.waitFor("the stops", () -> AppRun.shows(main, "Visby Österport"));
        tapRow(main, "Visby Österport", false);
        AppRun.waitFor("the stop page", () -> main.findViewById(R.id.favoriteToggle) != null);
        main.findViewById(R.id.favoriteToggle).performClick();
        System.out.println("C " + page(main) + AppRun.texts(main));

        main.findViewById(R.id.menuItemFavorites).performClick();
        AppRun.waitFor("the favorites", () -> AppRun.shows(main, "Visby Österport") && AppRun.shows(main, "Zone ticket"));
        System.out.println("D " + page(main) + AppRun.texts(main));
        AppRun.viewWithText(main, "Zone ticket").performClick();
        AppRun.waitFor("the ticket page", () -> AppRun.shows(main, "Remove from favorites"));
        System.out.println("E " + page(main) + AppRun.texts(main));
        main.findViewById(R.id.menuItemFavorites).performClick();
        AppRun.waitFor("the favorites", () -> AppRun.shows(main, "Visby Österport"));
        AppRun.viewWithText(main, "Visby Österport").performClick();
        AppRun.pass(500);
        System.out.println("F " + page(main) + AppRun.texts(main));
    }

    static void type(Activity activity, int id, String text) {
        ((android.widget.TextView) activity.findViewById(id)).setText(text);
    }

    static Fragment page(Activity activity) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.mainFragmentFrame);
    }

    /** Taps (or long-presses) the list row that shows this text. */
    static void tapRow(Activity activity, String text, boolean longPress) {
        View row = AppRun.viewWithText(activity, text);
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        int position = list.getPositionForView(row);
        if (longPress) {
            row.performLongClick();
        } else {
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        }
        AppRun.idle();
    }
}
