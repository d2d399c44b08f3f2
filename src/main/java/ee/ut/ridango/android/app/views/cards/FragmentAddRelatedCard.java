/*
 * Screen for adding a card, switching between a travel-card form and a QR-card form held as child
 * fragments. Tab events arrive over the default EventBus, which the fragment is registered with
 * from onCreate to onDestroy. Each handler swaps in a new child and keeps only the matching field
 * non-null. The add button reads that child's inputs, validates them and hands them to the
 * presenter. The presenter reports back through success, which posts an event that decides which
 * screen opens next.
 */
package ee.ut.ridango.android.app.views.cards;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.models.cards.RelatedCard;
import ee.ut.ridango.android.app.presenters.AddRelatedCardPresenter;
import ee.ut.ridango.android.app.views.BaseFragment;
import ee.ut.ridango.android.storage.CacheManager;
import ee.ut.ridango.android.util.events.AddQrEvent;
import ee.ut.ridango.android.util.events.AddTravelCardEvent;
import ee.ut.ridango.android.util.events.CardAddedEvent;
import ee.ut.ridango.android.util.events.OpenFragmentRelatedCardsEvent;
import ee.ut.ridango.android.util.utils.FieldValidator;
import ee.ut.ridango.android.util.utils.ToastDisplayer;
import ee.ut.ridango.android.widgets.AddCardTabs;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.fragment_add_related_card)
public class FragmentAddRelatedCard extends BaseFragment {
    @ViewById
    TextView title;
    @ViewById
    AddCardTabs tabs;

    @Bean
    CacheManager cache;
    @Bean
    ToastDisplayer toastDisplayer;
    @Bean
    AddRelatedCardPresenter presenter;
    /**
     * Once a tab event has run, at most one of cardFragment and qrFragment is non-null;
     * addButtonClicked uses whichever one is set.
     */
    FragmentAddTravelCard cardFragment;
    FragmentAddQr qrFragment;

    /**
     * Set at creation. When true, success posts CardAddedEvent; when false, it opens the
     * related-cards list instead.
     */
    boolean returnToBuyTickets;

    public static FragmentAddRelatedCard createInstance(boolean returnToBuyTickets) {
        FragmentAddRelatedCard_ fragment = new FragmentAddRelatedCard_();
        fragment.returnToBuyTickets = returnToBuyTickets;
        return fragment;
    }

    @AfterInject
    public void afterInject() {
        presenter.setView(this);
    }

    @AfterViews
    public void afterViews() {
        title.setText(getString(R.string.title_add_card));
        // The tab strip is hidden when the current region has no QR cards, which leaves only the
        // travel-card form.
        tabs.setVisibility(cache.getCurrentRegion().hasQrCards() ? View.VISIBLE : View.GONE);

        tabs.addTravelCard();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-adds the travel-card form only when the child manager reports no fragment list at all
        // (null).
        if (getChildFragmentManager().getFragments() == null) {
            tabs.addTravelCard();
        }
    }

    @Subscribe
    public void onTravelCardSelect(AddTravelCardEvent addTravelCardEvent) {
        Log.d("TRAVEL CARD", "Add new travelcard");

        title.setText(getString(R.string.title_add_card));
        qrFragment = null;
        cardFragment = FragmentAddTravelCard.createInstance();
        replaceFragment(cardFragment);
    }

    @Subscribe
    public void onQrCardSelect(AddQrEvent addQrEvent) {
        title.setText(getString(R.string.title_add_qr));
        cardFragment = null;
        qrFragment = FragmentAddQr.createInstance();
        replaceFragment(qrFragment);
    }

    /**
     * Fades between the forms and commits with state loss allowed, so a tab switch made after the
     * state was saved still goes through instead of throwing. The switch may then be absent after
     * a restore.
     */
    private void replaceFragment(Fragment newFragment) {
        getChildFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.abc_fade_in, R.anim.abc_fade_out)
                .replace(R.id.fragmentFrame, newFragment)
                .addToBackStack(newFragment.getTag()).commitAllowingStateLoss();
    }

    @Click(R.id.buttonAddCard)
    public void addButtonClicked() {
        if (cardFragment != null) {
            String name = cardFragment.cardName.getText().toString();
            String cardNr = cardFragment.cardNr.getText().toString();
            String pin = cardFragment.pin.getText().toString();

            // Checks run in order and stop at the first failure: name, then number, then PIN, but
            // the PIN is checked only if the region requires one. Example: name "Bus", number
            // "123" and an empty PIN in a region without that requirement reach
            // addRelatedCard("Bus", "123", "").
            if (name.equals("")) {
                toastDisplayer.showToast(R.string.error_no_name);
            } else if (cardNr.equals("")) {
                toastDisplayer.showToast(R.string.error_no_number);
            } else if (pin.equals("") && cache.getCurrentRegion().pinRequired()) {
                toastDisplayer.showToast(R.string.error_no_pin);
            } else {
                presenter.addRelatedCard(name, cardNr, pin);
            }
        } else if (qrFragment != null) {
            String name = qrFragment.qrName.getText().toString();
            String email = qrFragment.qrEmail.getText().toString();

            if (name.equals("")) {
                toastDisplayer.showToast(R.string.error_no_name);
            } else if (!FieldValidator.isValidEmail(email)) {
                toastDisplayer.showToast(R.string.error_notvalid_email);
            } else {
                presenter.addQrCard(name, email);
            }
        }
    }

    /**
     * The subclass posts this body to the UI thread, so the presenter can report success from any
     * thread.
     */
    @UiThread
    public void success(RelatedCard card) {
        toastDisplayer.showToast(R.string.message_card_added);
        EventBus eventBus = EventBus.getDefault();
        if (returnToBuyTickets) {
            eventBus.post(new CardAddedEvent());
        } else {
            eventBus.post(new OpenFragmentRelatedCardsEvent());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps the @Subscribe handlers active for
        // the fragment's whole life, not just while it is resumed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
