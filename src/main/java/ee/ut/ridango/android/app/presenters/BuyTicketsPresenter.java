/*
 * Loads the price list for the region stored in preferences on a background thread, caches it and
 * gives its product categories to the buy-tickets fragment. When offline, or when the response has
 * no categories, it shows a message instead. setView must be called first.
 */
package ee.ut.ridango.android.app.presenters;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.api.requests.GetPriceList;
import ee.ut.ridango.android.api.responses.PriceListResponse;
import ee.ut.ridango.android.app.views.buy.regular.FragmentBuyTickets;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

@EBean
public class BuyTicketsPresenter extends BasePresenter {

    private FragmentBuyTickets view;

    public void setView(FragmentBuyTickets view) {
        this.view = view;
    }

    @Background
    public void loadPriceListData() {
        // Checked first so that no request is attempted offline.
        if (!isConnected()) {
            view.showMessage(R.string.no_network_connection);
            return;
        }

        PriceListResponse priceListResponse = GetPriceList.start(context, prefs.regionId().get());
        // A response without product categories counts as a failure and is not cached.
        if (priceListResponse != null && priceListResponse.getProductCategories() != null) {
            cacheManager.cachePriceList(priceListResponse);
            // Like showMessage, this is called from the background thread.
            view.setProductCategories(priceListResponse.getProductCategories());
        } else {
            view.showMessage(R.string.tickets_list_download_failed);
        }
    }
}
