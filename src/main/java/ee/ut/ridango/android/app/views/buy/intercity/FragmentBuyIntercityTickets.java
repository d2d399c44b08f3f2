/*
 * Container screen for buying an intercity ticket, which swaps child screens in response to
 * EventBus events. It starts on route selection, then opens route results, trip products, trip
 * details, card choice or card adding when the matching event arrives. When a zone or card choice
 * finishes, it pops the back stack. It keeps references to the route and product screens so that
 * chosen zones and cards can be handed back to them. It subscribes from onCreate to onDestroy.
 */
package ee.ut.ridango.android.app.views.buy.intercity;

import android.os.Bundle;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.models.intercity.IntercityZone;
import ee.ut.ridango.android.app.views.BaseFragment;
import ee.ut.ridango.android.app.views.cards.FragmentAddRelatedCard;
import ee.ut.ridango.android.app.views.cards.FragmentRelatedCards;
import ee.ut.ridango.android.util.events.CardAddedEvent;
import ee.ut.ridango.android.util.events.CardSelectedForBuyEvent;
import ee.ut.ridango.android.util.events.IntercitySelectCardEvent;
import ee.ut.ridango.android.util.events.IntercityZoneSelectedEvent;
import ee.ut.ridango.android.util.events.OpenFragmentAddCardEventBuyTickets;
import ee.ut.ridango.android.util.events.OpenFragmentIntercitySearchZonesEvent;
import ee.ut.ridango.android.util.events.OpenIntercityRouteResultsEvent;
import ee.ut.ridango.android.util.events.OpenIntercityTripDetails;
import ee.ut.ridango.android.util.events.OpenIntercityTripProducts;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.fragment_buy_intercity_tickets)
public class FragmentBuyIntercityTickets extends BaseFragment {

    /**
     * Both zones are null when the fragment is created with the no-argument createInstance; they
     * are passed to the route screen as they are.
     */
    @FragmentArg
    IntercityZone startZone;
    @FragmentArg
    IntercityZone endZone;

    /**
     * Set when the products screen is opened or found again after recreation, and null until then,
     * which is why onCardSelectedForBuy checks it.
     */
    private FragmentIntercitySelectProduct fragmentIntercitySelectProduct;
    private FragmentSelectIntercityRoute fragmentSelectIntercityRoute;

    public static FragmentBuyIntercityTickets createInstance() {
        return FragmentBuyIntercityTickets_.builder().build();
    }

    public static FragmentBuyIntercityTickets createInstance(IntercityZone startZone, IntercityZone endZone) {
        return FragmentBuyIntercityTickets_.builder()
                                            .startZone(startZone)
                                            .endZone(endZone)
                                            .build();
    }

    @AfterViews
    void afterViews() {
        // A fresh route screen is created only when hasBackstack reports false; otherwise the
        // existing child screens are reused.
        if (!hasBackstack()) {
            fragmentSelectIntercityRoute = FragmentSelectIntercityRoute.createInstance(startZone, endZone);
            replaceFragment(fragmentSelectIntercityRoute, false);
        } else {
            // A recreated page gets its screens back from the restored child fragments, which are
            // tagged with their class names.
            fragmentSelectIntercityRoute = (FragmentSelectIntercityRoute) getChildFragmentManager()
                    .findFragmentByTag(FragmentSelectIntercityRoute_.class.getName());
            fragmentIntercitySelectProduct = (FragmentIntercitySelectProduct) getChildFragmentManager()
                    .findFragmentByTag(FragmentIntercitySelectProduct_.class.getName());
        }
    }

    @Subscribe
    public void openSearchZone(OpenFragmentIntercitySearchZonesEvent event) {
        showFragmentModal(FragmentSearchIntercityZones.createInstance(event.startZone));
    }

    @Subscribe
    public void onIntercityZoneSelectedEvent(IntercityZoneSelectedEvent event) {
        // Either zone may be absent, and only the ones present are updated. This relies on
        // fragmentSelectIntercityRoute having been set in afterViews. popBackstack then closes the
        // zone search.
        if (event.startZone != null) {
            fragmentSelectIntercityRoute.setStartZone(event.startZone);
        }
        if (event.endZone != null) {
            fragmentSelectIntercityRoute.setEndZone(event.endZone);
        }
        popBackstack();
    }

    @Subscribe
    public void onStartIntercityRouteResultsEvent(OpenIntercityRouteResultsEvent event) {
        replaceFragment(FragmentIntercityRouteResults.createInstance(event.startZone, event.endZone, event.calendar), true);
    }

    @Subscribe
    public void onOpenIntercityTripProducts(OpenIntercityTripProducts event) {
        fragmentIntercitySelectProduct = FragmentIntercitySelectProduct.createInstance(event.intercityTrip, event.startZone, event.endZone, event.calendar);
        replaceFragment(fragmentIntercitySelectProduct, true);
    }

    @Subscribe
    public void onOpenIntercityTripDetails(OpenIntercityTripDetails event) {
        replaceFragment(FragmentIntercityTripDetails.createInstance(event.tripDetails), true);
    }

    @Subscribe
    public void onCardSelectedForBuy(CardSelectedForBuyEvent event) {
        // The card-choice screen is popped first, and the card is then handed to the products
        // screen if one is known.
        popBackstack();
        if (fragmentIntercitySelectProduct != null) {
            fragmentIntercitySelectProduct.setSelectedCard(event.card);
        }
    }

    @Subscribe
    public void openFragmentAddCard(OpenFragmentAddCardEventBuyTickets ignored) {
        replaceFragment(FragmentAddRelatedCard.createInstance(true), true);
    }

    @Subscribe
    public void onContinueWithProducts(IntercitySelectCardEvent event) {
        replaceFragment(FragmentRelatedCards.createInstanceForChoosing(event.cardTypeMask), true);
    }

    @Subscribe
    public void onCardAdded(CardAddedEvent cardAddedEvent) {
        // After a card is added, the add-card screen is closed and the previous screen shows
        // again.
        popBackstack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps the subscription for the
        // fragment's whole life, including while its view is destroyed and recreated.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
