/*
 * Subclass that hooks FragmentSelectRegion into the Android fragment lifecycle. Before the base
 * onCreate runs, onCreate does the following under this instance's notifier: it injects
 * preferences and the toast helper, reads the country argument, restores the firstStart flag and
 * calls AfterInject. onCreateView inflates the layout and keeps its root. onViewCreated then fires
 * the notifier, which looks up the three views, attaches click listeners and calls AfterViews.
 * onDestroyView clears the root and the view fields. The nested builder stores the country in an
 * arguments Bundle under the key "country".
 */
package ee.ut.ridango.android.app.views.splash;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.models.countries.Country;
import ee.ut.ridango.android.storage.RidangoPrefs_;
import ee.ut.ridango.android.util.utils.ToastDisplayer_;
import ee.ut.ridango.android.widgets.ColoredImageView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentSelectRegion_
    extends FragmentSelectRegion
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final static String COUNTRY_ARG = "country";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier makes the registration inside init_ land here. The
        // previous notifier is put back afterwards, so later registrations go where they went
        // before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // contentView_ is null before onCreateView and after onDestroyView, so lookups in those
        // periods return null instead of throwing.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only if the base class returns no view. attachToRoot is false
        // because the framework adds the returned view to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_select_item, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Dropping the view references lets the old view tree be released while the fragment
        // itself lives on, for example on the back stack.
        title = null;
        listView = null;
        headerBackButton = null;
    }

    private void init_(Bundle savedInstanceState) {
        prefs = new RidangoPrefs_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        toastDisplayer = ToastDisplayer_.getInstance_(getActivity());
        restoreSavedInstanceState_(savedInstanceState);
        // AfterInject is called last so that country has already been read from the arguments when
        // it asks for the regions.
        AfterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null if the layout lacks that id, so listeners are attached only to the
        // views that were found.
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
        headerBackButton = ((ColoredImageView) hasViews.internalFindViewById(R.id.headerBackButton));
        if (headerBackButton!= null) {
            headerBackButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentSelectRegion_.this.onHeaderBackPressed();
                }

            });
        }
        if (listView!= null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    FragmentSelectRegion_.this.listItemClicked(position);
                }

            });
        }
        // AfterViews dereferences title, headerBackButton and listView, so it must run after all
        // three fields are assigned.
        AfterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(COUNTRY_ARG)) {
                // If the key is missing, country keeps its current value, which is null on a new
                // instance.
                country = ((Country) args_.getSerializable(COUNTRY_ARG));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // firstStart is the only state saved here. restoreSavedInstanceState_ reads it back on
        // recreation.
        outState.putBoolean("firstStart", ((boolean) firstStart));
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        // Called from init_, so the flag is restored before AfterInject and the base onCreate run.
        firstStart = savedInstanceState.getBoolean("firstStart");
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FragmentSelectRegion>
    {


        @Override
        public FragmentSelectRegion build() {
            FragmentSelectRegion_ fragment_ = new FragmentSelectRegion_();
            // args is the builder's Bundle, filled by country(). It becomes the fragment's
            // arguments, which injectFragmentArguments_ reads in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ country(Country country) {
            args.putSerializable(COUNTRY_ARG, country);
            return this;
        }

    }

}
