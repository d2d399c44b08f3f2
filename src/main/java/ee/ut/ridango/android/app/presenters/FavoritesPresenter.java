/*
 * Fills the favorites screen from cached favorites on a background thread. Stops are looked up in
 * the transit database; then either intercity routes or ticket groups matched against the price
 * list are shown, depending on the current region. The empty state is shown when no list has
 * entries. The price list comes from the cache first and the network second, and a fresh download
 * is cached. setView must be called first.
 */
package ee.ut.ridango.android.app.presenters;

import ee.ut.ridango.android.api.requests.GetPriceList;
import ee.ut.ridango.android.api.responses.PriceListResponse;
import ee.ut.ridango.android.app.models.Favorite;
import ee.ut.ridango.android.app.models.Favorites;
import ee.ut.ridango.android.app.models.products.ProductCategory;
import ee.ut.ridango.android.app.models.products.ProductGroup;
import ee.ut.ridango.android.app.models.transit.TransitStop;
import ee.ut.ridango.android.app.views.favorites.FragmentFavorites;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

@EBean
public class FavoritesPresenter extends BasePresenter {

    private FragmentFavorites view;

    public void setView(FragmentFavorites view) {
        this.view = view;
    }

    @Background
    public void loadFavorites() {
        Favorites favorites = cacheManager.readFavorites();
        // With no database, this starts true and the stop lookup is skipped, so setStops is never
        // called.
        boolean noDataAvailable = !databaseExists();

        if (!noDataAvailable) {
            // Initialize stops
            List<TransitStop> stops = TransitStop.findByFavoriteReference(context, favorites.getStops());
            // After this step, noDataAvailable means no stops were found.
            noDataAvailable = stops == null || stops.isEmpty();
            view.setStops(stops);
        }

        // The region type decides which list is shown; the other list is never set.
        if (cacheManager.getCurrentRegion().isIntercityRegion()) {
            // Show intercity routes
            ArrayList<Favorite> routes = favorites.getIntercityRoutes();
            // Combined with AND, so the empty state needs both no stops and no second list. For
            // example, 2 stops and 0 routes give false, and no empty state is shown.
            noDataAvailable = noDataAvailable && routes.isEmpty();
            view.setIntercityRoutes(routes);
        } else {
            // Show tickets
            ArrayList<ProductGroup> productGroups = getProductGroups(favorites.getTickets());
            noDataAvailable = noDataAvailable && productGroups.isEmpty();
            view.setTickets(productGroups);
        }

        if (noDataAvailable)
            view.showNoFavorites();
    }


    /**
     * Returns the cached price list if there is one, null when offline, and otherwise a fresh
     * download. A download is cached and returned only if it has product categories.
     */
    private PriceListResponse getPriceListResponse() {
        PriceListResponse priceListResponse = cacheManager.readPriceListResponse();
        if (priceListResponse != null)
            return priceListResponse;

        if (!isConnected())
            return null;

        priceListResponse = GetPriceList.start(context, prefs.regionId().get());
        if (priceListResponse != null && priceListResponse.getProductCategories() != null) {
            cacheManager.cachePriceList(priceListResponse);
            return priceListResponse;
        }
        return null;
    }

    private ArrayList<ProductGroup> getProductGroups(ArrayList<Favorite> tickets) {
        ArrayList<ProductGroup> productGroups = new ArrayList<>();
        PriceListResponse response = getPriceListResponse();

        // A missing price list or null tickets gives an empty list, which loadFavorites counts as
        // no data.
        if (response == null || tickets == null)
            return productGroups;

        Iterator<ProductCategory> iterator = response.getProductCategories().iterator();
        while (iterator.hasNext()) {
            // Each group is compared with every favorite. A group matching two favorites is added
            // twice as the same object, and its selection fields keep the last match's values.
            for (ProductGroup tempGroup : iterator.next().getProductGroups()) {
                for (Favorite favoriteTicket : tickets) {
                    String favid = favoriteTicket.getFavoriteIdentifier();
                    if (favid != null && favid.equals(tempGroup.getFavoriteIdentifier())) {
                        // The favorite's saved card, stops and product are copied onto the
                        // price-list group, so the view gets the group with the favorite's
                        // selections.
                        tempGroup.selectedCard = favoriteTicket.selectedCard;
                        tempGroup.selectedFromStop = favoriteTicket.selectedFromStop;
                        tempGroup.selectedToStop = favoriteTicket.selectedToStop;
                        tempGroup.selectedProduct = favoriteTicket.selectedProduct;
                        productGroups.add(tempGroup);
                    }
                }
            }
        }
        return productGroups;
    }

}
