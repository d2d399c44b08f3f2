/*
 * Drives the product-attributes presenter and the money helpers against the price list for region
 * 1024, and records what reaches the shopping cart. The presenter reports validation failures
 * through its view, which here is a lambda that appends each message to errors. It sends accepted
 * tickets as AddTicketsToShoppingCartEvent on the default EventBus, which this test subscribes to
 * and stores as JSON in posted. A rejected add therefore adds one message and posts nothing, while
 * an accepted add appends one JSON string. The last test runs the real main activity to check cart
 * grouping and the payment method's fee.
 */
package ee.ut.ridango.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ee.ut.ridango.android.api.client.JacksonMapper;
import ee.ut.ridango.android.api.parameters.AddTicketParams;
import ee.ut.ridango.android.api.requests.GetPriceList;
import ee.ut.ridango.android.api.requests.PostAddRelatedCard;
import ee.ut.ridango.android.app.models.cards.RelatedCard;
import ee.ut.ridango.android.app.models.products.Product;
import ee.ut.ridango.android.app.models.products.ProductCategory;
import ee.ut.ridango.android.app.models.products.ProductGroup;
import ee.ut.ridango.android.app.models.transit.TransitZone;
import ee.ut.ridango.android.app.presenters.ProductAttributesPresenter;
import ee.ut.ridango.android.app.presenters.ProductAttributesPresenter_;
import ee.ut.ridango.android.util.Utils;
import ee.ut.ridango.android.util.events.AddTicketsToShoppingCartEvent;

/** Money, amount, card-mask and cart-total rules of the buy pages, on Gotland's price list from the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class MoneyRulesTest {
    /**
     * Holds the JSON of each ticket's parameters that reached the bus, in post order, and tests
     * index into it by position.
     */
    private final List<String> posted = new ArrayList<>();
    /**
     * Holds the messages the presenter showed through the view, in the order it showed them.
     */
    private final List<String> errors = new ArrayList<>();
    /** The presenter holds its view weakly. */
    private final ProductAttributesPresenter.ProductAttributesView view = errors::add;
    private ProductAttributesPresenter presenter;

    @Before
    public void setUp() {
        // Resets app state first, then stores region and currency, since formatMoney and the
        // posted region_id read them from prefs.
        AppRun.reset();
        AppRun.prefs().regionId().put("1024");
        AppRun.prefs().currencyCode().put("SEK");
        // Registers this instance so that onAddTicket receives the presenter's cart events.
        EventBus.getDefault().register(this);
        presenter = ProductAttributesPresenter_.getInstance_(AppRun.context());
        presenter.setView(view);
    }

    @Subscribe
    public void onAddTicket(AddTicketsToShoppingCartEvent event) {
        // Serialized with the app's own JacksonMapper so the assertions can match field names as
        // sent, such as start_zone_id.
        posted.add(JacksonMapper.toJson(event.getParams()));
    }

    @Test
    public void moneyHasTwoDecimalsAndTheStoredCurrencyAndNoAmountIsZero() {
        // 2.5 becomes 2.50 and the string 1000 becomes 1000.00, each followed by the stored code
        // SEK, while an empty or null string formats as zero.
        assertEquals("2.50 SEK", Utils.formatMoney(2.5f, AppRun.prefs()));
        assertEquals("1000.00 SEK", Utils.formatMoney("1000", AppRun.prefs()));
        assertEquals("0.00 SEK", Utils.formatMoney("", AppRun.prefs()));
        assertEquals("0.00 SEK", Utils.formatMoney((String) null, AppRun.prefs()));
    }

    @Test
    public void loadAmountMustLieWithinTheProductsBoundsBothIncluded() {
        // The bounds are 50 and 1000, both included, so a cent beyond either end fails.
        ProductGroup funds = group("Travel funds");
        Product load = funds.getProducts().get(0);
        assertTrue(load.isBetweenAddAmount("50") && load.isBetweenAddAmount("1000"));
        assertFalse(load.isBetweenAddAmount("49.99") || load.isBetweenAddAmount("1000.01"));

        // An amount of 20 is rejected with the range message and nothing is posted. 75.5 passes on
        // unchanged as price, and an empty amount posts a ticket with no price field at all.
        add(funds, load, card("U"), "20", null, null, false);
        assertEquals(Arrays.asList("50 – 1000 SEK"), errors);
        assertTrue(posted.isEmpty());
        add(funds, load, card("U"), "75.5", null, null, false);
        assertTrue(posted.get(0), posted.get(0).contains("\"price\":\"75.5\""));
        add(funds, load, card("U"), "", null, null, false);
        assertFalse(posted.get(1), posted.get(1).contains("price"));
    }

    @Test
    public void ticketNeedsACardAndZoneTicketsNeedBothZones() {
        ProductGroup zoneTicket = group("Zone ticket");
        Product adult = zoneTicket.getProducts().get(0);
        // The checks run in the order card, start zone, end zone. Each call lacks one item and
        // yields exactly one message, and none of the three posts anything.
        add(zoneTicket, adult, null, "", zone(1), zone(2), false);
        add(zoneTicket, adult, card("Q"), "", null, zone(2), false);
        add(zoneTicket, adult, card("Q"), "", zone(1), null, false);
        assertEquals(Arrays.asList("Please choose a travel card", "Please choose the start zone",
                "Please choose the end zone"), errors);
        assertTrue(posted.isEmpty());

        add(zoneTicket, adult, card("Q"), "", zone(1), zone(2), false);
        // Posts the same valid ticket twice. The voucher flag adds card_type S to the second JSON,
        // while the first has no card_type at all.
        add(zoneTicket, adult, card("Q"), "", zone(1), zone(2), true);
        assertTrue(posted.get(0), posted.get(0).contains("\"start_zone_id\":\"1\",\"end_zone_id\":\"2\""));
        assertTrue(posted.get(0), posted.get(0).contains("\"product_id\":\"1101\",\"related_card_id\":\"c-Q\",\"region_id\":\"1024\""));
        assertFalse(posted.get(0), posted.get(0).contains("card_type"));
        assertTrue(posted.get(1), posted.get(1).contains("\"card_type\":\"S\""));

        // A city ticket (class "S") goes without zones.
        add(group("Mobile ticket"), group("Mobile ticket").getProducts().get(0), card("Q"), "", null, null, false);
        // Three posts in all: the two zone tickets plus the city ticket, which passes with no
        // zones.
        assertEquals(3, posted.size());
    }

    @Test
    public void cardTypeGivesTheBitThatProductMasksAreCheckedAgainst() {
        // X matches no type and gives 0, while Q and BRON share bit 64.
        String[] types = {"U", "C", "P", "G", "Q", "BRON", "X"};
        int[] bits = new int[types.length];
        for (int i = 0; i < types.length; i++) {
            bits[i] = card(types[i]).getTypeBitValue();
        }
        assertTrue(Arrays.toString(bits), Arrays.equals(new int[] {4, 8, 16, 32, 64, 64, 0}, bits));
        // hasFlag(68, 72) is false because 72 is 64 + 8 and 68 (64 + 4) lacks bit 8, so a mask
        // with only some of its bits present does not match.
        assertTrue(Utils.hasFlag(68, 64) && Utils.hasFlag(68, 4) && !Utils.hasFlag(68, 72));
    }

    @Test
    public void cartGroupsTicketsUnderTheirCardAndTotalAddsTheMethodsFee() {
        // Logs in a new user and creates two QR cards, so that each ticket can belong to a
        // different card.
        Activity main = AppRun.home("1024");
        AppRun.signUp("fees@example.com", "secret123");
        RelatedCard phoneA = qr(main, "Phone A");
        RelatedCard phoneB = qr(main, "Phone B");
        post(AddTicketParams.builder().productId("1201").relatedCardId(phoneA.id).regionId("1024").build());
        // Waits until the cart lists the first ticket, then goes back before posting the second,
        // and waits again for that one.
        AppRun.waitFor("the cart", () -> AppRun.shows(main, "Mobile ticket, adult"));
        main.onBackPressed();
        AppRun.idle();
        post(AddTicketParams.builder().productId("1101").relatedCardId(phoneB.id).startZoneId("1").endZoneId("2")
                .regionId("1024").build());
        AppRun.waitFor("the second ticket", () -> AppRun.shows(main, "Zone ticket, adult"));

        List<String> texts = AppRun.texts(main);
        // Each ticket's name directly follows its card's name in the cart's text order, which
        // shows that each ticket sits under the card it was added for.
        assertEquals("Mobile ticket, adult", texts.get(texts.indexOf("Phone A") + 1));
        assertEquals("Zone ticket, adult", texts.get(texts.indexOf("Phone B") + 1));
        Spinner methods = main.findViewById(R.id.paymentMethodSpinner);
        // Method index 1 carries a 2.50 SEK fee that is included in the 57.50 SEK total, while
        // index 0 shows no fee line.
        methods.setSelection(1);
        // Lets 100 ms pass so the spinner selection has reached the totals before they are
        // checked.
        AppRun.pass(100);
        assertTrue(AppRun.shows(main, "2.50 SEK"));
        assertTrue(AppRun.texts(main).toString(), AppRun.shows(main, "57.50 SEK"));
        methods.setSelection(0);
        AppRun.pass(100);
        assertFalse(AppRun.shows(main, "2.50 SEK"));
    }

    private void add(ProductGroup group, Product product, RelatedCard card, String amount, TransitZone from,
                     TransitZone to, boolean voucher) {
        // Passes the group's own productType and the current time, so only the card, amount, zones
        // and voucher flag vary between calls.
        presenter.addProductToShoppingCart(group, product, card, amount, from, to, group.productType, voucher,
                DateTime.now());
    }

    private static void post(AddTicketParams params) {
        EventBus.getDefault().post(new AddTicketsToShoppingCartEvent(params));
        // Idles so the main activity's subscribers handle the event before the test goes on.
        AppRun.idle();
    }

    private static ProductGroup group(String name) {
        // Fetches the price list for region 1024 on each call and matches the English group name.
        // An unknown name fails the test with an AssertionError.
        for (ProductCategory category : GetPriceList.start(AppRun.context(), "1024").getProductCategories()) {
            for (ProductGroup group : category.getProductGroups()) {
                if (name.equals(group.nameEn)) {
                    return group;
                }
            }
        }
        throw new AssertionError(name);
    }

    private static RelatedCard card(String type) {
        RelatedCard card = new RelatedCard(type);
        // The id is derived from the type, so a Q card shows up in posted JSON as related_card_id
        // c-Q.
        card.id = "c-" + type;
        return card;
    }

    private static TransitZone zone(int id) {
        TransitZone zone = new TransitZone();
        zone.zone_id = id;
        return zone;
    }

    private static RelatedCard qr(Activity main, String name) {
        HashMap<String, String> card = new HashMap<>();
        card.put("name", name);
        card.put("email", "fees@example.com");
        // Creates the card through the real add-card request for region 1024 and returns the card
        // that request gives back.
        return PostAddRelatedCard.start(main, card, "1024");
    }
}
