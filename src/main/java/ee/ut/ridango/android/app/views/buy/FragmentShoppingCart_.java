/*
 * Subclass of FragmentShoppingCart that injects its helpers, binds its views, wires its click
 * handlers and moves several view-update calls onto the main thread. onCreate makes this
 * fragment's notifier the current one, then runs init_. init_ creates the preferences and shared
 * helper instances, restores firstStart and calls afterInject. When the view exists, onViewCreated
 * fires onViewChanged, which looks up each view by id, attaches listeners and finally calls
 * afterViews. onDestroyView drops every bound view so the next view creation rebinds fresh ones.
 * Instances are made through builder(), whose argument bundle is handed to the new fragment.
 */
package ee.ut.ridango.android.app.views.buy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.adapters.PaymentMethodSpinnerAdapter_;
import ee.ut.ridango.android.adapters.TicketAdapter_;
import ee.ut.ridango.android.api.parameters.AddTicketParams;
import ee.ut.ridango.android.api.responses.ShoppingCartResponse;
import ee.ut.ridango.android.app.models.shoppingcart.PaymentMethod;
import ee.ut.ridango.android.app.presenters.ShoppingCartPresenter_;
import ee.ut.ridango.android.storage.CacheManager_;
import ee.ut.ridango.android.storage.RidangoPrefs_;
import ee.ut.ridango.android.util.utils.ToastDisplayer_;
import ee.ut.ridango.android.widgets.ColoredButton;

import java.util.ArrayList;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentShoppingCart_ extends FragmentShoppingCart implements HasViews, OnViewChangedListener {

    /**
     * Holds the listeners registered while init_ runs; it is fired only from onViewCreated, once
     * the content view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this notifier current first means registerOnViewChangedListener in init_ attaches
        // to it. The previous notifier is put back afterwards so registrations made later go
        // elsewhere. init_ runs before super.onCreate, so the injected fields are ready when the
        // base onCreate runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView; the unchecked cast means the
        // caller's expected type must match the view in the layout.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the superclass wins; the layout is inflated only when it returns
        // null. attachToRoot is false because the fragment's container adds the view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_shoppingcart, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing every view reference keeps the destroyed hierarchy from being held by this
        // fragment; onViewChanged assigns them again for the next view.
        contentView_ = null;
        title = null;
        shoppingList = null;
        paymentMethodSpinner = null;
        selectPaymentMethodLabel = null;
        verifyMobileInfo = null;
        confirmButton = null;
        confirmButtonTitle = null;
        totalText = null;
        totalIcon = null;
        termsCheckbox = null;
        termsText = null;
    }

    private void init_(Bundle savedInstanceState) {
        // getActivity is used as the context for all helpers, so init_ depends on the fragment
        // already being attached, as it is during onCreate.
        prefs = new RidangoPrefs_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.ticketAdapter = TicketAdapter_.getInstance_(getActivity());
        this.presenter = ShoppingCartPresenter_.getInstance_(getActivity());
        this.paymentMethodSpinnerAdapter = PaymentMethodSpinnerAdapter_.getInstance_(getActivity());
        this.toastDisplayer = ToastDisplayer_.getInstance_(getActivity());
        this.cache = CacheManager_.getInstance_(getActivity());
        // Restoring before afterInject lets afterInject run with both the injected fields and the
        // restored firstStart value in place.
        restoreSavedInstanceState_(savedInstanceState);
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged on this fragment, which registered itself in init_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout yields null; the listener blocks below only attach to
        // views that were found.
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        shoppingList = ((ListView) hasViews.internalFindViewById(R.id.shoppingList));
        paymentMethodSpinner = ((Spinner) hasViews.internalFindViewById(R.id.paymentMethodSpinner));
        selectPaymentMethodLabel = ((TextView) hasViews.internalFindViewById(R.id.selectPaymentMethodLabel));
        verifyMobileInfo = ((TextView) hasViews.internalFindViewById(R.id.verifyMobileInfo));
        confirmButton = ((ColoredButton) hasViews.internalFindViewById(R.id.confirmButton));
        confirmButtonTitle = ((TextView) hasViews.internalFindViewById(R.id.confirmButtonTitle));
        totalText = ((TextView) hasViews.internalFindViewById(R.id.total));
        totalIcon = ((ImageView) hasViews.internalFindViewById(R.id.totalIcon));
        termsCheckbox = ((CheckBox) hasViews.internalFindViewById(R.id.termsCheckbox));
        termsText = ((TextView) hasViews.internalFindViewById(R.id.termsText));
        View view_headerBackButton = hasViews.internalFindViewById(R.id.headerBackButton);
        View view_addTicketButton = hasViews.internalFindViewById(R.id.addTicketButton);
        if (view_headerBackButton!= null) {
            view_headerBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentShoppingCart_.this.onHeaderBackPressed();
                }
            });
        }
        if (view_addTicketButton!= null) {
            view_addTicketButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentShoppingCart_.this.onAddTicketClicked();
                }
            });
        }
        if (confirmButton!= null) {
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentShoppingCart_.this.onShoppingCartConfirm();
                }
            });
        }
        if (termsText!= null) {
            termsText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentShoppingCart_.this.openTerms();
                }
            });
        }
        if (termsCheckbox!= null) {
            termsCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    FragmentShoppingCart_.this.termsCheckedChanged();
                }
            });
        }
        // afterViews comes last so it sees every bound field and attached listener.
        afterViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in restoreSavedInstanceState_.
        outState.putBoolean("firstStart", firstStart);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // On a first creation there is no bundle, so firstStart keeps its initial value.
        if (savedInstanceState == null) {
            return ;
        }
        // getBoolean yields false when the key is absent.
        firstStart = savedInstanceState.getBoolean("firstStart");
    }

    @Override
    public void addTicket(final AddTicketParams params) {
        // The superclass addTicket always runs on the main thread, posted with a 300 ms delay
        // rather than within this call.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                FragmentShoppingCart_.super.addTicket(params);
            }
        }, 300L);
    }

    @Override
    public void refreshShoppingCart(final ShoppingCartResponse shoppingCartResponse) {
        // Even with a zero delay the work is posted to the main-thread queue, so the superclass
        // method runs after this call returns. The same applies to the overrides below.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                FragmentShoppingCart_.super.refreshShoppingCart(shoppingCartResponse);
            }
        }, 0L);
    }

    @Override
    public void setPaymentMethods(final ArrayList<PaymentMethod> paymentMethods) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                FragmentShoppingCart_.super.setPaymentMethods(paymentMethods);
            }
        }, 0L);
    }

    @Override
    public void onMcpSuccess() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                FragmentShoppingCart_.super.onMcpSuccess();
            }
        }, 0L);
    }

    @Override
    public void onMcpFailure() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                FragmentShoppingCart_.super.onMcpFailure();
            }
        }, 0L);
    }

    @Override
    public void setMobileVerified(final boolean mobileVerified) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                FragmentShoppingCart_.super.setMobileVerified(mobileVerified);
            }
        }, 0L);
    }

    /**
     * The fragment builder for the {@link FragmentShoppingCart}
     * fragment.
     * <p>
     * Fragment subclass creator for the {@link FragmentShoppingCart}
     * fragment subclass.
     *
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FragmentShoppingCart >
    {


        @Override
        public FragmentShoppingCart build() {
            // Building this subclass rather than the base class is what makes the injection and
            // view binding above take place; the builder's bundle becomes the fragment's
            // arguments.
            FragmentShoppingCart_ fragment_ = new FragmentShoppingCart_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
