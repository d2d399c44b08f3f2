/*
 * Subclass of FragmentSelectIntercityRoute that does the wiring its annotations ask for. It reads
 * the zones from the arguments bundle, obtains the CacheManager, saves and restores startDate,
 * binds views and click handlers, and hands the zone setters to the UI thread. Control runs from
 * onCreate into init_ before super.onCreate, then onCreateView supplies the layout, and
 * onViewCreated fires the notifier so that onViewChanged binds views and finally calls initViews.
 * onDestroyView clears the view references, so they are valid only between onViewChanged and the
 * next onDestroyView. Instances come from the nested FragmentBuilder_, which stores the zones as
 * serializable arguments.
 */
package ee.ut.ridango.android.app.views.buy.intercity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.models.intercity.IntercityZone;
import ee.ut.ridango.android.storage.CacheManager_;
import ee.ut.ridango.android.widgets.ColoredButton;
import ee.ut.ridango.android.widgets.FavoriteToggle;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.joda.time.DateTime;

public final class FragmentSelectIntercityRoute_
    extends FragmentSelectIntercityRoute
    implements HasViews, OnViewChangedListener
{

    /**
     * The builder writes the arguments and injectFragmentArguments_ reads them with these same
     * keys; changing only one side would leave the zones null.
     */
    public final static String START_ZONE_ARG = "startZone";
    public final static String END_ZONE_ARG = "endZone";
    /**
     * Per-instance notifier; onCreate installs it as the current one so that the registration in
     * init_ lands here and onViewCreated notifies this fragment.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, so it can be put back once
        // onCreate is done; without the swap, init_ would register this fragment with whatever
        // notifier was installed before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments, the cache manager and saved state are loaded before super.onCreate, so
        // base-class code running in onCreate already sees them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView and after onDestroyView there is no view, so every lookup returns
        // null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the base class takes precedence, and the layout is inflated only when
        // it returns null; attachToRoot is false because the fragment manager adds the view to the
        // container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_buy_intercity_select_route, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping every view reference here means the old hierarchy is not held while the
        // fragment lives on; onViewChanged binds the fields again when a new view is created.
        contentView_ = null;
        title = null;
        favoriteToggle = null;
        destinationDisabledOverlay = null;
        startingPointSearchEdit = null;
        destinationSearchEdit = null;
        dateButtonText = null;
        todayButton = null;
        tomorrowButton = null;
        startPlanningButton = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // The cache manager is obtained with the activity as context; initDateFields takes its
        // highlight colour from it.
        cacheManager = CacheManager_.getInstance_(getActivity());
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This call reaches onViewChanged on this fragment, which is where views are bound and
        // where initViews first runs.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentSelectIntercityRoute_.FragmentBuilder_ builder() {
        return new FragmentSelectIntercityRoute_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are bound first because the listener setup and initViews below read them.
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        favoriteToggle = ((FavoriteToggle) hasViews.internalFindViewById(R.id.favoriteToggle));
        destinationDisabledOverlay = hasViews.internalFindViewById(R.id.destinationDisabledOverlay);
        startingPointSearchEdit = ((TextView) hasViews.internalFindViewById(R.id.startingPointSearchEdit));
        destinationSearchEdit = ((TextView) hasViews.internalFindViewById(R.id.destinationSearchEdit));
        dateButtonText = ((TextView) hasViews.internalFindViewById(R.id.dateButtonText));
        todayButton = ((TextView) hasViews.internalFindViewById(R.id.todayButton));
        tomorrowButton = ((TextView) hasViews.internalFindViewById(R.id.tomorrowButton));
        startPlanningButton = ((ColoredButton) hasViews.internalFindViewById(R.id.startPlanningButton));
        // These four areas are needed only to attach click listeners, so they stay local.
        View view_headerBackButton = hasViews.internalFindViewById(R.id.headerBackButton);
        View view_startingPointField = hasViews.internalFindViewById(R.id.startingPointField);
        View view_destinationField = hasViews.internalFindViewById(R.id.destinationField);
        View view_dateButton = hasViews.internalFindViewById(R.id.dateButton);
        // Each listener is attached only if its view exists in the layout; a missing id leaves
        // that action unwired.
        if (view_headerBackButton!= null) {
            view_headerBackButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentSelectIntercityRoute_.this.onHeaderBackPressed();
                }

            }
            );
        }
        if (view_startingPointField!= null) {
            view_startingPointField.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentSelectIntercityRoute_.this.onFromEditTextSelected();
                }

            }
            );
        }
        if (view_destinationField!= null) {
            view_destinationField.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentSelectIntercityRoute_.this.onToEditTextSelected();
                }

            }
            );
        }
        if (view_dateButton!= null) {
            view_dateButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentSelectIntercityRoute_.this.onDateButtonClick();
                }

            }
            );
        }
        if (todayButton!= null) {
            todayButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentSelectIntercityRoute_.this.onTodayClicked();
                }

            }
            );
        }
        if (tomorrowButton!= null) {
            tomorrowButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentSelectIntercityRoute_.this.onTomorrowClicked();
                }

            }
            );
        }
        if (startPlanningButton!= null) {
            startPlanningButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentSelectIntercityRoute_.this.startPlanning();
                }

            }
            );
        }
        // Runs last, after every field is bound, because initViews dereferences all of them.
        initViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            // Only keys that are present overwrite a field; a key stored with a null zone still
            // counts as present and sets the field to null.
            if (args.containsKey(START_ZONE_ARG)) {
                startZone = ((IntercityZone) args.getSerializable(START_ZONE_ARG));
            }
            if (args.containsKey(END_ZONE_ARG)) {
                endZone = ((IntercityZone) args.getSerializable(END_ZONE_ARG));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only firstStart and startDate are saved here; the zones are read again from the
        // arguments on recreation, so zones set through the setters are not kept by this method.
        outState.putBoolean("firstStart", firstStart);
        outState.putSerializable("startDate", startDate);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        firstStart = savedInstanceState.getBoolean("firstStart");
        // Overwrites the value from the now() initializer with the saved date, so a restored
        // fragment keeps the user's choice; with no saved state the initializer value stays.
        startDate = ((DateTime) savedInstanceState.getSerializable("startDate"));
    }

    @Override
    public void setStartZone(final IntercityZone startZone) {
        // Passes the base setter to the UI thread executor with no delay, so a zone may be
        // delivered from any thread while the view updates in initViews still run on the UI
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentSelectIntercityRoute_.super.setStartZone(startZone);
            }

        }
        , 0L);
    }

    @Override
    public void setEndZone(final IntercityZone endZone) {
        // Same hand-off as setStartZone, but the base setter changes only the destination and
        // keeps the start zone.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentSelectIntercityRoute_.super.setEndZone(endZone);
            }

        }
        , 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentSelectIntercityRoute_.FragmentBuilder_, FragmentSelectIntercityRoute>
    {


        @Override
        public FragmentSelectIntercityRoute build() {
            FragmentSelectIntercityRoute_ fragment_ = new FragmentSelectIntercityRoute_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentSelectIntercityRoute_.FragmentBuilder_ startZone(IntercityZone startZone) {
            // Zones are stored as Serializable, which matches the getSerializable cast in
            // injectFragmentArguments_.
            args.putSerializable(START_ZONE_ARG, startZone);
            return this;
        }

        public FragmentSelectIntercityRoute_.FragmentBuilder_ endZone(IntercityZone endZone) {
            args.putSerializable(END_ZONE_ARG, endZone);
            return this;
        }

    }

}
