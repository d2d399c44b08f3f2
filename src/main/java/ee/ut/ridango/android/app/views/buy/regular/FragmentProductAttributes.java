/*
 * Lets the user choose a card, a product, start and end stops and a start date for one product
 * group, then passes the choice to the presenter to add to the shopping cart. The choices live in
 * four private fields plus startDate. setCard, setProduct and setZone, the background card lookup
 * and onDateSet all end by calling initViews, which rebuilds every label from those fields.
 * initViews is therefore the single render point and must cope with being called before the views
 * exist. The "don't have card" checkbox switches the card type mask to the voucher bit 4, and
 * favorites copy the current selection into the product group and restore it from there.
 */
package ee.ut.ridango.android.app.views.buy.regular;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.api.requests.GetRelatedCards;
import ee.ut.ridango.android.app.models.cards.RelatedCard;
import ee.ut.ridango.android.app.models.countries.Region;
import ee.ut.ridango.android.app.models.products.Product;
import ee.ut.ridango.android.app.models.products.ProductGroup;
import ee.ut.ridango.android.app.models.transit.TransitStop;
import ee.ut.ridango.android.app.models.transit.TransitZone;
import ee.ut.ridango.android.app.presenters.ProductAttributesPresenter;
import ee.ut.ridango.android.app.views.ActivityMain;
import ee.ut.ridango.android.app.views.BaseFragment;
import ee.ut.ridango.android.app.views.buy.FragmentShoppingCart;
import ee.ut.ridango.android.storage.CacheManager;
import ee.ut.ridango.android.storage.RidangoPrefs_;
import ee.ut.ridango.android.util.Utils;
import ee.ut.ridango.android.util.events.OpenFragmentSelectCardEvent;
import ee.ut.ridango.android.util.events.OpenFragmentSelectProductEvent;
import ee.ut.ridango.android.util.events.OpenFragmentSelectZoneEvent;
import ee.ut.ridango.android.util.utils.TimeUtil;
import ee.ut.ridango.android.util.utils.ToastDisplayer;
import ee.ut.ridango.android.widgets.DatePickerFragment;
import ee.ut.ridango.android.widgets.SelectItemView;

import java.util.Calendar;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.joda.time.DateTime;

@EFragment(R.layout.fragment_product_attributes)
public class FragmentProductAttributes extends BaseFragment
    implements ProductAttributesPresenter.ProductAttributesView, DatePickerFragment.DateSetListener {
  /**
   * Tag under which the date picker dialog is shown in the activity's fragment manager.
   */
  private static final String TAG_DATE_PICKER_DIALOG =
      FragmentProductAttributes.class.getName() + ".TAG_DATE_PICKER_DIALOG";

  @ViewById
  TextView title;

  @FragmentArg
  ProductGroup productGroup;

  @ViewById
  SelectItemView selectFrom;

  @ViewById
  SelectItemView selectTo;

  @ViewById
  SelectItemView selectProduct;

  @ViewById
  SelectItemView selectCard;

  @ViewById
  EditText addMoneyAmount;

  @ViewById
  LinearLayout addMoneyContainer;

  @ViewById
  LinearLayout matrixTicketContainer;

  @ViewById
  View buttonBasket;

  @Bean
  ToastDisplayer toastDisplayer;

  @Bean
  ProductAttributesPresenter presenter;

  @ViewById
  TextView buttonFavorites;

  @Bean
  CacheManager cache;

  @ViewById
  TextView textTicketInfo;

  @ViewById
  CheckBox dontHaveCardCheckbox;

  @ViewById
  RelativeLayout dontHaveCardContainer;

  @ViewById
  View containerDatePicker;

  @ViewById
  View dateButton;

  @ViewById
  ImageView dontHaveCardInfoLink;

  @ViewById
  TextView dateButtonText;

  @InstanceState
  DateTime startDate = DateTime.now();

  @Pref
  RidangoPrefs_ prefs;

  /**
   * Current selection, where null means not chosen yet. initViews renders these fields and
   * onAddToBasketClicked sends them.
   */
  private Product product;
  private TransitStop fromStop;
  private TransitStop toStop;
  private RelatedCard card;

  /**
   * The builder stores the group as a fragment argument, which is injected into productGroup
   * before afterInject runs.
   */
  public static FragmentProductAttributes createInstance(ProductGroup productGroup) {
    return FragmentProductAttributes_.builder().productGroup(productGroup).build();
  }

  /**
   * Runs on the UI thread because loadCards calls it from a background thread. Assigning the card
   * and re-rendering therefore happen as a posted UI task.
   */
  @UiThread
  public void setCard(RelatedCard card) {
    this.card = card;
    initViews();
  }

  public void setProduct(Product product) {
    this.product = product;
    initViews();
  }

  /**
   * zoneType must be non-null, because equals is called on it. A value other than "from" or "to"
   * changes no stop but still re-renders.
   */
  public void setZone(String zoneType, TransitStop stop) {
    if (zoneType.equals("from")) fromStop = stop;
    if (zoneType.equals("to")) toStop = stop;
    initViews();
  }

  @AfterInject
  public void afterInject() {
    // Preselect the product when the group has only one
    if (productGroup.getProducts().size() == 1) {
      setProduct(productGroup.getProducts().get(0));
    }
    // Registers this fragment as the presenter's view so showErrorMessage receives its errors.
    presenter.setView(this);
  }

  @AfterViews
  public void initViews() {
    // There is no view before creation or after it is destroyed, so the setters can be called at
    // any time without touching null views.
    if (getView() == null) return;

    title.setText(getString(R.string.title_ticket_attributes));

    // Goes before the card, product and stop rendering because restoreFromFavorite may fill those
    // fields from the saved favorite.
    initFavoriteButton();

    // Goes before the card block because the checkbox state picks both the card label and the mask
    // used for loading.
    initDontHaveCardCheckbox();

    if (card != null) {
      // A checked checkbox shows the card's email, otherwise its name.
      selectCard.setText(dontHaveCardCheckbox.isChecked() ? card.email : card.name);
    } else {
      // Without a card, a background lookup starts. If it finds a match, setCard re-enters
      // initViews. If nothing matches, card stays null and every later render starts the lookup
      // again.
      int cardTypeMask = dontHaveCardCheckbox.isChecked() ? 4 : productGroup.getCardTypeMask();
      loadCards(cardTypeMask);
    }

    if (product != null) {
      buttonBasket.setEnabled(true);
      selectProduct.setText(product.toString());

      // The price label stays empty when the product has no price.
      String price = "";
      if (product.price != null) {
        price = Utils.formatMoney(product.price.floatValue(), prefs);
      }

      // In the Gotland region the price is never put on the product selector.
      if (!Region.isGotland(cache.getCurrentRegion())) {
        selectProduct.setPrice(price);
      }

      // The date picker appears only for products that need a manual date.
      containerDatePicker.setVisibility(product.hasManualDateSelection() ? View.VISIBLE : View.GONE);
      dateButtonText.setText(TimeUtil.formatDatePickerTime(startDate));
    } else {
      buttonBasket.setEnabled(false);
      int stringId = productGroup.productType.equals("W") ? R.string.select_amount : R.string.select_ticket;
      selectProduct.setText(getString(stringId));
    }

    // The product selector is hidden only when the Gotland region and product type "W" coincide.
    // Otherwise it is shown again, which undoes an earlier hide.
    if (Region.isGotland(cache.getCurrentRegion()) && selectProduct != null &&
            productGroup.productType.equals("W")) {
      selectProduct.setVisibility(View.GONE);
    } else {
      selectProduct.setVisibility(View.VISIBLE);
    }



    if (fromStop != null) {
      selectFrom.setText(fromStop.name);
    } else {
      selectFrom.setText(getString(R.string.select_from));
    }

    if (toStop != null) {
      selectTo.setText(toStop.name);
    } else {
      selectTo.setText(getString(R.string.select_to));
    }

    // The add-money fields appear only when the type is "W" and the group has load money.
    if (productGroup.productType.equals("W") && productGroup.hasLoadMoney()) {
      initAddMoneyFields();
    }

    // The matrix fields appear when productClass contains "M". A null class is skipped.
    if (productGroup.productClass != null && productGroup.productClass.contains("M")) {
      initMatrixFields();
    }
  }

  /**
   * Once the shopping cart fragment exists, the checkbox is set to the cart's voucher state and
   * disabled. The isEnabled test means this happens only once per view, because the first pass
   * disables it.
   */
  private void initDontHaveCardCheckbox() {
    if (getActivity() instanceof ActivityMain) {
      FragmentShoppingCart fragmentShoppingCart = ((ActivityMain) getActivity()).getFragmentShoppingCart();
      if (fragmentShoppingCart != null && dontHaveCardCheckbox.isEnabled()) {
        dontHaveCardCheckbox.setChecked(fragmentShoppingCart.isVoucherCart);
        dontHaveCardCheckbox.setEnabled(false);
      }
    }

    // If the current region does not support vouchers, the total card type mask for the product does not contain
    // the voucher mask or products in this group do not support vouchers
    if (!cache.getCurrentRegion().voucherEnabled() ||
    (productGroup.getCardTypeMask() & 4) == 0 ||
    productGroup.getProducts().isEmpty() ||
    productGroup.getProducts().get(0).isDisabledForVoucher()) {
      dontHaveCardContainer.setVisibility(View.GONE);
    }
  }

  /**
   * The OK button records that the info was read, so checking the box later no longer opens the
   * dialog by itself.
   */
  @Click(R.id.dontHaveCardInfoLink)
  public void showNoCardInfo() {
     // Explain what vouchers are
    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
    builder.setTitle(R.string.don_t_have_card);
    builder.setMessage(R.string.voucherinfo_message);
    builder.setPositiveButton(
        "OK",
        new DialogInterface.OnClickListener(){
          @Override
          public void onClick(DialogInterface dialogInterface, int pos) {
            prefs.dontHaveCardInfoRead().put(true);
          }
        });
    builder.create().show();
  }

  /**
   * Posted to the UI thread with a 50 ms delay. For example, a current card with type bit 2, when
   * checking the box gives mask 4, makes 2 & 4 == 0, so a matching card is loaded.
   */
  @CheckedChange(R.id.dontHaveCardCheckbox)
  @UiThread(delay = 50)
  public void dontHaveCardCheckedChanged(boolean isChecked) {
    if (isChecked && !prefs.dontHaveCardInfoRead().getOr(false)) {
      showNoCardInfo();
    }
    int cardTypeMask = isChecked ? 4 : productGroup.getCardTypeMask();
    if (card == null || (card.getTypeBitValue() & cardTypeMask) == 0) {
        loadCards(cardTypeMask);
    }
  }

  /**
   * Fills only empty fields, so choices made in this session win over the saved favorite.
   * setProduct calls initViews again. That nested pass sees product already set and does not
   * recurse further.
   */
  private void restoreFromFavorite() {
    if (productGroup.selectedCard != null && card == null) {
      card = productGroup.selectedCard;
    }
    if (productGroup.selectedFromStop != null && fromStop == null) {
      fromStop = productGroup.selectedFromStop;
    }
    if (productGroup.selectedToStop != null && toStop == null) {
      toStop = productGroup.selectedToStop;
    }
    if (productGroup.selectedProduct != null && product == null) {
      setProduct(productGroup.selectedProduct);
    }
  }

  /**
   * Runs off the UI thread and calls GetRelatedCards synchronously. It takes the first related
   * card whose type bit matches the mask and that does not equal the current card. A null list
   * changes nothing.
   */
  @Background
  public void loadCards(int cardTypeMask) {
    if (getContext() == null) return;

    List<RelatedCard> relatedCards = GetRelatedCards.start(getContext());
    if (relatedCards != null) {
      for (RelatedCard relatedCard : relatedCards) {
        if ((relatedCard.getTypeBitValue() & cardTypeMask) != 0 && !relatedCard.equals(card)) {
          setCard(relatedCard);
          break;
        }
      }
    }
  }

  /**
   * Called on every render, so a favorite group keeps refilling any selection that is still empty.
   */
  private void initFavoriteButton() {
    if (productGroup.isFavorite(getActivity())) {
      buttonFavorites.setText(getString(R.string.remove_from_favorites));
      restoreFromFavorite();
    } else {
      buttonFavorites.setText(getString(R.string.add_ticket_to_favorites));
    }
  }

  /**
   * Without a product, or with either bound missing, the hint is just the currency code. With both
   * bounds, the hint is formatted from minAmount, maxAmount and the currency code.
   */
  private void initAddMoneyFields() {
    addMoneyContainer.setVisibility(View.VISIBLE);

    String hint = prefs.currencyCode().get();
    if (product != null && product.minAmount != null && product.maxAmount != null) {
      hint = getString(R.string.add_money_hint, product.minAmount, product.maxAmount, prefs.currencyCode().get());
    }
    addMoneyAmount.setHint(hint);
  }

  private void initMatrixFields() {
    matrixTicketContainer.setVisibility(View.VISIBLE);
  }

  /**
   * The card picker receives the voucher mask 4 when the checkbox is checked, otherwise the
   * group's own mask.
   */
  @Click(R.id.selectCard)
  public void onCardSelectClick() {
    bus.post(new OpenFragmentSelectCardEvent(
        dontHaveCardCheckbox.isChecked() ?
            4 : productGroup.getCardTypeMask()));
  }

  @Click(R.id.selectProduct)
  public void onProductSelectClick() {
    bus.post(new OpenFragmentSelectProductEvent(productGroup));
  }

  @Click(R.id.selectFrom)
  public void onFromSelectClick() {
    bus.post(new OpenFragmentSelectZoneEvent("from"));
  }

  @Click(R.id.selectTo)
  public void onToSelectClick() {
    bus.post(new OpenFragmentSelectZoneEvent("to"));
  }

  /**
   * The selection is copied into the group before setFavorite, so a group marked as favorite
   * carries it. Removing the favorite also overwrites these fields with the current selection.
   */
  @Click(R.id.buttonFavorites)
  public void onToggleFavoritesClicked() {
    boolean isFavorite = productGroup.isFavorite(getActivity());

    // Store the current selection in the group before toggling the favorite
    productGroup.selectedCard = card;
    productGroup.selectedFromStop = fromStop;
    productGroup.selectedToStop = toStop;
    productGroup.selectedProduct = product;

    productGroup.setFavorite(getActivity(), !isFavorite);

    initFavoriteButton();
  }

  @Click(R.id.buttonBasket)
  public void onAddToBasketClicked() {
    // The basket button is also disabled while product is null.
    if (product == null) return;

    String addMoneyAmountString = addMoneyAmount.getText().toString();

    // A stop that was not chosen gives a null zone.
    TransitZone fromZone = fromStop == null ? null : fromStop.zone;
    TransitZone toZone = toStop == null ? null : toStop.zone;

    presenter.addProductToShoppingCart(
        productGroup, product, card, addMoneyAmountString, fromZone, toZone, productGroup.productType,
        dontHaveCardCheckbox.isChecked(), startDate);
  }

  @Override
  public void showErrorMessage(String error) {
    toastDisplayer.showToast(error);
  }

  @Click(R.id.dateButton)
  public void onDateButtonClick() {
    if (getActivity() == null) {
      return;
    }

    // The second argument is the start of today in milliseconds, used as the picker's lower bound.
    DatePickerFragment dialog = DatePickerFragment.newInstance(startDate,
        DateTime.now().withTimeAtStartOfDay().getMillis());
    dialog.setListener(this);
    dialog.show(getActivity().getSupportFragmentManager(), TAG_DATE_PICKER_DIALOG);
  }

  @Override
  public void onDateSet(Calendar calendar) {
    // Only the date parts of the processed value are copied into startDate. initViews then shows
    // the new date.
    DateTime processed = TimeUtil.processDatePickerTime(calendar, 70);
    startDate = startDate.withDate(processed.getYear(), processed.getMonthOfYear(), processed.getDayOfMonth());
    initViews();
  }
}
