/*
 * Lets the user pick ticket products and amounts for one intercity trip, then sends them to the
 * shopping cart. The presenter loads trip details, the product list and the free seat count, and
 * answers through setTripDetails, setProducts and setSeatsLeft. The chosen card filters the
 * product list and removes the overlay that blocks selection. Every amount change arrives as an
 * IntercityProductsUpdatedEvent and recomputes the total price and the seats left for each
 * product. The continue button sends each selected product to the presenter once per ticket, and
 * the cart id it returns is posted on bus.
 */
package ee.ut.ridango.android.app.views.buy.intercity;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.adapters.IntercitySelectProductsAdapter;
import ee.ut.ridango.android.app.models.IntercityProductSeatsLeft;
import ee.ut.ridango.android.app.models.cards.RelatedCard;
import ee.ut.ridango.android.app.models.countries.Language;
import ee.ut.ridango.android.app.models.intercity.IntercityProduct;
import ee.ut.ridango.android.app.models.intercity.IntercityTrip;
import ee.ut.ridango.android.app.models.intercity.IntercityTripDetails;
import ee.ut.ridango.android.app.models.intercity.IntercityZone;
import ee.ut.ridango.android.app.presenters.IntercitySelectProductPresenter;
import ee.ut.ridango.android.app.views.ActivityMain;
import ee.ut.ridango.android.app.views.BaseFragment;
import ee.ut.ridango.android.storage.CacheManager;
import ee.ut.ridango.android.storage.RidangoPrefs_;
import ee.ut.ridango.android.util.Utils;
import ee.ut.ridango.android.util.events.IntercityContinueToShoppingCartEvent;
import ee.ut.ridango.android.util.events.IntercityProductsUpdatedEvent;
import ee.ut.ridango.android.util.events.IntercitySelectCardEvent;
import ee.ut.ridango.android.util.events.OpenIntercityTripDetails;
import ee.ut.ridango.android.util.utils.TimeUtil;
import ee.ut.ridango.android.widgets.ColoredButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.fragment_buy_intercity_select_product)
public class FragmentIntercitySelectProduct extends BaseFragment {

    @FragmentArg
    IntercityTrip trip;
    @FragmentArg
    IntercityZone startZone;
    @FragmentArg
    IntercityZone endZone;
    @FragmentArg
    Calendar calendar;

    @Bean
    IntercitySelectProductsAdapter adapter;
    @Bean
    IntercitySelectProductPresenter presenter;

    /**
     * Kept across view recreation so afterViews can reuse the details instead of requesting them
     * again.
     */
    private IntercityTripDetails tripDetails;
    private ArrayList<IntercityProduct> products;
    private RelatedCard card;

    @Bean
    CacheManager cache;

    @Pref
    RidangoPrefs_ prefs;

    @ViewById
    TextView title;
    @ViewById
    TextView date;
    @ViewById
    TextView tripShortName;
    @ViewById
    TextView operator;
    @ViewById
    TextView seatsRemaining;
    @ViewById
    TextView total;
    @ViewById
    TextView selectedCard;
    @ViewById
    ColoredButton continueButton;
    @ViewById
    ListView listView;
    @ViewById
    View productsDisabledOverlay;
    @ViewById
    ProgressBar loadingIndicator;

    /**
     * Free seat limit from the last seats response; it stays 0 until the first one arrives, so
     * ticketsLeft starts at zero minus the selected amounts.
     */
    private int seatsLeft = 0;

    /**
     * Builds the fragment with all four arguments it reads; trip and calendar are dereferenced in
     * afterViews, so both must be non-null.
     */
    public static FragmentIntercitySelectProduct createInstance(IntercityTrip trip, IntercityZone startZone, IntercityZone endZone, Calendar calendar) {
        return FragmentIntercitySelectProduct_.builder()
                .trip(trip)
                .startZone(startZone)
                .endZone(endZone)
                .calendar(calendar)
                .build();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Requests seat counts again on every resume, so the limit is current when the user
        // returns to this screen.
        presenter.getSeatsLeft(trip, startZone, endZone, calendar);
    }

    @AfterInject
    void afterInject() {
        // Runs before any view exists, so only the presenter is set up here; the cart id is only
        // set when the host is ActivityMain.
        presenter.setView(this);

        if (getActivity() instanceof ActivityMain) {
            presenter.setCartId(((ActivityMain) getActivity()).getShoppingCartId());
        }
    }

    @AfterViews
    void afterViews() {
        // A recreated view reuses the details it already has and only re-applies the operator
        // name.
        if (tripDetails == null) {
            presenter.getTripDetails(trip);
        } else setTripDetails(tripDetails);

        if (products != null) {
            // Empties the old list in place so totals and selections from before do not show until
            // setProducts delivers the fresh list.
            products.clear();
        }

        presenter.getProducts(trip, startZone, endZone);
        loadingIndicator.setVisibility(View.VISIBLE);
        listView.setAdapter(adapter);

        title.setText(R.string.title_select_ticket_type);
        tripShortName.setText(trip.shortName);
        tripShortName.setPaintFlags(tripShortName.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Shows the short weekday and day.month.year in the current language, two spaces, then
        // departure and arrival times converted with the current region's timezone.
        date.setText(String.format("%s  %s - %s", new SimpleDateFormat("E dd.MM.yyyy", new Locale(Language.getCurrent())).format(calendar.getTime()),
                TimeUtil.getTime(Long.valueOf(trip.departureTimeMin), cache.getCurrentRegion().timezone),
                TimeUtil.getTime(Long.valueOf(trip.arrivalTimeMin), cache.getCurrentRegion().timezone)));

        // Re-applying the stored card refills the card text and overlay state on the new views.
        setSelectedCard(card);
        updateProductsTotal();
    }

    @UiThread
    public void setProducts(ArrayList<IntercityProduct> products) {
        this.products = products;
        loadingIndicator.setVisibility(View.GONE);

        updateProductsList();
        updateProductsTotal();
    }

    @UiThread
    public void setSeatsLeft(IntercityProductSeatsLeft seatsLeft) {
        this.seatsLeft = seatsLeft.freeLimit;
        seatsRemaining.setText(getString(R.string.seats_remaining_s, seatsLeft.freeLimit));
        updateProductsTotal();
    }

    @UiThread
    public void setTripDetails(IntercityTripDetails tripDetails) {
        this.tripDetails = tripDetails;
        operator.setText(tripDetails.getOperatorName());
    }

    public void setSelectedCard(RelatedCard card) {
        this.card = card;

        if (this.card != null) {

            // For card types BRON and Q the stored booking email is shown, falling back to the
            // user email when none is saved; any other card shows as name (number).
            if ("BRON".equals(card.cardType) || "Q".equals(card.cardType)) {
                selectedCard.setText(prefs.bronEmail().getOr(prefs.userEmail().get()));
            } else selectedCard.setText(String.format("%s (%s)", this.card.name, this.card.cardNr));
        }

        initProductSelection();
    }

    private void initProductSelection() {
        // With no card chosen the overlay stays visible and blocks product selection.
        productsDisabledOverlay.setVisibility(card != null ? View.GONE : View.VISIBLE);
        updateProductsList();
    }

    private void updateProductsList() {
        // The adapter only ever gets a filtered copy, never the products field itself.
        adapter.setItems(getFilteredProducts());
    }

    @Subscribe
    public void onProductSelectionUpdated(IntercityProductsUpdatedEvent event) {
        updateProductsTotal();
    }

    @UiThread
    void updateProductsTotal() {
        // Example: 10 free seats with selected amounts 2 and 3 leaves limitLeft 5, and every
        // product, selected or not, gets ticketsLeft 5 while the total is the sum of both
        // totalPrices.
        int limitLeft = seatsLeft;
        float totalFloat = 0f;

        for (IntercityProduct product : getSelectedProducts()) {
            limitLeft -= product.getAmount();
            totalFloat += product.getTotalPrice();
        }

        if (products != null) {
            for (IntercityProduct product : products) {
                product.setTicketsLeft(limitLeft);
            }
        }

        total.setText(Utils.formatMoney(totalFloat, prefs));
        // Continue is enabled only when at least one product has an amount above zero.
        continueButton.setEnabled(getSelectedProducts().size() > 0);
        adapter.notifyDataSetChanged();
    }

    @Click(R.id.tripInfoButton)
    void openTripDetails() {
        bus.post(new OpenIntercityTripDetails(tripDetails));
    }

    @Click(R.id.selectCardButton)
    void onSelectCard() {
        // The card picker is limited by the first product's card type mask and does nothing until
        // products have loaded.
        if (products == null || products.isEmpty()) return;
        bus.post(new IntercitySelectCardEvent(products.get(0).cardTypeMask));
    }

    @Click(R.id.continueButton)
    void onContinueClick() {
        // Disabled only when the presenter reports a connection; onProductsAddedToCart enables it
        // again, and offline the button stays usable.
        if (presenter.isConnected()) continueButton.setEnabled(false);
        presenter.addProductsToShoppingCart(card, trip, startZone, endZone, calendar, getSelectedProductsExploded());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered for the whole fragment lifetime and unregistered in onDestroy, so product
        // amount events arrive even while no view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @UiThread
    public void onProductsAddedToCart(String shoppingCartId) {
        continueButton.setEnabled(true);
        bus.post(new IntercityContinueToShoppingCartEvent(shoppingCartId));
    }

    private ArrayList<IntercityProduct> getSelectedProducts() {
        ArrayList<IntercityProduct> collection = new ArrayList<>();

        if (products != null) {
            for (IntercityProduct product : products) {
                if (product.getAmount() > 0) collection.add(product);
            }
        }

        return collection;
    }

    private ArrayList<IntercityProduct> getFilteredProducts() {
        ArrayList<IntercityProduct> collection = new ArrayList<>();

        if (products != null && card != null) {
            for (IntercityProduct product : products) {
                // A product is kept when its mask shares any bit with the card's type bit, e.g.
                // mask 6 and bit 2 give 2, kept, while mask 4 and bit 2 give 0, dropped.
                if ((product.cardTypeMask & card.getTypeBitValue()) != 0) {
                    collection.add(product);
                }
            }
        } else if (products != null) {
            collection.addAll(products);
        }

        return collection;
    }

    /**
     * Repeats each selected product once per ticket; amount 3 adds the same object three times, so
     * the cart gets one entry per seat.
     */
    private ArrayList<IntercityProduct> getSelectedProductsExploded() {
        ArrayList<IntercityProduct> list = new ArrayList<>();

        for (IntercityProduct product : getSelectedProducts()) {
            for (int i = 0; i < product.getAmount(); i++) {
                list.add(product);
            }
        }

        return list;
    }
}
