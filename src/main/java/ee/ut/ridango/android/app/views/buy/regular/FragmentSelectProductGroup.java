/*
 * Lists the product groups of one category and posts an OpenFragmentProductAttributesEvent for the
 * group that is tapped. The category arrives as a fragment argument. voucherCartActive(), which is
 * inherited, is passed to the adapter and also filters taps, so while it is true some groups
 * ignore clicks.
 */
package ee.ut.ridango.android.app.views.buy.regular;

import android.widget.ListView;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.adapters.ProductGroupAdapter;
import ee.ut.ridango.android.app.models.products.ProductCategory;
import ee.ut.ridango.android.app.models.products.ProductGroup;
import ee.ut.ridango.android.app.views.BaseFragment;
import ee.ut.ridango.android.util.events.OpenFragmentProductAttributesEvent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_select_item)
public class FragmentSelectProductGroup extends BaseFragment {

	@Bean
	ProductGroupAdapter adapter;

	@ViewById
	TextView title;
	@ViewById
	ListView listView;

	@FragmentArg
	ProductCategory productCategory;

	public static FragmentSelectProductGroup createInstance(ProductCategory category) {
		// The category goes into the fragment arguments through the builder and is read back when
		// the fragment is created.
		return FragmentSelectProductGroup_.builder().productCategory(category).build();
	}

	@AfterViews
	public void afterViews() {
		title.setText(getString(R.string.title_transport));
		showProductGroups();
		// The adapter's items are set before it is attached to the list, so the first layout
		// already shows the groups.
		listView.setAdapter(adapter);
	}

	public void showProductGroups() {
		// Needs a non-null productCategory. The voucher state is read once, when this runs, and
		// the list does not follow later changes unless this method is called again.
		adapter.setItems(productCategory.getProductGroups(), voucherCartActive());
	}

	@ItemClick(R.id.listView)
	public void listItemClicked(ProductGroup group) {
		// With the voucher cart active, only groups whose card type mask has bit 4 can be opened
		if(voucherCartActive() && (group.getCardTypeMask() & 4) == 0)
			return;
		// Reached for every group while the voucher cart is inactive. While it is active, a mask
		// of 6 (binary 110) passes because 6 & 4 = 4, and a mask of 3 (binary 011) is dropped
		// because 3 & 4 = 0.
		bus.post(new OpenFragmentProductAttributesEvent(group));
	}

}
