/*
 * Loads the user's current or historical tickets off the main thread and hands them to a
 * BaseFragmentMyTickets view set beforehand through setView. Both fetch paths first make sure a
 * price list is in the CacheManager, downloading it for the region stored in prefs when the cache
 * is empty, and only then request the tickets. Tickets reach the view only when the request
 * returned a response. The history path also clears the loading state when it did not.
 */
package ee.ut.ridango.android.app.presenters;

import android.content.Context;

import ee.ut.ridango.android.api.requests.GetMyTickets;
import ee.ut.ridango.android.api.requests.GetMyTicketsHistory;
import ee.ut.ridango.android.api.requests.GetPriceList;
import ee.ut.ridango.android.api.responses.MyTicketsResponse;
import ee.ut.ridango.android.api.responses.PriceListResponse;
import ee.ut.ridango.android.app.views.mytickets.BaseFragmentMyTickets;
import ee.ut.ridango.android.storage.CacheManager;
import ee.ut.ridango.android.storage.RidangoPrefs_;
import ee.ut.ridango.android.util.utils.ToastDisplayer;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EBean
public class MyTicketsPresenter {

    /**
     * Receives all results; setView must run before either fetch, because the fetch methods call
     * this view directly.
     */
    BaseFragmentMyTickets view;

    @Bean
    CacheManager cacheManager;

    @Pref
    RidangoPrefs_ prefs;

    @RootContext
    Context context;

    @Bean
    ToastDisplayer toastDisplayer;

    public void setView(BaseFragmentMyTickets view) {
        this.view = view;
    }

    @Background
    public void fetchMyTickets() {
        ensurePriceListResponse();
        MyTicketsResponse myTicketsResponse = GetMyTickets.start(context);
        // isAdded keeps tickets from being delivered to a fragment that was detached while the
        // request ran. On a null response or a detached view nothing is shown and the loading
        // state is left as it was.
        if (myTicketsResponse != null && view.isAdded()) {
            view.showTickets(myTicketsResponse);
            view.showLoading(false);
        }
    }

    @Background
    public void fetchMyTicketsHistory(String startDate, String endDate) {
        ensurePriceListResponse();

        MyTicketsResponse myTicketsResponse = GetMyTicketsHistory.start(context, startDate, endDate);
        if (myTicketsResponse != null) {

            if (view.isAdded()) {
                view.showTickets(myTicketsResponse);
            }
        } else
            view.showLoading(false);
    }

    /**
     * Downloads only when the cache is empty. A response is stored only if it and its product
     * categories are non-null, so a failed download leaves the cache empty and the next fetch
     * tries again.
     */
    private void ensurePriceListResponse() {
        if (cacheManager.readPriceListResponse() == null) {
            PriceListResponse priceListResponse = GetPriceList.start(context, prefs.regionId().get());
            if (priceListResponse != null && priceListResponse.getProductCategories() != null) {
                cacheManager.cachePriceList(priceListResponse);
            }
        }
    }
}
