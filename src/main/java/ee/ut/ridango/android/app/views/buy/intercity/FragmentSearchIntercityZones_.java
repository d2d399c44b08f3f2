/*
 * Subclass that wires up FragmentSearchIntercityZones. Before super.onCreate, onCreate registers
 * for view changes, reads startZone from the arguments, fetches the presenter and adapter,
 * restores firstStart and calls afterInject. onViewCreated triggers onViewChanged, which binds
 * every widget by id, hooks the back button and list clicks, then calls afterViews. The five
 * main-thread methods are overridden to hand the base version to UiThreadExecutor. onDestroyView
 * clears the view references, and builder() stores startZone under START_ZONE_ARG.
 */
package ee.ut.ridango.android.app.views.buy.intercity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.adapters.IntercityZonesListAdapter_;
import ee.ut.ridango.android.app.models.Favorite;
import ee.ut.ridango.android.app.models.intercity.IntercityZone;
import ee.ut.ridango.android.app.presenters.IntercityZoneSearchPresenter_;

import java.util.ArrayList;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentSearchIntercityZones_
        extends FragmentSearchIntercityZones
        implements HasViews, OnViewChangedListener {

    public static final String START_ZONE_ARG = "startZone";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Same swap as in the other fragments: the static notifier points at this instance's own
        // only while init_ registers, then is restored.
        OnViewChangedNotifier previousNotifier =
            OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_buy_intercity_search_zone, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        keyBoardClosedLayoutContainer = null;
        locationsListContainer = null;
        locationsList = null;
        title = null;
        locationSearchEdit = null;
        searchSpinner = null;
        intercityRoutesContainer = null;
        intercityRoutesList = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        presenter = IntercityZoneSearchPresenter_.getInstance_(getActivity());
        adapter = IntercityZonesListAdapter_.getInstance_(getActivity());
        restoreSavedInstanceState_(savedInstanceState);
        // Called last, once the presenter and adapter exist, because afterInject hands this
        // fragment to the presenter.
        afterInject();
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentSearchIntercityZones_.FragmentBuilder_ builder() {
        return new FragmentSearchIntercityZones_.FragmentBuilder_();
    }

    /**
     * Every widget field is assigned before the listeners and afterViews, since afterViews reads
     * locationsList, title and the search box.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        keyBoardClosedLayoutContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.keyBoardClosedLayoutContainer));
        locationsListContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.locationsListContainer));
        locationsList = ((ListView) hasViews.internalFindViewById(R.id.locationsList));
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        locationSearchEdit = ((EditText) hasViews.internalFindViewById(R.id.locationSearchEdit));
        searchSpinner = ((ProgressBar) hasViews.internalFindViewById(R.id.searchSpinner));
        intercityRoutesContainer = ((ScrollView) hasViews.internalFindViewById(R.id.intercityRoutesContainer));
        intercityRoutesList = ((LinearLayout) hasViews.internalFindViewById(R.id.intercityRoutesList));
        {
            View view = hasViews.internalFindViewById(R.id.headerBackButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        onHeaderBackPressed();
                    }
                });
            }
        }
        {
            // The click listener is attached only when the list exists in the layout, and it
            // passes the raw position to onListItemClick.
            View view_locationsList = ((View) hasViews.internalFindViewById(R.id.locationsList));
            if (view_locationsList!= null) {
                if (locationsList!= null) {
                    locationsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            onListItemClick(position);
                        }
                    });
                }
            }
        }
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(START_ZONE_ARG)) {
                startZone = ((IntercityZone) args_.getSerializable(START_ZONE_ARG));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("firstStart", firstStart);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        firstStart = savedInstanceState.getBoolean("firstStart");
    }

    @Override
    public void clearSearch() {
        // Each wrapper posts the base method as a Runnable with task id "" and a delay in
        // milliseconds; here the delay is 0.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentSearchIntercityZones_.super.clearSearch();
            }
        }, 0 );
    }

    @Override
    public void addTextWatcher() {
        // The 100 ms delay mirrors the annotation on the base method. It keeps the watcher behind
        // the initial clearSearch, which is queued with no delay.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentSearchIntercityZones_.super.addTextWatcher();
            }
        }, 100 );
    }

    @Override
    public void filterZones() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentSearchIntercityZones_.super.filterZones();
            }
        }, 0 );
    }

    @Override
    public void setAllZones(final ArrayList<IntercityZone> allZones) {
        // The parameter is final so the Runnable can capture it. When the task runs, the base
        // setAllZones calls filterZones, which resolves to this class's override and posts a
        // second task, so filtering happens one step later.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentSearchIntercityZones_.super.setAllZones(allZones);
            }
        }, 0 );
    }

    @Override
    public void setIntercityRoutes(final ArrayList<Favorite> intercityFavoriteRoutes) {
        // The list is captured now but read only when the task runs on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentSearchIntercityZones_.super.setIntercityRoutes(intercityFavoriteRoutes);
            }
        }, 0 );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentSearchIntercityZones_.FragmentBuilder_, FragmentSearchIntercityZones> {


        @Override
        public FragmentSearchIntercityZones build() {
            FragmentSearchIntercityZones_ fragment_ = new FragmentSearchIntercityZones_();
            // The fragment reads these arguments back in injectFragmentArguments_ during onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentSearchIntercityZones_.FragmentBuilder_ startZone(IntercityZone startZone) {
            // Even a null startZone is stored under the key, so containsKey is true and the field
            // is set to null, which selects origin mode.
            args.putSerializable(START_ZONE_ARG, startZone);
            return this;
        }
    }
}
