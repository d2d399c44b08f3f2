/*
 * Hosts the ticket-buying flow as a container that swaps child fragments. On view creation it
 * restores the product group from the fragment arguments and, only when no child fragment exists
 * yet, asks the presenter to load price list data. setProductCategories then picks the first
 * child: the group's attributes screen, a group picker or a category picker. Child screens post
 * EventBus events. Picker events replace the child and push it on the back stack, and selection
 * events pop back and pass the result into the stored attributes fragment. The default bus
 * registration spans onCreate to onDestroy, so events still arrive while the view is torn down.
 */
package ee.ut.ridango.android.app.views.buy.regular;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.models.countries.Region;
import ee.ut.ridango.android.app.models.products.Product;
import ee.ut.ridango.android.app.models.products.ProductCategory;
import ee.ut.ridango.android.app.models.products.ProductGroup;
import ee.ut.ridango.android.app.presenters.BuyTicketsPresenter;
import ee.ut.ridango.android.app.views.BaseFragment;
import ee.ut.ridango.android.app.views.cards.FragmentAddRelatedCard;
import ee.ut.ridango.android.app.views.cards.FragmentRelatedCards;
import ee.ut.ridango.android.storage.CacheManager;
import ee.ut.ridango.android.util.Utils;
import ee.ut.ridango.android.util.events.CardAddedEvent;
import ee.ut.ridango.android.util.events.CardSelectedForBuyEvent;
import ee.ut.ridango.android.util.events.OpenFragmentAddCardEventBuyTickets;
import ee.ut.ridango.android.util.events.OpenFragmentProductAttributesEvent;
import ee.ut.ridango.android.util.events.OpenFragmentSelectCardEvent;
import ee.ut.ridango.android.util.events.OpenFragmentSelectProductEvent;
import ee.ut.ridango.android.util.events.OpenFragmentSelectProductGroupEvent;
import ee.ut.ridango.android.util.events.OpenFragmentSelectZoneEvent;
import ee.ut.ridango.android.util.events.ProductSelectedEvent;
import ee.ut.ridango.android.util.events.ZoneSelectedEvent;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

/**
 * The first page that user opens when *buying* tickets. Opens the correct child fragment for the selected
 * product category or product group and reacts to the selections made in the child fragments.
 */
@EFragment(R.layout.fragment_buy_tickets)
public class FragmentBuyTickets extends BaseFragment {

    @ViewById
    TextView message;

    @Bean
    BuyTicketsPresenter presenter;

    @Bean
    CacheManager cache;

    /**
     * Read back from the fragment arguments in loadData so it survives re-creation; when non-null,
     * setProductCategories skips both pickers.
     */
    ProductGroup productGroup;

    /* Used to accces fragment fields from EventBus callback methods.*/
    private FragmentProductAttributes fragmentProductAttributes;
    /**
     * Assigned only when the card picker opens; onCardAdded uses it to refresh that list after the
     * add-card screen is popped.
     */
    private FragmentRelatedCards fragmentRelatedCards;

    public static FragmentBuyTickets createInstance() {
        return FragmentBuyTickets_.builder().build();
    }

    /**
     * Stores the product group in the fields and in the fragment arguments.
     */
    public void setProductGroup(ProductGroup productGroup) {
        this.productGroup = productGroup;
        // Stored under "group" so loadData can read it again after the system recreates this
        // fragment.
        setFragmentArgument("group", productGroup);
    }

    @AfterInject
    void afterInject() {
        // The presenter gets this view before any views are bound, which is why showMessage checks
        // getView.
        presenter.setView(this);
    }

    @AfterViews
    public void loadData() {
        productGroup = (ProductGroup) getFragmentArgument("group");
        // After a configuration change the child manager still holds the restored child, so the
        // price list is loaded only when there is none and the restored screen is not replaced.
        if (getChildFragmentManager().getFragments() == null || getChildFragmentManager().getFragments().isEmpty()) {
            presenter.loadPriceListData();
        }
    }

    /**
     * Open the next fragment : QrFragment if Tallinn and the group allows QR cards, otherwise the
     * FragmentProductAttributes fragment.
     */
    private void openFragmentForProductGroup(ProductGroup productGroup, boolean addToBackStack) {
        //if it's tallinn use the other product attributes fragment
        if (Region.isTallinn(cache.getCurrentRegion()) && Utils.hasFlag(productGroup.getCardTypeMask(), Product.CARD_TYPE_QR)) {
            // The QR fragment is not stored in fragmentProductAttributes, so the product, card and
            // zone subscribers below do not forward results to it.
            replaceFragment(FragmentProductAttributesQr.createInstance(productGroup), addToBackStack);
        } else {
            // Kept so onProductSelected, onCardSelected and onZoneSelected can hand their results
            // to it once their picker is popped.
            fragmentProductAttributes = FragmentProductAttributes.createInstance(productGroup);
            replaceFragment(fragmentProductAttributes, addToBackStack);
        }
    }

    /**
     * If the productGroup argument != null then the fragment for that group is opened directly.
     * Otherwise the product group picker (single category) or the category picker is opened.
     */
    public void setProductCategories(ArrayList<ProductCategory> productCategories) {
        // Hides any message set earlier by showMessage now that content is available.
        message.setVisibility(View.GONE);
        if (productGroup != null) {
            // The first child is not added to the back stack, so pressing back from it leaves this
            // fragment rather than showing an empty container.
            openFragmentForProductGroup(productGroup, false);
        } else {
            // With exactly one category, for example, the group picker for that category opens
            // directly and the category picker is skipped.
            if (productCategories.size() == 1) {
                replaceFragment(FragmentSelectProductGroup.createInstance(productCategories.get(0)), false);
            } else {
                replaceFragment(FragmentSelectProductCategory.createInstance(), false);
            }
        }
    }

    //EventBus methods

    @Subscribe
    public void openFragmentProductAttributes(OpenFragmentProductAttributesEvent event) {
        // Also saved to the arguments so a recreated fragment reopens this group's attributes
        // directly.
        setProductGroup(event.productGroup);
        openFragmentForProductGroup(event.productGroup, true);
    }

    @Subscribe
    public void openFragmentSelectProductGroup(OpenFragmentSelectProductGroupEvent event) {
        replaceFragment(FragmentSelectProductGroup.createInstance(event.category), true);
    }

    @Subscribe
    public void openFragmentSelectProduct(OpenFragmentSelectProductEvent event) {
        replaceFragment(FragmentSelectProduct.createInstance(event.productGroup), true);
    }

    @Subscribe
    public void openFragmentSelectCard(OpenFragmentSelectCardEvent event) {
        fragmentRelatedCards = FragmentRelatedCards.createInstanceForChoosing(event.cardTypeMask);
        replaceFragment(fragmentRelatedCards, true);
    }

    @Subscribe
    public void openFragmentAddCard(OpenFragmentAddCardEventBuyTickets event) {
        replaceFragment(FragmentAddRelatedCard.createInstance(true), true);
    }

    @Subscribe
    public void onCardAdded(CardAddedEvent event) {
        // Removes the add-card screen to return to the card list, then reloads it so the new card
        // appears.
        popBackstack();
        fragmentRelatedCards.refreshCards();
    }

    @Subscribe
    public void openFragmentSelectZone(OpenFragmentSelectZoneEvent event) {
        replaceFragment(FragmentSelectZone.createInstance(event.type), true);
    }

    @Subscribe
    public void onProductSelected(ProductSelectedEvent event) {
        Timber.e("onProductSelected");
        // Pops the picker to return to the attributes screen before passing it the chosen product.
        popBackstack();
        if (fragmentProductAttributes != null) {
            fragmentProductAttributes.setProduct(event.product);
        }
    }

    @Subscribe
    public void onCardSelected(CardSelectedForBuyEvent event) {
        popBackstack();
        if (fragmentProductAttributes != null) {
            fragmentProductAttributes.setCard(event.card);
        }
    }

    @Subscribe
    public void onZoneSelected(ZoneSelectedEvent event) {
        popBackstack();
        if (fragmentProductAttributes != null) {
            fragmentProductAttributes.setZone(event.type, event.stop);
        }
    }

    @UiThread
    public void showMessage(int resId) {
        // The UI-thread call runs later on the main thread, when the view may already be
        // destroyed.
        if (getView() != null) {
            message.setText(getString(resId));
            message.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here, not on view creation, keeps the subscribers active while this
        // fragment's views are destroyed and rebuilt.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
