/*
 * Extends FragmentProductAttributesQr with the wiring its annotations describe. onCreate injects
 * prefs, beans, the productGroup argument and saved state, then calls afterInject. When the view
 * is created, onViewChanged binds the view fields, attaches the click handlers and calls
 * initViews. onDestroyView clears those references. firstStart and units are written to and read
 * from the instance state bundle, and the builder puts the group into the arguments bundle.
 */
package ee.ut.ridango.android.app.views.buy.regular;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.models.products.ProductGroup;
import ee.ut.ridango.android.app.presenters.ProductAttributesPresenter_;
import ee.ut.ridango.android.storage.CacheManager_;
import ee.ut.ridango.android.storage.RidangoPrefs_;
import ee.ut.ridango.android.util.utils.ToastDisplayer_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentProductAttributesQr_
        extends FragmentProductAttributesQr
        implements HasViews, OnViewChangedListener {

  /**
   * The same key is used when writing the argument in the builder and when reading it in
   * injectFragmentArguments_.
   */
  public static final String PRODUCT_GROUP_ARG = "productGroup";

  private View contentView_;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Makes this fragment's notifier current while init_ registers its listener, then puts the
    // previous one back so other fragments are unaffected.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T extends View> T internalFindViewById(int id) {
    // Returns null before onCreateView and after onDestroyView.
    return (contentView_ == null ? null : (T) contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      // Inflates the QR layout only when the superclass supplies no view.
      contentView_ = inflater.inflate(R.layout.fragment_product_attributes_qr, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Drops every view reference so the fragment holds no views after they are destroyed. It must
    // list each field that onViewChanged binds.
    contentView_ = null;
    textAddBasketPrice = null;
    confirmButtonTitle = null;
    inputEmail = null;
    title = null;
    buttonFavorites = null;
    containerUnits = null;
    textMinus = null;
    textPlus = null;
    textUnits = null;
  }

  /**
   * Prefs, the argument and the beans are set before saved state is restored and before
   * afterInject, which reads productGroup and hands itself to the presenter.
   */
  private void init_(Bundle savedInstanceState) {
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
  public void onViewCreated(final View view, final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Passes this fragment to onViewChanged, which binds the views and renders.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    textAddBasketPrice = (TextView) hasViews.internalFindViewById(R.id.total);
    confirmButtonTitle = (TextView) hasViews.internalFindViewById(R.id.confirmButtonTitle);
    inputEmail = (EditText) hasViews.internalFindViewById(R.id.inputEmail);
    title = (TextView) hasViews.internalFindViewById(R.id.title);
    buttonFavorites = (TextView) hasViews.internalFindViewById(R.id.buttonFavorites);
    containerUnits = hasViews.internalFindViewById(R.id.containerUnits);
    textMinus = (TextView) hasViews.internalFindViewById(R.id.textMinus);
    textPlus = (TextView) hasViews.internalFindViewById(R.id.textPlus);
    textUnits = (TextView) hasViews.internalFindViewById(R.id.textUnits);
    // The back and confirm buttons need no field, only a click listener.
    View view_headerBackButton = hasViews.internalFindViewById(R.id.headerBackButton);
    View view_confirmButton = hasViews.internalFindViewById(R.id.confirmButton);
    if (view_headerBackButton != null) {
      view_headerBackButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          FragmentProductAttributesQr_.this.onHeaderBackPressed();
        }
      });
    }
    if (textPlus != null) {
      textPlus.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          FragmentProductAttributesQr_.this.incrementAmount();
        }
      });
    }
    if (textMinus != null) {
      textMinus.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          FragmentProductAttributesQr_.this.decrementAmount();
        }
      });
    }
    if (buttonFavorites != null) {
      buttonFavorites.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          FragmentProductAttributesQr_.this.onToggleFavoritesClicked();
        }
      });
    }
    if (view_confirmButton != null) {
      view_confirmButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          FragmentProductAttributesQr_.this.onAddToBasketClicked();
        }
      });
    }
    // Called last, so all view fields and listeners exist before rendering.
    initViews();
  }

  private void injectFragmentArguments_() {
    Bundle args_ = getArguments();
    if (args_ != null) {
      // Without this key productGroup stays null, and afterInject then throws when it reads the
      // products.
      if (args_.containsKey(PRODUCT_GROUP_ARG)) {
        productGroup = ((ProductGroup) args_.getSerializable(PRODUCT_GROUP_ARG));
      }
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // The keys must match those read in restoreSavedInstanceState_.
    outState.putBoolean("firstStart", firstStart);
    outState.putInt("units", units);
  }

  private void restoreSavedInstanceState_(Bundle savedInstanceState) {
    // On a first start there is no bundle, so the field initializers keep their values.
    if (savedInstanceState == null) {
      return;
    }
    firstStart = savedInstanceState.getBoolean("firstStart");
    units = savedInstanceState.getInt("units");
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<FragmentBuilder_, FragmentProductAttributesQr> {

    @Override
    public FragmentProductAttributesQr build() {
      FragmentProductAttributesQr_ fragment_ = new FragmentProductAttributesQr_();
      // args is the bundle that productGroup(...) filled before build.
      fragment_.setArguments(args);
      return fragment_;
    }

    public FragmentBuilder_ productGroup(ProductGroup productGroup) {
      // Stored as a Serializable, so the group is copied through the bundle rather than shared by
      // reference once the fragment is recreated.
      args.putSerializable(PRODUCT_GROUP_ARG, productGroup);
      return this;
    }
  }
}
