/*
 * Wires up the ticket product selection screen for one intercity trip: it creates the preferences,
 * reads trip, zones and calendar from the arguments, gets the cache, adapter and presenter
 * instances, and binds the layout's views and click handlers. onCreate runs init_ before the base
 * onCreate, so afterInject already has its presenter; onViewCreated then fires onViewChanged,
 * which binds views and calls afterViews. Each method that touches views and may be called off the
 * main thread is routed through UiThreadExecutor. FragmentBuilder_ puts the four arguments into
 * the bundle the new fragment reads back.
 */
package ee.ut.ridango.android.app.views.buy.intercity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.adapters.IntercitySelectProductsAdapter_;
import ee.ut.ridango.android.app.models.IntercityProductSeatsLeft;
import ee.ut.ridango.android.app.models.intercity.IntercityProduct;
import ee.ut.ridango.android.app.models.intercity.IntercityTrip;
import ee.ut.ridango.android.app.models.intercity.IntercityTripDetails;
import ee.ut.ridango.android.app.models.intercity.IntercityZone;
import ee.ut.ridango.android.app.presenters.IntercitySelectProductPresenter_;
import ee.ut.ridango.android.storage.CacheManager_;
import ee.ut.ridango.android.storage.RidangoPrefs_;
import ee.ut.ridango.android.widgets.ColoredButton;

import java.util.ArrayList;
import java.util.Calendar;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentIntercitySelectProduct_
  extends FragmentIntercitySelectProduct
  implements HasViews, OnViewChangedListener
{

  /**
   * Bundle keys shared by the builder setters and injectFragmentArguments_; both sides must use
   * the same constant or the field stays unset.
   */
  public final static String TRIP_ARG = "trip";
  public final static String START_ZONE_ARG = "startZone";
  public final static String END_ZONE_ARG = "endZone";
  public final static String CALENDAR_ARG = "calendar";
  private View contentView_;
  /**
   * Holds the listeners registered while init_ runs and notifies them once the view exists.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Makes this fragment's notifier the current one so registerOnViewChangedListener in init_
    // attaches to it; the previous notifier is put back afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Runs before super.onCreate, so the base onCreate, which registers on EventBus, already finds
    // every field injected.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @SuppressWarnings({
    "unchecked"
  })
  @Override
  public<T extends View> T internalFindViewById(int id) {
    // With no content view every lookup yields null, and onViewChanged leaves fields null and
    // skips listeners.
    if (contentView_ == null) {
      return null;
    }
    return ((T) contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The layout is only inflated here when the base class supplied no view of its own.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_buy_intercity_select_product, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clearing the view references lets the destroyed hierarchy be collected while the fragment
    // lives on; onViewChanged fills them again for the next view.
    contentView_ = null;
    title = null;
    date = null;
    tripShortName = null;
    operator = null;
    seatsRemaining = null;
    total = null;
    selectedCard = null;
    continueButton = null;
    listView = null;
    productsDisabledOverlay = null;
    loadingIndicator = null;
  }

  private void init_(Bundle savedInstanceState) {
    // Preferences are created first so that afterInject and later steps can read them.
    prefs = new RidangoPrefs_(getActivity());
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectFragmentArguments_();
    cache = CacheManager_.getInstance_(getActivity());
    adapter = IntercitySelectProductsAdapter_.getInstance_(getActivity());
    presenter = IntercitySelectProductPresenter_.getInstance_(getActivity());
    // Restored before afterInject so that it already sees the saved firstStart value.
    restoreSavedInstanceState_(savedInstanceState);
    afterInject();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Triggers onViewChanged on this fragment, which binds views and ends in afterViews.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    title = ((TextView) hasViews.internalFindViewById(R.id.title));
    date = ((TextView) hasViews.internalFindViewById(R.id.date));
    tripShortName = ((TextView) hasViews.internalFindViewById(R.id.tripShortName));
    operator = ((TextView) hasViews.internalFindViewById(R.id.operator));
    seatsRemaining = ((TextView) hasViews.internalFindViewById(R.id.seatsRemaining));
    total = ((TextView) hasViews.internalFindViewById(R.id.total));
    selectedCard = ((TextView) hasViews.internalFindViewById(R.id.selectedCard));
    continueButton = ((ColoredButton) hasViews.internalFindViewById(R.id.continueButton));
    listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
    // Stored as a plain View because only its visibility is changed.
    productsDisabledOverlay = hasViews.internalFindViewById(R.id.productsDisabledOverlay);
    loadingIndicator = ((ProgressBar) hasViews.internalFindViewById(R.id.loadingIndicator));
    // The back, trip info and card buttons are looked up only to attach click handlers and are not
    // kept in fields.
    View view_headerBackButton = hasViews.internalFindViewById(R.id.headerBackButton);
    View view_tripInfoButton = hasViews.internalFindViewById(R.id.tripInfoButton);
    View view_selectCardButton = hasViews.internalFindViewById(R.id.selectCardButton);
    if (view_headerBackButton!= null) {
      view_headerBackButton.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          FragmentIntercitySelectProduct_.this.onHeaderBackPressed();
        }

      }
      );
    }
    if (view_tripInfoButton!= null) {
      view_tripInfoButton.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          FragmentIntercitySelectProduct_.this.openTripDetails();
        }

      }
      );
    }
    if (view_selectCardButton!= null) {
      view_selectCardButton.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          FragmentIntercitySelectProduct_.this.onSelectCard();
        }

      }
      );
    }
    // The continue button is both kept in a field and given its click handler, so the base class
    // can enable and disable it.
    if (continueButton!= null) {
      continueButton.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          FragmentIntercitySelectProduct_.this.onContinueClick();
        }

      }
      );
    }
    // Called last so afterViews sees every bound view and click listener.
    afterViews();
  }

  private void injectFragmentArguments_() {
    Bundle args = getArguments();
    // A missing bundle or key leaves the matching field at null, and afterViews dereferences trip
    // and calendar, so both must be given.
    if (args!= null) {
      if (args.containsKey(TRIP_ARG)) {
        trip = ((IntercityTrip) args.getSerializable(TRIP_ARG));
      }
      if (args.containsKey(START_ZONE_ARG)) {
        startZone = ((IntercityZone) args.getSerializable(START_ZONE_ARG));
      }
      if (args.containsKey(END_ZONE_ARG)) {
        endZone = ((IntercityZone) args.getSerializable(END_ZONE_ARG));
      }
      if (args.containsKey(CALENDAR_ARG)) {
        calendar = ((Calendar) args.getSerializable(CALENDAR_ARG));
      }
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Only firstStart is kept across recreation; trip, zones and calendar come back from the
    // arguments.
    outState.putBoolean("firstStart", firstStart);
  }

  private void restoreSavedInstanceState_(Bundle savedInstanceState) {
    if (savedInstanceState == null) {
      return ;
    }
    firstStart = savedInstanceState.getBoolean("firstStart");
  }

  @Override
  public void setProducts(final ArrayList<IntercityProduct> products) {
    // The presenter may call this from a background thread; the list update then runs on the UI
    // thread with no delay.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        FragmentIntercitySelectProduct_.super.setProducts(products);
      }

    }
    , 0);
  }

  @Override
  public void setSeatsLeft(final IntercityProductSeatsLeft seatsLeft) {
    // Moves the seat count update onto the UI thread before it writes seatsRemaining and
    // recomputes the total.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        FragmentIntercitySelectProduct_.super.setSeatsLeft(seatsLeft);
      }

    }
    , 0);
  }

  @Override
  public void setTripDetails(final IntercityTripDetails tripDetails) {
    // Moves the trip details update onto the UI thread before the operator name is written.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        FragmentIntercitySelectProduct_.super.setTripDetails(tripDetails);
      }

    }
    , 0);
  }

  @Override
  void updateProductsTotal() {
    // EventBus handlers and the base class both call this; routing through the UI thread means the
    // total, continue button and adapter refresh are only touched there.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        FragmentIntercitySelectProduct_.super.updateProductsTotal();
      }

    }
    , 0);
  }

  @Override
  public void onProductsAddedToCart(final String shoppingCartId) {
    // Moves the cart completion onto the UI thread before continueButton is enabled again and the
    // cart id is posted.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        FragmentIntercitySelectProduct_.super.onProductsAddedToCart(shoppingCartId);
      }

    }
    , 0);
  }

  public static class FragmentBuilder_
    extends FragmentBuilder<FragmentBuilder_, FragmentIntercitySelectProduct>
  {


    @Override
    public FragmentIntercitySelectProduct build() {
      // The builder's accumulated argument bundle becomes the fragment's arguments, read back by
      // injectFragmentArguments_ in onCreate.
      FragmentIntercitySelectProduct_ fragment = new FragmentIntercitySelectProduct_();
      fragment.setArguments(args);
      return fragment;
    }

    public FragmentBuilder_ trip(IntercityTrip trip) {
      args.putSerializable(TRIP_ARG, trip);
      return this;
    }

    public FragmentBuilder_ startZone(IntercityZone startZone) {
      args.putSerializable(START_ZONE_ARG, startZone);
      return this;
    }

    public FragmentBuilder_ endZone(IntercityZone endZone) {
      args.putSerializable(END_ZONE_ARG, endZone);
      return this;
    }

    public FragmentBuilder_ calendar(Calendar calendar) {
      args.putSerializable(CALENDAR_ARG, calendar);
      return this;
    }

  }

}
