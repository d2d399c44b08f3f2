/*
 * Subclass of FragmentProductAttributes that supplies its dependencies, its fragment argument, its
 * saved state and its views, and moves some of its methods onto other threads. onCreate calls
 * init_ first, which builds prefs, reads the product group argument, fetches the cache, toast and
 * presenter instances, restores firstStart and startDate, and then calls afterInject. Once the
 * view exists, onViewCreated triggers onViewChanged. That method looks up every view field by id,
 * attaches listeners that forward to the parent's handlers, and finishes with initViews.
 * onDestroyView clears those fields again, and builder() creates instances with the product group
 * stored in the arguments.
 */
package ee.ut.ridango.android.app.views.buy.regular;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.models.cards.RelatedCard;
import ee.ut.ridango.android.app.models.products.ProductGroup;
import ee.ut.ridango.android.app.presenters.ProductAttributesPresenter_;
import ee.ut.ridango.android.storage.CacheManager_;
import ee.ut.ridango.android.storage.RidangoPrefs_;
import ee.ut.ridango.android.util.utils.ToastDisplayer_;
import ee.ut.ridango.android.widgets.SelectItemView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.joda.time.DateTime;

public final class FragmentProductAttributes_
    extends FragmentProductAttributes
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle key written by FragmentBuilder_.productGroup and read by injectFragmentArguments_; if
     * only one side changes, productGroup stays unset.
     */
    public final static String PRODUCT_GROUP_ARG = "productGroup";
    /**
     * Root view returned by onCreateView; it is null before the view is created and after
     * onDestroyView, and internalFindViewById then returns null.
     */
    private View contentView_;
    /**
     * Notifier owned by this fragment; the listener that init_ registers is attached to it, and
     * onViewCreated fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier as the current one, so the
        // registerOnViewChangedListener call inside init_ attaches to this fragment. The previous
        // notifier is put back after super.onCreate, so other fragments do not pick up this
        // listener.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so arguments, injected fields and restored state are
        // already in place when the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast, so the caller's target type decides T; a view of a different class fails
        // with ClassCastException where the result is assigned.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent wins; fragment_product_attributes is inflated only when
        // the parent returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_product_attributes, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // After the parent's cleanup, every cached view reference is dropped, so the old view
        // hierarchy is not kept alive. Any code that reads these fields before the next
        // onViewChanged sees null.
        super.onDestroyView();
        contentView_ = null;
        buttonBasket = null;
        containerDatePicker = null;
        dateButton = null;
        dateButtonText = null;
        textTicketInfo = null;
        title = null;
        buttonFavorites = null;
        selectCard = null;
        selectProduct = null;
        addMoneyContainer = null;
        matrixTicketContainer = null;
        selectFrom = null;
        selectTo = null;
        addMoneyAmount = null;
        dontHaveCardContainer = null;
        dontHaveCardInfoLink = null;
        dontHaveCardCheckbox = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Order matters: arguments and instances are set before saved state is restored, and
        // afterInject runs last, so it can use productGroup, cache, toastDisplayer, presenter and
        // the restored firstStart and startDate.
        prefs = new RidangoPrefs_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        cache = CacheManager_.getInstance_(getActivity());
        toastDisplayer = ToastDisplayer_.getInstance_(getActivity());
        presenter = ProductAttributesPresenter_.getInstance_(getActivity());
        restoreSavedInstanceState_(savedInstanceState);
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged on this fragment after the parent's onViewCreated has run.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Typical use: builder().productGroup(group).build() returns a fragment whose arguments
     * already hold the group.
     */
    public static FragmentProductAttributes_.FragmentBuilder_ builder() {
        return new FragmentProductAttributes_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the id is not in the layout, and each listener below is
        // attached only if its view was found.
        buttonBasket = hasViews.internalFindViewById(R.id.buttonBasket);
        containerDatePicker = hasViews.internalFindViewById(R.id.containerDatePicker);
        dateButton = hasViews.internalFindViewById(R.id.dateButton);
        dateButtonText = ((TextView) hasViews.internalFindViewById(R.id.dateButtonText));
        textTicketInfo = ((TextView) hasViews.internalFindViewById(R.id.textTicketInfo));
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        buttonFavorites = ((TextView) hasViews.internalFindViewById(R.id.buttonFavorites));
        selectCard = ((SelectItemView) hasViews.internalFindViewById(R.id.selectCard));
        selectProduct = ((SelectItemView) hasViews.internalFindViewById(R.id.selectProduct));
        addMoneyContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.addMoneyContainer));
        matrixTicketContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.matrixTicketContainer));
        selectFrom = ((SelectItemView) hasViews.internalFindViewById(R.id.selectFrom));
        selectTo = ((SelectItemView) hasViews.internalFindViewById(R.id.selectTo));
        addMoneyAmount = ((EditText) hasViews.internalFindViewById(R.id.addMoneyAmount));
        dontHaveCardContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.dontHaveCardContainer));
        dontHaveCardInfoLink = ((ImageView) hasViews.internalFindViewById(R.id.dontHaveCardInfoLink));
        dontHaveCardCheckbox = ((CheckBox) hasViews.internalFindViewById(R.id.dontHaveCardCheckbox));
        {
            // The back button has no field, so it is looked up only to attach its click handler.
            View view = hasViews.internalFindViewById(R.id.headerBackButton);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        FragmentProductAttributes_.this.onHeaderBackPressed();
                    }

                }
                );
            }
        }
        if (dontHaveCardInfoLink!= null) {
            dontHaveCardInfoLink.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentProductAttributes_.this.showNoCardInfo();
                }

            }
            );
        }
        if (selectCard!= null) {
            selectCard.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentProductAttributes_.this.onCardSelectClick();
                }

            }
            );
        }
        if (selectProduct!= null) {
            selectProduct.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentProductAttributes_.this.onProductSelectClick();
                }

            }
            );
        }
        if (selectFrom!= null) {
            selectFrom.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentProductAttributes_.this.onFromSelectClick();
                }

            }
            );
        }
        if (selectTo!= null) {
            selectTo.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentProductAttributes_.this.onToSelectClick();
                }

            }
            );
        }
        if (buttonFavorites!= null) {
            buttonFavorites.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentProductAttributes_.this.onToggleFavoritesClicked();
                }

            }
            );
        }
        if (buttonBasket!= null) {
            buttonBasket.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentProductAttributes_.this.onAddToBasketClicked();
                }

            }
            );
        }
        if (dateButton!= null) {
            dateButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentProductAttributes_.this.onDateButtonClick();
                }

            }
            );
        }
        if (dontHaveCardCheckbox!= null) {
            // The checked state goes through the overridden dontHaveCardCheckedChanged below, so
            // the parent's handler runs on the UI thread after a 50 ms delay, not straight from
            // this callback.
            dontHaveCardCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    FragmentProductAttributes_.this.dontHaveCardCheckedChanged(b);
                }

            }
            );
        }
        // initViews runs only after every field and listener is set, but any field whose id was
        // missing is still null.
        initViews();
    }

    private void injectFragmentArguments_() {
        // If there are no arguments or the key is absent, productGroup keeps its current value,
        // which is null on a fresh instance.
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(PRODUCT_GROUP_ARG)) {
                productGroup = ((ProductGroup) args.getSerializable(PRODUCT_GROUP_ARG));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only firstStart and startDate are saved across recreation; the rest is rebuilt from the
        // arguments and from init_.
        outState.putBoolean("firstStart", firstStart);
        outState.putSerializable("startDate", startDate);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // On a first start there is no bundle, so both fields keep their initial values.
        if (savedInstanceState == null) {
            return ;
        }
        firstStart = savedInstanceState.getBoolean("firstStart");
        // If startDate was null when saved, it comes back as null.
        startDate = ((DateTime) savedInstanceState.getSerializable("startDate"));
    }

    @Override
    public void setCard(final RelatedCard card) {
        // Callers on any thread are allowed, because the parent's setCard is posted to the UI
        // thread with no delay.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentProductAttributes_.super.setCard(card);
            }

        }
        , 0);
    }

    @Override
    public void dontHaveCardCheckedChanged(final boolean isChecked) {
        // Posts the parent's handler to the UI thread 50 ms after the checkbox changes; the new
        // checked value is captured in isChecked.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentProductAttributes_.super.dontHaveCardCheckedChanged(isChecked);
            }

        }
        , 50);
    }

    @Override
    public void loadCards(final int type) {
        // Returns at once, and the parent's loadCards runs on the background executor. A Throwable
        // from it goes to the default uncaught exception handler instead of being lost inside the
        // executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    FragmentProductAttributes_.super.loadCards(type);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Collects the arguments in the inherited args bundle, and build attaches them to a new
     * instance.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentProductAttributes_.FragmentBuilder_, FragmentProductAttributes>
    {


        @Override
        public FragmentProductAttributes build() {
            FragmentProductAttributes_ fragment_ = new FragmentProductAttributes_();
            // The arguments are set before the fragment is attached, so injectFragmentArguments_
            // can read them in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentProductAttributes_.FragmentBuilder_ productGroup(ProductGroup productGroup) {
            args.putSerializable(PRODUCT_GROUP_ARG, productGroup);
            return this;
        }

    }

}
