/*
 * Lists the user's related cards, split into a travel-card section and a QR-code section chosen by
 * bits of cardTypeMask; in choose mode it can add a reservation-code entry at the top. afterViews
 * shows the progress bar, hands the fragment to the presenter and asks it for cards. showCards
 * builds a mixed list of header, card and empty rows for RelatedCardAdapter. The fragment is
 * registered with the default EventBus from onCreate to onDestroy and handles card deletion and
 * reservation-email events.
 */
package ee.ut.ridango.android.app.views.cards;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.adapters.RelatedCardAdapter;
import ee.ut.ridango.android.app.models.cards.CardItem;
import ee.ut.ridango.android.app.models.cards.EmptyItem;
import ee.ut.ridango.android.app.models.cards.HeaderItem;
import ee.ut.ridango.android.app.models.cards.RelatedCard;
import ee.ut.ridango.android.app.models.products.Product;
import ee.ut.ridango.android.app.presenters.RelatedCardsPresenter;
import ee.ut.ridango.android.app.views.BaseFragment;
import ee.ut.ridango.android.storage.CacheManager;
import ee.ut.ridango.android.storage.RidangoPrefs_;
import ee.ut.ridango.android.util.events.ChangeBronEmailEvent;
import ee.ut.ridango.android.util.events.ChangedBronEmailEvent;
import ee.ut.ridango.android.util.events.DeleteCardEvent;
import ee.ut.ridango.android.util.events.OpenFragmentAddCardEvent;
import ee.ut.ridango.android.util.events.OpenFragmentAddCardEventBuyTickets;
import ee.ut.ridango.android.widgets.ColoredButton;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.fragment_related_cards)
public class FragmentRelatedCards extends BaseFragment {
    @ViewById
    TextView title;

    @ViewById
    ListView cardsListView;

    @ViewById
    ProgressBar cardsProgressView;

    @ViewById
    TextView noCardsAndQRs;

    @ViewById
    ColoredButton addCardButton;

    @Bean
    RelatedCardsPresenter presenter;

    @Bean
    CacheManager cache;

    @Bean
    RelatedCardAdapter cardAdapter;

    @Pref
    RidangoPrefs_ prefs;

    /**
     * Bit field of the sections to show: bit 4 selects travel cards and Product.CARD_TYPE_QR
     * selects QR codes.
     */
    private int cardTypeMask;
    /**
     * True when the list is used to pick a card for buying; this changes the title, the event
     * posted by the add button and the adapter's buy flag, and can add the reservation row.
     */
    private boolean chooseCard;

    public FragmentRelatedCards() {
    }

    /**
     * The mask and chooseCard are set on the instance and kept in saved state, so a fragment
     * recreated by the system keeps them.
     */
    public static FragmentRelatedCards createInstance(int cardTypeMask) {
        FragmentRelatedCards fragmentRelatedCards = new FragmentRelatedCards_();
        fragmentRelatedCards.cardTypeMask = cardTypeMask;
        return fragmentRelatedCards;
    }

    public static FragmentRelatedCards createInstanceForChoosing(int cardTypeMask) {
        FragmentRelatedCards fragmentRelatedCards = new FragmentRelatedCards_();
        fragmentRelatedCards.cardTypeMask = cardTypeMask;
        fragmentRelatedCards.chooseCard = true;
        return fragmentRelatedCards;
    }

    @AfterViews
    public void afterViews() {
        // The add button label depends on whether the current region has QR cards.
        addCardButton.setText(cache.getCurrentRegion().hasQrCards() ? R.string.add_new_card : R.string.title_add_card);
        title.setText(getString(chooseCard ? R.string.title_choose_travel_card : R.string.title_related_cards));
        // The progress bar is shown here and hidden again at the start of showCards.
        if (cardsProgressView != null) {
            cardsProgressView.setVisibility(View.VISIBLE);
        }
        // setView precedes fetchCards, so the fragment is the presenter's view before any fetch
        // starts.
        presenter.setView(this);
        presenter.fetchCards();
    }

    @Subscribe
    public void onCardDeleted(DeleteCardEvent event) {
        // A cards page under the shown one is still registered; only the shown one deletes.
        if (isVisible()) {
            presenter.deleteCard(event.cardId);
        }
    }

    @UiThread
    public void showCards(List<RelatedCard> allCards) {
        // The list can come after the page was closed.
        if (getView() == null) return;
        if (cardsProgressView != null) {
            cardsProgressView.setVisibility(View.GONE);
        }
        // An empty result clears the adapter and shows the plain no-cards message, skipping both
        // sections and the reservation row.
        if (allCards.isEmpty()) {
            cardsListView.setAdapter(null);
            noCardsAndQRs.setVisibility(View.VISIBLE);
            return;
        }

        final List<CardItem> cardsList = new ArrayList<>();
        final List<CardItem> qrcodeList = new ArrayList<>();
        // Raw list because it mixes HeaderItem, CardItem and EmptyItem rows. Rows appear in
        // insertion order: the reservation row first, then travel cards, then QR codes.
        final List items = new ArrayList<>();

        if (chooseCard) {
            // Example: choosing a card in a region that allows reservation codes puts a header and
            // a CardItem wrapping a RelatedCard built from "BRON" at the very top.
            if (cache != null && cache.getCurrentRegion() != null && cache.getCurrentRegion().canBuyWithReservationCode()) {
                items.add(new HeaderItem(getString(R.string.save_ticket_to_app_only)));
                items.add(new CardItem(new RelatedCard("BRON")));
            }
        }

        for (RelatedCard card : allCards) {
            // isCard "Y" marks a travel card. Any other value becomes a QR code, but only in
            // regions with QR cards; otherwise that card is dropped.
            if (card.isCard.equals("Y")) {
                cardsList.add(new CardItem(card));
            } else if (cache != null && cache.getCurrentRegion() != null && cache.getCurrentRegion().hasQrCards()) {
                qrcodeList.add(new CardItem(card));
            }
        }

        // travel cards section requested
        if ((cardTypeMask & 4) != 0) {
            // With no travel cards, QR regions get a header and a no-cards row inside the list,
            // while other regions show the separate noCardsAndQRs message and add nothing.
            if (cardsList.isEmpty()) {
                if (cache != null && cache.getCurrentRegion() != null && cache.getCurrentRegion().hasQrCards()) {
                    noCardsAndQRs.setVisibility(View.GONE);

                    items.add(new HeaderItem(getString(R.string.existing_cards)));
                    items.add(new EmptyItem(getString(R.string.no_cards)));
                } else {
                    noCardsAndQRs.setVisibility(View.VISIBLE);
                }
            } else {
                // Example: mask 4 with cards A (isCard Y) and B (isCard N) in a QR region gives
                // the header, then A; B is collected for the QR section but not shown, because
                // that bit is off.
                noCardsAndQRs.setVisibility(View.GONE);
                items.add(new HeaderItem(getString(R.string.existing_cards)));
                items.addAll(cardsList);
            }
        }

        // QR codes section requested
        if ((cardTypeMask & Product.CARD_TYPE_QR) != 0) {
            // The QR section needs both its mask bit and a region with QR cards; it then always
            // has a header, followed by QR rows or a single no-QR row.
            if (cache != null && cache.getCurrentRegion() != null && cache.getCurrentRegion().hasQrCards()) {
                items.add(new HeaderItem(getString(R.string.qr_cards)));
                items.addAll(qrcodeList);
                if (qrcodeList.isEmpty() && cache.getCurrentRegion().hasQrCards()) {
                    items.add(new EmptyItem(getString(R.string.no_qrs)));
                }
            }
        }

        // The adapter gets the rows, the list view and the buy flag before it is set on the list.
        cardAdapter.updateAdapter(items);
        cardAdapter.setListView(cardsListView);
        cardAdapter.setSelectForBuy(chooseCard);
        cardsListView.setAdapter(cardAdapter);
    }

    @Subscribe
    public void onChangeBronEmail(ChangeBronEmailEvent event) {
        // The fragment manager is null once the fragment is detached, and the event is then
        // ignored.
        if (getFragmentManager() == null) {
            return;
        }
        // Pre-fills the dialog with the stored reservation email, falling back to the user email
        // when none is stored.
        FragmentChangeBronEmailDialog.createInstance(prefs.bronEmail().getOr(prefs.userEmail().get()))
                .show(getFragmentManager().beginTransaction(), "dialog");
    }

    @Subscribe
    public void onChangedBronEmail(ChangedBronEmailEvent event) {
        prefs.bronEmail().put(event.email);
        // The new email is saved first, then the list is redrawn so rows read the updated value.
        cardAdapter.notifyDataSetChanged();
    }

    @Click(R.id.addCardButton)
    public void addCard() {
        // The event type tells its receiver whether adding a card was started while choosing a
        // card for purchase.
        if (chooseCard) {
            bus.post(new OpenFragmentAddCardEventBuyTickets());
        } else {
            bus.post(new OpenFragmentAddCardEvent());
        }
    }

    @UiThread
    public void refreshCards() {
        // Only re-fetches; unlike afterViews, it does not show the progress bar again.
        presenter.fetchCards();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The current values serve as defaults, so a missing key keeps what createInstance or
            // createInstanceForChoosing set.
            cardTypeMask = savedInstanceState.getInt("cardTypeMask", cardTypeMask);
            chooseCard = savedInstanceState.getBoolean("chooseCard", chooseCard);
        }
        // Registered for the fragment's whole life, not only while its view exists, which is why
        // the handlers check isVisible and getFragmentManager.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("cardTypeMask", cardTypeMask);
        outState.putBoolean("chooseCard", chooseCard);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; EventBus keeps a subscriber until it is
        // unregistered.
        EventBus.getDefault().unregister(this);
    }
}
