/*
 * Subclass of FragmentSelectProductCategory that injects cacheManager, restores firstStart, binds
 * title and listView, and forwards back-button and list clicks to the parent. onCreate runs init_,
 * which ends in afterInject and so loads the categories, before super.onCreate. onViewCreated then
 * triggers onViewChanged, which binds the views, sets the listeners and calls afterViews to fill
 * the list. onDestroyView drops the view references again.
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
import ee.ut.ridango.android.app.models.products.ProductCategory;
import ee.ut.ridango.android.storage.CacheManager_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentSelectProductCategory_
    extends FragmentSelectProductCategory
    implements HasViews, OnViewChangedListener
{

    /**
     * Null before onCreateView and after onDestroyView; internalFindViewById returns null in both
     * cases.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier so the listener registered in init_ attaches to this
        // fragment, then restores the previous notifier after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a view whose class does not match the target type fails at the
        // assignment site.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates fragment_select_item only when the parent returns no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_select_item, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clears the view references so the destroyed view can be released while the fragment
        // instance lives on.
        super.onDestroyView();
        contentView_ = null;
        title = null;
        listView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // cacheManager must be set before afterInject, which reads the price list through it.
        cacheManager = CacheManager_.getInstance_(getActivity());
        restoreSavedInstanceState_(savedInstanceState);
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding and afterViews happen here, after the parent's onViewCreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * The builder has no argument setters, so build only attaches its args bundle.
     */
    public static FragmentSelectProductCategory_.FragmentBuilder_ builder() {
        return new FragmentSelectProductCategory_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
        {
            // The back button is bound only to attach its click handler.
            View view = hasViews.internalFindViewById(R.id.headerBackButton);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        FragmentSelectProductCategory_.this.onHeaderBackPressed();
                    }

                }
                );
            }
        }
        if (listView!= null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Maps position i to the adapter item; the cast to ProductCategory holds
                    // because afterViews backs the list with productCategories.
                    FragmentSelectProductCategory_.this.listItemClicked(((ProductCategory) adapterView.getAdapter().getItem(i)));
                }

            }
            );
        }
        // afterViews runs last, after title, listView and the listeners are in place.
        afterViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only firstStart is saved; on recreation the categories are read again in afterInject.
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
        extends FragmentBuilder<FragmentSelectProductCategory_.FragmentBuilder_, FragmentSelectProductCategory>
    {


        @Override
        public FragmentSelectProductCategory build() {
            // The args bundle from the builder becomes the new fragment's arguments.
            FragmentSelectProductCategory_ fragment_ = new FragmentSelectProductCategory_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
