/*
 * Shows the cart's tickets grouped by card, lets the user choose a payment method with its fee
 * added to the total, and starts payment when the user confirms. The presenter fetches the cart,
 * the payment methods and the phone verification state, and answers through refreshShoppingCart,
 * setPaymentMethods and setMobileVerified. Those answers may arrive after the view is gone, so
 * each checks getView before touching widgets. shoppingCartResponse, currentPaymentMethod and
 * mobileVerified are shared by setTotal, the spinner listener and the confirm handler. Confirming
 * routes by region id and method type, and an in-place payment reports back through onMcpSuccess
 * or onMcpFailure, which post the close event.
 */
package ee.ut.ridango.android.app.views.buy;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.adapters.PaymentMethodSpinnerAdapter;
import ee.ut.ridango.android.adapters.TicketAdapter;
import ee.ut.ridango.android.api.parameters.AddTicketParams;
import ee.ut.ridango.android.api.responses.ShoppingCartResponse;
import ee.ut.ridango.android.app.models.cards.ListItem;
import ee.ut.ridango.android.app.models.shoppingcart.CartTicket;
import ee.ut.ridango.android.app.models.shoppingcart.CartTicketItem;
import ee.ut.ridango.android.app.models.shoppingcart.PaymentMethod;
import ee.ut.ridango.android.app.models.shoppingcart.ShoppingCartTicketHeaderItem;
import ee.ut.ridango.android.app.presenters.ShoppingCartPresenter;
import ee.ut.ridango.android.app.views.BaseFragment;
import ee.ut.ridango.android.storage.CacheManager;
import ee.ut.ridango.android.storage.RidangoPrefs_;
import ee.ut.ridango.android.util.Utils;
import ee.ut.ridango.android.util.events.AddAnotherTicketEvent;
import ee.ut.ridango.android.util.events.CloseShoppingCartEvent;
import ee.ut.ridango.android.util.events.DeleteTicketEvent;
import ee.ut.ridango.android.util.events.OpenFragmentAdyenEvent;
import ee.ut.ridango.android.util.events.OpenPaymentEvent;
import ee.ut.ridango.android.util.events.OpenTermsEvent;
import ee.ut.ridango.android.util.events.RemoveShoppingCartEvent;
import ee.ut.ridango.android.util.events.ShowColoredMessageEvent;
import ee.ut.ridango.android.util.events.VerifyPhoneNrEvent;
import ee.ut.ridango.android.util.utils.ToastDisplayer;
import ee.ut.ridango.android.widgets.ColoredButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.fragment_shoppingcart)
public class FragmentShoppingCart extends BaseFragment {

    @Bean
    CacheManager cache;

    @ViewById
    TextView title;

    @ViewById
    ColoredButton confirmButton;

    @ViewById
    CheckBox termsCheckbox;

    @ViewById
    TextView termsText;

    @ViewById
    ListView shoppingList;

    @ViewById
    TextView confirmButtonTitle;

    @ViewById
    TextView selectPaymentMethodLabel;

    @ViewById
    Spinner paymentMethodSpinner;

    @ViewById
    TextView verifyMobileInfo;

    @ViewById(R.id.total)
    TextView totalText;

    @ViewById
    ImageView totalIcon;

    @Bean
    ShoppingCartPresenter presenter;

    @Bean
    TicketAdapter ticketAdapter;

    @Bean
    PaymentMethodSpinnerAdapter paymentMethodSpinnerAdapter;

    @Bean
    ToastDisplayer toastDisplayer;

    @Pref
    RidangoPrefs_ prefs;

    /**
     * Set by addTicket from the card type. refreshShoppingCart reads it to decide which tickets
     * are listed apart.
     */
    public boolean isVoucherCart;
    private ShoppingCartResponse shoppingCartResponse;
    public String cartId;
    public String id;
    /**
     * Starts as an empty method, so type checks and getFee in setTotal and the confirm handler
     * have an object to work on before the spinner selects anything.
     */
    private PaymentMethod currentPaymentMethod = new PaymentMethod();
    /**
     * Stays false until the presenter reports otherwise. While it is false and a "P" method is
     * chosen, the total is hidden and confirming asks for phone verification instead of paying.
     */
    private boolean mobileVerified = false;

    public static FragmentShoppingCart createInstance() {
        return new FragmentShoppingCart_();
    }

    @AfterInject
    public void afterInject() {
        // Runs before afterViews, so the presenter already has this view when afterViews makes its
        // requests.
        presenter.setView(this);
    }

    @AfterViews
    public void afterViews() {
        title.setText(getString(R.string.shopping_cart));

        // A cart kept from an earlier view is drawn at once. It is then fetched again whenever a
        // cart id is known, and cartId is set only by a refresh that had tickets.
        if (shoppingCartResponse != null) {
            refreshShoppingCart(shoppingCartResponse);
        }

        if (cartId != null) {
            presenter.getShoppingCart(cartId);
        }

        // The adapter field outlives view recreation, so payment methods are requested only while
        // it holds no items.
        if (paymentMethodSpinnerAdapter.isEmpty()) {
            presenter.getPaymentMethods();
        }
        presenter.fetchCustomerMobileVerificationState();
        initTermsCheckbox();
    }

    /**
     * Runs on the main thread 300 ms after the call. The voucher flag is set before the request so
     * the cart that comes back is grouped with it.
     */
    @UiThread(delay = 300)
    public void addTicket(AddTicketParams params) {
        isVoucherCart = "S".equals(params.getCardType());
        if (presenter != null) {
            presenter.addTicketToShoppingCart(params);
        }
    }

    @UiThread
    public void refreshShoppingCart(ShoppingCartResponse shoppingCartResponse) {
        this.shoppingCartResponse = shoppingCartResponse;
        // A null or empty ticket list leaves the cart page and posts RemoveShoppingCartEvent. Both
        // happen only when bus is set, and cartId keeps its old value.
        if (shoppingCartResponse.tickets == null || shoppingCartResponse.tickets.size() == 0) {
            if (bus != null) {
                onHeaderBackPressed();
                EventBus.getDefault().post(new RemoveShoppingCartEvent());
            }
        } else {
            this.cartId = shoppingCartResponse.cartId;
            this.id = shoppingCartResponse.id;

            List<ListItem> ticketItems = new ArrayList<>();
            HashMap<String, ArrayList<CartTicket>> ticketsByCardName = new HashMap<>();

            for (CartTicket ticket : shoppingCartResponse.tickets) {
                // In a voucher cart ("S"), tickets of card type "Q" are marked as vouchers and
                // listed first, with no header. All other tickets are grouped under one header per
                // relatedCardName. For example, A on card X, B on card Y and C on card X become
                // header X, A, C, then header Y, B. The order of the groups follows HashMap key
                // order and is not fixed.
                if (isVoucherCart && ticket.cardType.equals("Q")) {
                    ticket.isVoucher = true;
                    ticketItems.add(new CartTicketItem(ticket));
                } else {
                    if (!ticketsByCardName.containsKey(ticket.relatedCardName)) {
                        ticketsByCardName.put(ticket.relatedCardName, new ArrayList<CartTicket>());
                    }
                    ticketsByCardName.get(ticket.relatedCardName).add(ticket);
                }
            }

            for (String cardName : ticketsByCardName.keySet()) {
                ticketItems.add(new ShoppingCartTicketHeaderItem(cardName));
                for (CartTicket ticket : ticketsByCardName.get(cardName)) {
                    ticketItems.add(new CartTicketItem(ticket));
                }
            }

            // The answer can come after the cart page was closed; afterViews shows it again.
            if (getView() == null) return;
            ticketAdapter.updateAdapter(ticketItems);
            shoppingList.setAdapter(ticketAdapter);

            setTotal();
        }
    }

    @Click(R.id.addTicketButton)
    public void onAddTicketClicked() {
        EventBus.getDefault().post(new AddAnotherTicketEvent());
    }

    @Subscribe
    public void onDeleteTicket(DeleteTicketEvent event) {
        // Deletes from the cart currently shown. Events keep arriving while the view is destroyed,
        // because registration follows onCreate and onDestroy.
        presenter.deleteTicketFromShoppingCart(cartId, event.docNum);
    }

    @Click(R.id.confirmButton)
    public void onShoppingCartConfirm() {
        if (getActivity() == null) {
            return;
        }

        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // Disabled before any payment path starts, so a second tap cannot start a
                    // second payment. It is not enabled again here.
                    confirmButton.setEnabled(false);
                    // Region "1024" is checked first and always opens the web payment page,
                    // whatever method is chosen. Otherwise a "P" method is paid in place by the
                    // presenter, and any other method is passed on with OpenPaymentEvent.
                    if ("1024".equals(prefs.regionId().get())) {
                        bus.post(new OpenFragmentAdyenEvent(cartId, id));
                    } else if ("P".equals(currentPaymentMethod.type)) {
                        presenter.payWithMcp(cartId, currentPaymentMethod);
                    } else {
                        bus.post(new OpenPaymentEvent(cartId, currentPaymentMethod));
                    }
                }
            }
        };

        // With an unverified phone and a "P" method, the confirm dialog is skipped and phone
        // verification is requested instead.
        if (!mobileVerified && "P".equals(currentPaymentMethod.type)) {
            bus.post(new VerifyPhoneNrEvent());
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(getString(R.string.confirm_start_adyen))
                    .setPositiveButton(getString(R.string.yes), dialogClickListener)
                    .setNegativeButton(getString(R.string.no), dialogClickListener)
                    .show();
        }
    }

    @UiThread
    public void setPaymentMethods(final ArrayList<PaymentMethod> methods) {
        // Like the customer's answer, this one can come after the cart page was closed.
        if (getView() == null) return;
        // With no methods, the chooser is hidden and currentPaymentMethod keeps its current value.
        if (methods == null || methods.isEmpty()) {
            selectPaymentMethodLabel.setVisibility(View.GONE);
            paymentMethodSpinner.setVisibility(View.GONE);
        } else {
            selectPaymentMethodLabel.setVisibility(View.VISIBLE);
            paymentMethodSpinner.setVisibility(View.VISIBLE);
            paymentMethodSpinnerAdapter.addItems(methods);
            paymentMethodSpinner.setAdapter(paymentMethodSpinnerAdapter);
            paymentMethodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The chosen method changes the total first. The rest of the block switches
                    // between verify-phone mode, where the info is shown and the total hidden, and
                    // normal mode. For example, choosing "P" while unverified hides the total and
                    // sets the title to confirm.
                    currentPaymentMethod = methods.get(position);
                    setTotal();
                    if (!mobileVerified && "P".equals(currentPaymentMethod.type)) {
                        verifyMobileInfo.setVisibility(View.VISIBLE);
                        confirmButtonTitle.setText(getString(R.string.confirm));
                        totalIcon.setVisibility(View.GONE);
                        totalText.setVisibility(View.GONE);
                    } else {
                        verifyMobileInfo.setVisibility(View.GONE);
                        confirmButtonTitle.setText(getString(R.string.confirm_tickets));
                        totalIcon.setVisibility(View.VISIBLE);
                        totalText.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    /**
     * Does nothing until a cart is loaded. The shown total is the cart total plus the method fee,
     * and the fee row appears only for a fee above zero. For example, a total of 10.0 and a fee of
     * 0.5 show 10.5 with a fee row of 0.5, while a fee of 0 hides the row.
     */
    private void setTotal() {
        if (shoppingCartResponse != null) {
            float total = shoppingCartResponse.total;
            if (currentPaymentMethod != null) {
                total = shoppingCartResponse.total + currentPaymentMethod.getFee();
            }
            if (currentPaymentMethod != null && currentPaymentMethod.getFee() > 0f) {
                ticketAdapter.showPaymentFee(Utils.formatMoney(currentPaymentMethod.getFee(), prefs));
            } else {
                ticketAdapter.hidePaymentFee();
            }
            totalText.setText(Utils.formatMoney(total, prefs));
        }
    }

    @UiThread
    public void onMcpSuccess() {
        // Both outcome handlers disable confirm, show a colored message, and post the close event
        // with the matching action.
        confirmButton.setEnabled(false);
        bus.post(new ShowColoredMessageEvent(ShowColoredMessageEvent.Type.SUCCESS, getString(R.string.purchase_succesful)));
        bus.post(new CloseShoppingCartEvent(CloseShoppingCartEvent.ACTION_PAYMENT_SUCCESS));
    }

    @UiThread
    public void onMcpFailure() {
        confirmButton.setEnabled(false);
        bus.post(new ShowColoredMessageEvent(ShowColoredMessageEvent.Type.ERROR, getString(R.string.purchase_failed)));
        bus.post(new CloseShoppingCartEvent(CloseShoppingCartEvent.ACTION_PAYMENT_FAILURE));
    }

    @UiThread
    public void setMobileVerified(boolean value) {
        // The flag is stored before the view check so later selections use it. Calling the
        // listener again for the current selection redraws the total and title for the new state.
        mobileVerified = value;
        // The answer can come after the cart page was closed.
        if (getView() == null) return;
        AdapterView.OnItemSelectedListener listener = paymentMethodSpinner.getOnItemSelectedListener();
        int position = paymentMethodSpinner.getSelectedItemPosition();
        if (listener != null && position != AdapterView.INVALID_POSITION) {
            listener.onItemSelected(paymentMethodSpinner, paymentMethodSpinner.getSelectedView(), position, paymentMethodSpinner.getSelectedItemId());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered for the whole fragment lifetime rather than the view's, so onDeleteTicket can
        // receive events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    private void initTermsCheckbox() {
        // Syncs the button first because setChecked fires the checked-change handler only when the
        // value actually changes.
        termsCheckedChanged();
        // Outside Gotland the box is pre-checked and hidden, so confirm is enabled. In Gotland it
        // starts unchecked and visible, so confirm stays disabled until the user ticks it.
        boolean isGotland = cache.getCurrentRegion().isGotland();
        termsCheckbox.setChecked(!isGotland);
        termsCheckbox.setVisibility(isGotland ? View.VISIBLE : View.GONE);
        termsText.setVisibility(isGotland ? View.VISIBLE : View.GONE);
    }

    @Click(R.id.termsText)
    public void openTerms() {
        bus.post(new OpenTermsEvent());
    }

    @CheckedChange(R.id.termsCheckbox)
    public void termsCheckedChanged() {
        // Confirm is enabled exactly while the terms box is checked.
        confirmButton.setEnabled(termsCheckbox.isChecked());
    }
}
