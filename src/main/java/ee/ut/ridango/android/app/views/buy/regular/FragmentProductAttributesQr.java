/*
 * Lets the user buy several units of the first product in a QR product group, entering an email
 * and seeing the total price, then passes product, email and count to the presenter. The product
 * is fixed in afterInject. updateUnits keeps units between MIN_UNITS and the product's maximum and
 * refreshes the plus and minus buttons, the count and the total together. Toggling the favorite
 * stores the product in the group.
 */
package ee.ut.ridango.android.app.views.buy.regular;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.models.products.Product;
import ee.ut.ridango.android.app.models.products.ProductGroup;
import ee.ut.ridango.android.app.presenters.ProductAttributesPresenter;
import ee.ut.ridango.android.app.views.BaseFragment;
import ee.ut.ridango.android.storage.CacheManager;
import ee.ut.ridango.android.storage.RidangoPrefs_;
import ee.ut.ridango.android.util.Utils;
import ee.ut.ridango.android.util.utils.DrawableUtil;
import ee.ut.ridango.android.util.utils.ToastDisplayer;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import timber.log.Timber;

@EFragment(R.layout.fragment_product_attributes_qr)
public class FragmentProductAttributesQr extends BaseFragment implements ProductAttributesPresenter.ProductAttributesView {
    /**
     * Lower bound for units. The minus button is disabled at this value.
     */
    private static final int MIN_UNITS = 1;

    @ViewById
    TextView title;

    @ViewById
    TextView confirmButtonTitle;

    @FragmentArg
    ProductGroup productGroup;

    @ViewById
    EditText inputEmail;

    @ViewById(R.id.total)
    TextView textAddBasketPrice;

    @Bean
    ProductAttributesPresenter presenter;

    @ViewById
    TextView buttonFavorites;

    @Bean
    CacheManager cache;

    @ViewById
    View containerUnits;

    @ViewById
    TextView textMinus;

    @ViewById
    TextView textPlus;

    @ViewById
    TextView textUnits;

    /**
     * Restored after recreation, so the chosen count survives rotation. It starts at 1.
     */
    @InstanceState
    int units = MIN_UNITS;

    @Pref
    RidangoPrefs_ prefs;

    @Bean
    ToastDisplayer toastDisplayer;

    private Product product;

    public static FragmentProductAttributesQr createInstance(ProductGroup productGroup) {
        return FragmentProductAttributesQr_.builder().productGroup(productGroup).build();
    }

    @AfterInject
    public void afterInject() {
        // The group must contain at least one product, otherwise get(0) throws.
        product = productGroup.getProducts().get(0);
        presenter.setView(this);
    }

    @AfterViews
    public void initViews() {
        if (getView() == null) return;

        title.setText(getString(R.string.title_ticket_attributes));
        confirmButtonTitle.setText(R.string.confirm_tickets);

        Drawable drawable = containerUnits.getBackground();
        // mutate stops the tint from changing other views that share this drawable's state.
        drawable.mutate();
        containerUnits.setBackground(DrawableUtil.getColoredDrawable(drawable, cache.getUiColor()));
        textUnits.setTextColor(cache.getUiColor());

        // Clamps a restored count against the current product before showing it.
        updateUnits(units);

        // firstStart is saved and restored with the instance state, so the stored email fills the
        // field only on the first start and does not overwrite text typed before recreation.
        if (firstStart) inputEmail.setText(prefs.userEmail().get());
        initFavoriteButton();
    }

    private void restoreFromFavorite() {
        if (productGroup.selectedProduct != null && product == null) {
            product = productGroup.selectedProduct;
        }
    }

    private void initFavoriteButton() {
        if (productGroup.isFavorite(getActivity())) {
            buttonFavorites.setText(getString(R.string.remove_from_favorites));
            restoreFromFavorite();
        } else {
            buttonFavorites.setText(getString(R.string.add_ticket_to_favorites));
        }
    }

    /**
     * For example, maxUnits 5 turns 6 into 5 and 0 into 1, then disables plus at 5 and minus at 1.
     * If maxUnits is below 1, the result is maxUnits.
     */
    private void updateUnits(int units) {
        int maxUnits = product.getMaxUnits();
        this.units = Math.min(Math.max(MIN_UNITS, units), maxUnits);

        textMinus.setEnabled(this.units > MIN_UNITS);
        textPlus.setEnabled(this.units < maxUnits);
        textUnits.setText(String.valueOf(this.units));

        updatePriceText(this.units);
    }

    private void updatePriceText(int units) {
        if (product == null) {
            Timber.w("updatePriceText product == null");
            return;
        }

        if (product.hasPrice()) {
            // Total is units times unit price, so 3 units at 2.50 shows 7.50.
            textAddBasketPrice.setText(Utils.formatMoney(units * product.getPrice().floatValue(), prefs));
            textAddBasketPrice.setVisibility(View.VISIBLE);
        } else {
            textAddBasketPrice.setVisibility(View.GONE);
        }
    }

    @Click(R.id.textPlus)
    void incrementAmount() {
        // The field is incremented first, then updateUnits writes the clamped value back. Tapping
        // past the maximum therefore leaves units at the maximum.
        updateUnits(++units);
    }

    @Click(R.id.textMinus)
    void decrementAmount() {
        updateUnits(--units);
    }

    @Click(R.id.buttonFavorites)
    public void onToggleFavoritesClicked() {
        boolean isFavorite = productGroup.isFavorite(getActivity());

        productGroup.selectedProduct = product;
        productGroup.setFavorite(getActivity(), !isFavorite);

        initFavoriteButton();
    }

    @Click(R.id.confirmButton)
    public void onAddToBasketClicked() {
        // String.valueOf turns the editable text into a String even when it is empty.
        presenter.addQrProductToShoppingCart(product, String.valueOf(inputEmail.getText()), units);
    }

    @Override
    public void showErrorMessage(String error) {
        toastDisplayer.showToast(error);
    }
}
