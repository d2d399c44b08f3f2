/*
 * Shows one ticket's details: a title, an image, and a column of text lines appended to container
 * in a fixed order. The image is either a QR code built from the card id or a tinted ticket icon.
 * createInstance hands the ticket and its voucher tickets straight to fields, and afterViews reads
 * them once the views are bound. Cached data feeds the screen: the price list to find the ticket's
 * product, the current region for its timezone and Gotland check, and the UI color for the icon.
 */
package ee.ut.ridango.android.app.views.mytickets;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.api.responses.PriceListResponse;
import ee.ut.ridango.android.app.models.countries.Region;
import ee.ut.ridango.android.app.models.mytickets.Ticket;
import ee.ut.ridango.android.app.models.products.Product;
import ee.ut.ridango.android.app.models.products.ProductCategory;
import ee.ut.ridango.android.app.models.products.ProductGroup;
import ee.ut.ridango.android.app.views.BaseFragment;
import ee.ut.ridango.android.storage.CacheManager;
import ee.ut.ridango.android.storage.RidangoPrefs_;
import ee.ut.ridango.android.util.Utils;
import ee.ut.ridango.android.util.utils.DrawableUtil;
import ee.ut.ridango.android.util.utils.QRCodeUtils;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.fragment_ticket_details)
public class FragmentTicketDetails extends BaseFragment {
    @Bean
    CacheManager cache;

    @Pref
    RidangoPrefs_ prefs;

    @ViewById
    TextView title;

    @ViewById
    ImageView imageView;

    @ViewById
    LinearLayout container;

    @ViewById
    TextView externalCodeText;

    @ViewById
    TextView textValidateQR;

    private Ticket ticket;
    private ArrayList<Ticket> voucherTickets;

    /**
     * Returns the FragmentTicketDetails_ subclass, because only it binds the views and calls
     * afterViews.
     */
    public static FragmentTicketDetails createInstance(Ticket ticket, ArrayList<Ticket> voucherTickets) {
        FragmentTicketDetails fragment = new FragmentTicketDetails_();
        fragment.ticket = ticket;
        fragment.voucherTickets = voucherTickets;
        return fragment;
    }

    @AfterViews
    public void afterViews() {
        // Stops with an empty screen when no ticket was set or the fragment is no longer attached
        // to a context.
        if (this.ticket == null || getContext() == null) {
            return;
        }

        title.setText(ticket.toString());

        // A QR ticket shows its card id as a QR code and shows the validation hint. Any other
        // ticket shows the generic icon and hides the hint.
        boolean isQrTicket = Utils.isQrTicket(ticket, cache);
        if (isQrTicket) {
            generateQRCode(ticket.cardId);
            textValidateQR.setVisibility(View.VISIBLE);
        } else  {
            textValidateQR.setVisibility(View.GONE);

            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_ticket_details);
            if (drawable != null) {
                // mutate gives this drawable its own state, so coloring it does not recolor other
                // uses of the same resource.
                drawable.mutate();
                DrawableUtil.getColoredDrawable(drawable, cache.getUiColor());
                imageView.setImageDrawable(drawable);
            }
        }

        // The booking number line stays hidden unless externalCode has text.
        if (ticket.externalCode != null && !ticket.externalCode.isEmpty()) {
            externalCodeText.setVisibility(View.VISIBLE);
            externalCodeText.setText(String.format(getString(R.string.booking_number_s), ticket.externalCode));
        }

        // Only this line is bold; for example, zones A and C give the heading A - C.
        if (ticket.startZone != null && ticket.endZone != null) {
            addInfoView(ticket.startZone + " - " + ticket.endZone, true);
        }

        // The product lookup runs only for tickets with a departure date. A positive
        // departureTimeMin wins and shows the exact time in the current region's timezone.
        // Otherwise the activation start is shown only when the product needs a manually chosen
        // date, and nothing is added if the product is not in the cached price list.
        if (ticket.getDepartureDateDate() != null) {
            Product product = getProductForTicket(ticket);
            if (ticket.departureTimeMin > 0) {
                // If has departure date, show exact activation start time
                addInfoView(getString(R.string.departure_)
                        + " "
                        + ticket.getDepartureDateAndTime(cache.getCurrentRegion().timezone),
                        false);
            } else if (product != null && product.hasManualDateSelection()) {
                // If manual date is required and ticket has no departureTimeMin, show date
                addInfoView(getString(R.string.text_ticket_active_from, ticket.getActivationStartString()), false);
            }
        }
        if (ticket.startDate != null && ticket.endDate != null) {
            addInfoView(ticket.startDate + " - " + ticket.endDate, false);
        }
        // Units left are shown for QR tickets with a positive initial count outside Gotland. For
        // example, units 3 and initialUnits 10 are passed to the units_left string in that order.
        if (ticket.initialUnits > 0 && Utils.isQrTicket(ticket, cache) && !Region.isGotland(cache.getCurrentRegion())) {
            addInfoView(getString(R.string.units_left,  ticket.units, ticket.initialUnits), false);
        } else if (ticket.units > 0) {
        }
        if (ticket.price != null) {
            addInfoView(getString(R.string.price) + " " + Utils.formatMoney(ticket.price.floatValue(), prefs), false);
        }
        String purchaseSubtitle = ticket.getTimestampString();
        if (!TextUtils.isEmpty(purchaseSubtitle)) {
            addInfoView(getString(R.string.purchase_date, purchaseSubtitle), false);
        }

        // The booklet end takes priority; when it is empty the general ending string is used, and
        // the line is skipped if both are empty.
        String validTimeSubtitle = ticket.getBookletEndingString();
        if (TextUtils.isEmpty(validTimeSubtitle)) {
            validTimeSubtitle = ticket.getEndingString();
        }
        if (!TextUtils.isEmpty(validTimeSubtitle)) {
            addInfoView(getString(R.string.valid_until, validTimeSubtitle), false);
        }
        if (isQrTicket) {
            addInfoView(getString(R.string.ticket_number, ticket.cardId), false);
        }
        // Each voucher adds its own line, with its price when one is set.
        if (voucherTickets != null && !voucherTickets.isEmpty()) {
            for (Ticket voucherTicket : voucherTickets) {
                addInfoView(voucherTicket.toString() + (voucherTicket.price != null ? " (" + getString(R.string.price) + " " + Utils.formatMoney(voucherTicket.price.floatValue(), prefs) + ")" : ""), false);
            }
        }
    }

    /**
     * Appends a new wrapping text line to container, so lines appear in the order afterViews adds
     * them; isTitleType only switches the typeface to bold.
     */
    public void addInfoView(String text, boolean isTitleType) {
        TextView view = new TextView(getActivity());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                                               ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins are in pixels: 10 above and 10 below each line, none at the sides.
        layoutParams.setMargins(0, 10, 0, 10);
        view.setLayoutParams(layoutParams);
        view.setText(text);
        if (isTitleType) {
            view.setTypeface(null, Typeface.BOLD);
        }
        container.addView(view);
    }

    /**
     * Encodes ticketId as a square QR bitmap sized by width_details_qr_code; if encoding throws
     * WriterException, the image view is left as it was.
     */
    public void generateQRCode(String ticketId) {
        QRCodeWriter writer = new QRCodeWriter();
        try {
            int size = getResources().getDimensionPixelSize(R.dimen.width_details_qr_code);
            BitMatrix bitMatrix = writer.encode(ticketId, BarcodeFormat.QR_CODE, size, size);
            Bitmap bmp = QRCodeUtils.toBitmap(bitMatrix);
            imageView.setImageBitmap(bmp);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans every category, group and product in the cached price list and returns the first
     * product whose id equals the ticket's productId. It returns null when the list or its
     * categories are missing or nothing matches. TextUtils.equals counts two nulls as equal.
     */
    private Product getProductForTicket(Ticket ticket) {
        PriceListResponse priceListResponse = cache.readPriceListResponse();
        if (priceListResponse == null || priceListResponse.getProductCategories() == null) {
            return null;
        }

        for (ProductCategory category : priceListResponse.getProductCategories()) {
            for (ProductGroup group : category.getProductGroups()) {
                for (Product product : group.getProducts()) {
                    if (TextUtils.equals(product.getId(), ticket.productId)) {
                        return product;
                    }
                }
            }
        }
        return null;
    }
}
