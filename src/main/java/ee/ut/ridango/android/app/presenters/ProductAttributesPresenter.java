/*
 * Validates what the user picked for a product. When the input passes, it packs that input into
 * AddTicketParams and posts an AddTicketsToShoppingCartEvent on the default EventBus. There are
 * two entry points: one for card-bound tickets with an optional amount, zones and start time, and
 * one for QR products sent to an e-mail address. A failed check shows a localized error on the
 * weakly held view and returns without posting. Context and prefs come from BasePresenter.
 */
package ee.ut.ridango.android.app.presenters;

import android.text.TextUtils;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.api.parameters.AddTicketParams;
import ee.ut.ridango.android.app.models.cards.RelatedCard;
import ee.ut.ridango.android.app.models.products.Product;
import ee.ut.ridango.android.app.models.products.ProductGroup;
import ee.ut.ridango.android.app.models.transit.TransitZone;
import ee.ut.ridango.android.util.events.AddTicketsToShoppingCartEvent;
import ee.ut.ridango.android.util.utils.FieldValidator;
import ee.ut.ridango.android.util.utils.TimeUtil;

import java.lang.ref.WeakReference;

import org.androidannotations.annotations.EBean;
import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;

@EBean
public class ProductAttributesPresenter extends BasePresenter {

    /**
     * Held weakly so the presenter does not keep a closed view alive. setView must run before any
     * add call, because showError dereferences this reference.
     */
    private WeakReference<ProductAttributesView> viewReference;

    public void setView(ProductAttributesView view) {
        viewReference = new WeakReference<>(view);
    }

    /**
     * Formats the string resource with the given arguments and shows it only if the view still
     * exists. If the view was collected, the error is dropped.
     */
    private void showError(int resId, Object... msgResArgs) {
        if (viewReference.get() != null)
            viewReference.get().showErrorMessage(context.getString(resId, msgResArgs));
    }

    public void addProductToShoppingCart(ProductGroup productGroup, Product product, RelatedCard relatedCard,
                                            String amount, TransitZone fromZone, TransitZone toZone, String startingDate,
                                            boolean isCardType, DateTime startingDateTime) {
        final AddTicketParams.AddTicketParamsBuilder addTicketParamsBuilder = AddTicketParams.builder();

        // An empty or null amount skips the range check, and no price is sent. A non-empty amount
        // outside the product's add range reports the min, max and currency code and aborts.
        String price = amount;
        if (!TextUtils.isEmpty(price)) {
            boolean isValidAmount = product.isBetweenAddAmount(price);
            if (!isValidAmount) {
                showError(R.string.add_money_hint, product.minAmount, product.maxAmount, prefs.currencyCode().get());
                return;
            } else
                addTicketParamsBuilder.price(price);
        }

        if (relatedCard == null) {
            showError(R.string.validation_choose_card);
            return;
        }

        // Only product groups whose class string contains "M" require both zones. For other groups
        // a missing zone is allowed and is simply left out of the parameters.
        if (productGroup != null && productGroup.productClass !=  null && productGroup.productClass.contains("M")) {
            if (fromZone == null) {
                showError(R.string.validation_choose_from);
                return;
            }

            if (toZone == null) {
                showError(R.string.validation_choose_to);
                return;
            }
        }

        // Optional fields are set only when present, so the builder keeps its defaults for the
        // rest.
        if (startingDateTime != null) {
            addTicketParamsBuilder.starting(TimeUtil.formatDateParam(startingDateTime));
        }
        if (fromZone != null) {
            addTicketParamsBuilder.startZoneId(String.valueOf(fromZone.zone_id));
        }
        if (toZone != null) {
            addTicketParamsBuilder.endZoneId(String.valueOf(toZone.zone_id));
        }

        // A card-type ticket is marked with "S"; otherwise no card type is set.
        if (isCardType) {
            addTicketParamsBuilder.cardType("S");
        }

        // Product, card and region are always set here. relatedCard is known to be non-null
        // because of the check above.
        addTicketParamsBuilder.productId(product.getId());
        addTicketParamsBuilder.relatedCardId(relatedCard.id);
        addTicketParamsBuilder.regionId(prefs.regionId().get());
        AddTicketParams addTicketParams = addTicketParamsBuilder.build();
        // Posting the event is the only output; the subscriber of this event performs the cart
        // request.
        EventBus.getDefault().post(new AddTicketsToShoppingCartEvent(addTicketParams));
    }

    public void addQrProductToShoppingCart(Product product, String recipient, int units) {
        final AddTicketParams.AddTicketParamsBuilder addTicketParamsBuilder = AddTicketParams.builder();

        // The e-mail address is the only input checked for QR products; units are passed through
        // as given.
        if (!FieldValidator.isValidEmail(recipient)) {
            showError(R.string.error_notvalid_email);
            return;
        }

        addTicketParamsBuilder.productId(product.getId())
                              .units(units)
                              .email(recipient)
                              .regionId(prefs.regionId().get());

        AddTicketParams addTicketParams = addTicketParamsBuilder.build();
        EventBus.getDefault().post(new AddTicketsToShoppingCartEvent(addTicketParams));
    }

    /**
     * Implemented by the screen that shows validation errors.
     */
    public interface ProductAttributesView {
        void showErrorMessage(String message);
    }
}
