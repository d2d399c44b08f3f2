/*
 * Wires a product-selection fragment to its collaborators, its arguments and its layout views. In
 * onCreate, this instance's notifier is made the current one while init_ registers the fragment as
 * a view listener, reads the productGroup argument, obtains the adapter and cache beans and
 * restores firstStart. The previous notifier is then put back. onCreateView keeps the root view,
 * and onViewCreated fires the notifier so onViewChanged binds title and listView, attaches click
 * handlers and finally calls afterViews. onDestroyView drops every view reference, and the nested
 * builder creates instances that carry the product group in their arguments bundle.
 */
package ee.ut.ridango.android.app.views.buy.regular;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import ee.ut.ridango.android.adapters.ProductAdapter_;
import ee.ut.ridango.android.app.models.products.Product;
import ee.ut.ridango.android.app.models.products.ProductGroup;
import ee.ut.ridango.android.storage.CacheManager_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentSelectProduct_
    extends FragmentSelectProduct
    implements HasViews, OnViewChangedListener
{

    public final static String PRODUCT_GROUP_ARG = "productGroup";
    /**
     * Holds the listeners registered during onCreate and is fired once each time the fragment's
     * view is created.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Null before onCreateView and after onDestroyView, so view lookups in those windows return
     * null rather than stale views.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, so the registration in init_
        // lands on this fragment's own notifier, and the restore below keeps later registrations
        // elsewhere from attaching here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so productGroup, adapter, cache and firstStart are already
        // set when the superclass's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no view exists; the cast is unchecked, so a wrong target type fails
        // only where the caller uses the result.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Fallback when the superclass supplies no view; attachToRoot is false because the
            // fragment manager adds the view to the container itself.
            contentView_ = inflater.inflate(ee.ut.ridango.android.R.layout.fragment_select_item, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Cleared after super.onDestroyView so the destroyed view tree is not kept alive;
        // onViewChanged rebinds these fields on the next view creation.
        title = null;
        listView = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whatever notifier is current, which onCreate has just set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        adapter = ProductAdapter_.getInstance_(getActivity());
        cache = CacheManager_.getInstance_(getActivity());
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires only after the superclass has handled onViewCreated, and this triggers
        // onViewChanged with this fragment as the view source.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentSelectProduct_.FragmentBuilder_ builder() {
        return new FragmentSelectProduct_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        title = ((TextView) hasViews.internalFindViewById(ee.ut.ridango.android.R.id.title));
        listView = ((ListView) hasViews.internalFindViewById(ee.ut.ridango.android.R.id.listView));
        // The back button is optional; a layout without it simply gets no click handler.
        View view_headerBackButton = hasViews.internalFindViewById(ee.ut.ridango.android.R.id.headerBackButton);
        if (view_headerBackButton!= null) {
            view_headerBackButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentSelectProduct_.this.onHeaderBackPressed();
                }
            });
        }
        if (listView!= null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The clicked item is cast to Product, so the list's adapter must hold Product
                    // items.
                    FragmentSelectProduct_.this.listItemClicked(((Product) parent.getAdapter().getItem(position)));
                }
            });
        }
        // Called last so both view fields and both listeners are already in place when afterViews
        // runs.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(PRODUCT_GROUP_ARG)) {
                // A missing key leaves productGroup unchanged instead of overwriting it with null.
                productGroup = ((ProductGroup) args_.getSerializable(PRODUCT_GROUP_ARG));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("firstStart", firstStart);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        // getBoolean yields false when the key is absent.
        firstStart = savedInstanceState.getBoolean("firstStart");
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentSelectProduct_.FragmentBuilder_, FragmentSelectProduct>
    {


        @Override
        public FragmentSelectProduct build() {
            FragmentSelectProduct_ fragment_ = new FragmentSelectProduct_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentSelectProduct_.FragmentBuilder_ productGroup(ProductGroup productGroup) {
            // The literal must equal PRODUCT_GROUP_ARG, or injectFragmentArguments_ will not find
            // the value.
            args.putSerializable("productGroup", productGroup);
            return this;
        }

    }

}
