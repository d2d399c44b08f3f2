/*
 * Lists the products of one product group and posts a ProductSelectedEvent on the bus when a
 * product is tapped. The group arrives as a fragment argument through createInstance, and
 * afterViews sets the title and then fills the list through showProducts.
 */
package ee.ut.ridango.android.app.views.buy.regular;

import android.widget.ListView;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.adapters.ProductAdapter;
import ee.ut.ridango.android.app.models.products.Product;
import ee.ut.ridango.android.app.models.products.ProductGroup;
import ee.ut.ridango.android.app.views.BaseFragment;
import ee.ut.ridango.android.storage.CacheManager;
import ee.ut.ridango.android.util.events.ProductSelectedEvent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_select_item)
public class FragmentSelectProduct extends BaseFragment {

	@Bean
	CacheManager cache;
	@Bean
	ProductAdapter adapter;

	@ViewById
	TextView title;
	@ViewById
	ListView listView;

	@FragmentArg
	ProductGroup productGroup;

	/**
	 * Building through the builder stores the group in the fragment arguments, where it is read
	 * back when the fragment is created.
	 */
	public static FragmentSelectProduct createInstance(ProductGroup group) {
		return FragmentSelectProduct_.builder().productGroup(group).build();
	}

	@AfterViews
	public void afterViews() {
		title.setText(getString(R.string.title_select_ticket_type));
		showProducts();
	}

	public void showProducts() {
		// Needs a non-null productGroup; if it is null, this line throws a NullPointerException.
		adapter.setProducts(productGroup.getProducts());
		// The region is set only when cache is present; otherwise the adapter keeps whatever
		// region it already had.
		if (cache != null)
			adapter.setRegion(cache.getCurrentRegion());
		listView.setAdapter(adapter);
	}

	@ItemClick(R.id.listView)
	public void listItemClicked(Product product) {
		// Only posts the tapped product on the inherited bus; a subscriber decides what happens
		// next.
		bus.post(new ProductSelectedEvent(product));
	}

}
