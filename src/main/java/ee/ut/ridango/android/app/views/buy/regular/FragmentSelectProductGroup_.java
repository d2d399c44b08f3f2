/*
 * Subclass of FragmentSelectProductGroup that reads the category argument, provides the adapter,
 * restores firstStart and binds the list. onCreate runs init_ before super.onCreate, with this
 * fragment's notifier installed. onViewCreated then triggers onViewChanged, which binds title and
 * listView, forwards back-button and item clicks to the parent, and calls afterViews. builder()
 * creates instances with the category stored in the arguments.
 */
package ee.ut.ridango.android.app.views.buy.regular;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.adapters.ProductGroupAdapter_;
import ee.ut.ridango.android.app.models.products.ProductCategory;
import ee.ut.ridango.android.app.models.products.ProductGroup;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentSelectProductGroup_
    extends FragmentSelectProductGroup
    implements HasViews, OnViewChangedListener
{

    /**
     * Key shared by FragmentBuilder_.productCategory, which writes it, and
     * injectFragmentArguments_, which reads it.
     */
    public final static String PRODUCT_CATEGORY_ARG = "productCategory";
    /**
     * Holds the root view between onCreateView and onDestroyView, and is null at all other times.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener registered in init_ attaches to this fragment's notifier, and the previous
        // notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked and the caller's target type decides T.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent is kept; otherwise fragment_select_item is inflated without being
        // attached to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_select_item, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropping the view references lets the destroyed view be collected.
        super.onDestroyView();
        contentView_ = null;
        title = null;
        listView = null;
    }

    private void init_(Bundle savedInstanceState) {
        // The argument and the adapter are set before state is restored, and no post-injection
        // hook is called here.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        adapter = ProductGroupAdapter_.getInstance_(getActivity());
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged for this fragment once the parent's onViewCreated has returned.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Typical use: builder().productCategory(category).build().
     */
    public static FragmentSelectProductGroup_.FragmentBuilder_ builder() {
        return new FragmentSelectProductGroup_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup is null if its id is absent, and the listeners below are attached only to
        // views that were found.
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
        {
            // The back button is looked up only to attach its handler.
            View view = hasViews.internalFindViewById(R.id.headerBackButton);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        FragmentSelectProductGroup_.this.onHeaderBackPressed();
                    }

                }
                );
            }
        }
        if (listView!= null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The cast assumes the adapter's getItem returns ProductGroup objects;
                    // listItemClicked then applies the voucher mask check.
                    FragmentSelectProductGroup_.this.listItemClicked(((ProductGroup) adapterView.getAdapter().getItem(i)));
                }

            }
            );
        }
        // Runs after binding, so afterViews finds title, listView and adapter set.
        afterViews();
    }

    private void injectFragmentArguments_() {
        // Without arguments or without the key, productCategory stays null and showProductGroups
        // would throw.
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(PRODUCT_CATEGORY_ARG)) {
                productCategory = ((ProductCategory) args.getSerializable(PRODUCT_CATEGORY_ARG));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only firstStart is saved; the category comes back from the arguments.
        outState.putBoolean("firstStart", firstStart);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // On a first start there is no bundle, so firstStart keeps its initial value.
        if (savedInstanceState == null) {
            return ;
        }
        firstStart = savedInstanceState.getBoolean("firstStart");
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentSelectProductGroup_.FragmentBuilder_, FragmentSelectProductGroup>
    {


        @Override
        public FragmentSelectProductGroup build() {
            // The builder's args become the new fragment's arguments before it is attached.
            FragmentSelectProductGroup_ fragment_ = new FragmentSelectProductGroup_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stores the category under PRODUCT_CATEGORY_ARG and returns the builder, so calls can be
         * chained before build.
         */
        public FragmentSelectProductGroup_.FragmentBuilder_ productCategory(ProductCategory productCategory) {
            args.putSerializable(PRODUCT_CATEGORY_ARG, productCategory);
            return this;
        }

    }

}
