package ee.ut.ridango.android.app.views.journeyplanner;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.models.journeyplanner.TimeTableItem;
import ee.ut.ridango.android.app.models.journeyplanner.TimeTableResult;
import ee.ut.ridango.android.storage.CacheManager_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that injects the arguments, the cache, the indicator size and the views into
 * FragmentJourneyPlannerRoutes; builder() creates this type, so the lifecycle hooks below run.
 */
public final class FragmentJourneyPlannerRoutes_
    extends FragmentJourneyPlannerRoutes
    implements HasViews, OnViewChangedListener
{

    public final static String TIME_TABLE_ITEM_ARG = "timeTableItem";
    public final static String TIME_TABLE_RESULT_ARG = "timeTableResult";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is installed while init_ runs, so the listener registration
        // inside init_ attaches to it. The previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the arguments and beans are set before afterViews.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked"
    })
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Lookups return null before onCreateView and after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass takes priority; the layout is inflated only when it returns
        // null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_journey_planner_routes, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // View references are cleared so the fragment does not hold a detached hierarchy.
        super.onDestroyView();
        contentView_ = null;
        routesPager = null;
        pagerIndicator = null;
        title = null;
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Resolved once, before any view exists, so updateRoutesPager can size the indicator.
        circleWidth = resources_.getDimensionPixelSize(R.dimen.indicator_circle_width);
        injectFragmentArguments_();
        cache = CacheManager_.getInstance_(getActivity());
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views and listeners are bound here, once the view exists, on every view creation.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        routesPager = ((ViewPager) hasViews.internalFindViewById(R.id.routesPager));
        pagerIndicator = ((CirclePageIndicator) hasViews.internalFindViewById(R.id.pagerIndicator));
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        View view_headerBackButton = hasViews.internalFindViewById(R.id.headerBackButton);
        if (view_headerBackButton!= null) {
            view_headerBackButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentJourneyPlannerRoutes_.this.onHeaderBackPressed();
                }

            }
            );
        }
        // afterViews runs last, once every view field and listener is set.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // A missing key leaves that field unchanged.
        if (args!= null) {
            if (args.containsKey(TIME_TABLE_ITEM_ARG)) {
                timeTableItem = ((TimeTableItem) args.getSerializable(TIME_TABLE_ITEM_ARG));
            }
            if (args.containsKey(TIME_TABLE_RESULT_ARG)) {
                timeTableResult = ((TimeTableResult) args.getSerializable(TIME_TABLE_RESULT_ARG));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only firstStart is saved here; the timetable item and result are read again from the
        // arguments.
        outState.putBoolean("firstStart", firstStart);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // The state is null on first creation, so firstStart keeps its initial value.
        if (savedInstanceState == null) {
            return ;
        }
        firstStart = savedInstanceState.getBoolean("firstStart");
    }

    @Override
    public void updateRoutesPager(final TimeTableResult timeTableResult) {
        // Posted to the main thread after 200 ms, so the call returns before the pager is filled.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentJourneyPlannerRoutes_.super.updateRoutesPager(timeTableResult);
            }

        }
        , 200L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FragmentJourneyPlannerRoutes>
    {


        @Override
        public FragmentJourneyPlannerRoutes build() {
            FragmentJourneyPlannerRoutes_ fragment = new FragmentJourneyPlannerRoutes_();
            fragment.setArguments(args);
            return fragment;
        }

        public FragmentBuilder_ timeTableItem(TimeTableItem timeTableItem) {
            // The key matches the one injectFragmentArguments_ reads.
            args.putSerializable(TIME_TABLE_ITEM_ARG, timeTableItem);
            return this;
        }

        public FragmentBuilder_ timeTableResult(TimeTableResult timeTableResult) {
            args.putSerializable(TIME_TABLE_RESULT_ARG, timeTableResult);
            return this;
        }

    }

}
