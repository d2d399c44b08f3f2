/*
 * Shows the product categories from the cached price list and posts an
 * OpenFragmentSelectProductGroupEvent for the category that is tapped. afterInject reads the price
 * list once, before any view exists. afterViews then sets the title and shows the categories
 * through a plain ArrayAdapter.
 */
package ee.ut.ridango.android.app.views.buy.regular;

import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.api.responses.PriceListResponse;
import ee.ut.ridango.android.app.models.products.ProductCategory;
import ee.ut.ridango.android.app.views.BaseFragment;
import ee.ut.ridango.android.storage.CacheManager;
import ee.ut.ridango.android.util.events.OpenFragmentSelectProductGroupEvent;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_select_item)
public class FragmentSelectProductCategory extends BaseFragment {

    @Bean
    CacheManager cacheManager;

    @ViewById
    TextView title;
    @ViewById
    ListView listView;

    /**
     * Both fields are filled once in afterInject and are not reloaded when only the view is
     * recreated.
     */
    PriceListResponse priceListResponse;
    ArrayList<ProductCategory> productCategories;

    public static FragmentSelectProductCategory createInstance() {
        // There are no arguments, so the subclass is created directly instead of through its
        // builder.
        return new FragmentSelectProductCategory_();
    }

    @AfterInject
    public void afterInject() {
        // The price list must already be in the cache, because productCategories is read straight
        // from this response.
        priceListResponse = cacheManager.readPriceListResponse();
        productCategories = priceListResponse.getProductCategories();
    }

    @AfterViews
    public void afterViews() {
        title.setText(getString(R.string.title_choose_product_category));
        showProductCategories();
    }

    public void showProductCategories() {
        // Without an attached activity there is no Context for the adapter, so the list stays
        // empty.
        if (getActivity() == null) return;

        // ArrayAdapter puts each category's toString() into the R.id.title view of
        // layout_list_item, in list order.
        ArrayAdapter adapter = new ArrayAdapter<>(getActivity(), R.layout.layout_list_item, R.id.title, productCategories);
        listView.setAdapter(adapter);
    }

    @ItemClick(R.id.listView)
    public void listItemClicked(ProductCategory category) {
        // The category is the adapter item at the tapped position, passed on unchanged.
        bus.post(new OpenFragmentSelectProductGroupEvent(category));
    }
}
