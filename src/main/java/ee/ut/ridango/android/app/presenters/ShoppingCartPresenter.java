/*
 * Drives the shopping cart screen from background threads: adding and removing tickets, reloading
 * the cart, loading payment methods, paying with the Mcp method and checking whether the customer
 * has a mobile number. Adding and deleting both end by fetching the cart again, so the
 * FragmentShoppingCart view shows the cart as the server returns it. The view set through setView
 * is called from these methods and also supplies the current cart id.
 */
package ee.ut.ridango.android.app.presenters;

import android.content.Context;

import ee.ut.ridango.android.api.parameters.AddTicketParams;
import ee.ut.ridango.android.api.requests.DeleteTicket;
import ee.ut.ridango.android.api.requests.GetCustomer;
import ee.ut.ridango.android.api.requests.GetPaymentMethods;
import ee.ut.ridango.android.api.requests.GetShoppingCart;
import ee.ut.ridango.android.api.requests.PostAddTicket;
import ee.ut.ridango.android.api.requests.PutMcpPayment;
import ee.ut.ridango.android.api.responses.AddTicketResponse;
import ee.ut.ridango.android.api.responses.CustomerResponse;
import ee.ut.ridango.android.api.responses.ShoppingCartResponse;
import ee.ut.ridango.android.app.models.McpResponse;
import ee.ut.ridango.android.app.models.shoppingcart.PaymentMethod;
import ee.ut.ridango.android.app.views.buy.FragmentShoppingCart;
import ee.ut.ridango.android.storage.RidangoPrefs_;
import ee.ut.ridango.android.util.utils.ToastDisplayer;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EBean
public class ShoppingCartPresenter {

    FragmentShoppingCart view;

    @RootContext
    Context context;

    @Pref
    RidangoPrefs_ prefs;

    @Bean
    ToastDisplayer toastDisplayer;

    public void setView(FragmentShoppingCart view) {
        this.view = view;
    }

    @Background
    public void addTicketToShoppingCart(AddTicketParams addTicketParams) {
        // When the view already holds a cart id, the ticket is added to that cart. Otherwise no
        // cart id is sent, and the id used afterwards comes from the response.
        if (view.cartId != null)
            addTicketParams.setShoppingCartId(view.cartId);

        AddTicketResponse addTicketResponse = PostAddTicket.start(context, addTicketParams, prefs.regionId().get());
        // A failed request, or a response without a cart id, stops here and leaves the displayed
        // cart unchanged.
        if (addTicketResponse == null || addTicketResponse.cartId == null)
            return;

        getShoppingCart(addTicketResponse.cartId);
    }

    @Background
    public void deleteTicketFromShoppingCart(String cartId, String ticketId) {
        // A null result counts as failure, and the cart is not reloaded.
        if (DeleteTicket.start(context, prefs.regionId().get(), cartId, ticketId) == null)
            return;

        getShoppingCart(cartId);
    }

    @Background
    public void getShoppingCart(String cartId) {
        ShoppingCartResponse response = GetShoppingCart.start(context, cartId, prefs.regionId().get());
        if (response != null) {
            view.refreshShoppingCart(response);
        }
    }

    @Background
    public void getPaymentMethods() {
        // The payment methods result is passed to the view as returned, including null.
        view.setPaymentMethods(GetPaymentMethods.start(context));
    }

    @Background
    public void payWithMcp(String shoppingCartId, PaymentMethod paymentMethod){
        McpResponse mcpResponse = PutMcpPayment.start(context, shoppingCartId, paymentMethod.id);

        // Only a status of exactly "Y" counts as success. A null response or any other status goes
        // to onMcpFailure. paymentMethod must be non-null, because its id is read above.
        if(mcpResponse != null && "Y".equals(mcpResponse.status))
            view.onMcpSuccess();
        else
            view.onMcpFailure();
    }

    @Background
    public void fetchCustomerMobileVerificationState() {
        CustomerResponse customer = GetCustomer.start(context);
        // Verified means the customer record exists and has a non-empty mobile number, so a failed
        // customer request reports not verified.
        boolean isMobileVerified = customer != null && customer.mobile != null && !customer.mobile.isEmpty();
        view.setMobileVerified(isMobileVerified);
    }
}
