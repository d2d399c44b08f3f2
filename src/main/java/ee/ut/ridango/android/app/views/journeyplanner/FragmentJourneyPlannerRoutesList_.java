/*
 * Wires the routes list screen into FragmentJourneyPlannerRoutesList. onCreate installs this
 * fragment's own view-change notifier while init_ registers the fragment as a listener, fetches
 * the adapter and restores firstStart. onCreateView keeps the root view, and onViewCreated fires
 * the notifier, which calls onViewChanged to bind views and run afterViews. Each view-rebuild
 * repeats that binding, while onDestroyView drops the view references. The list-update calls pass
 * through here and reach the base class later, on the main thread.
 */
package ee.ut.ridango.android.app.views.journeyplanner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.adapters.JourneyRoutesListAdapter_;
import ee.ut.ridango.android.app.models.journeyplanner.TimeTableResult;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated counterpart of FragmentJourneyPlannerRoutesList. It injects the list adapter, binds
 * the three views and the back button, calls afterViews, and moves the list updates onto the main
 * thread.
 */
public final class FragmentJourneyPlannerRoutesList_
    extends FragmentJourneyPlannerRoutesList
    implements HasViews, OnViewChangedListener
{


    /**
     * Root view between onCreateView and onDestroyView; internalFindViewById searches only under
     * it.
     */
    private View contentView_;
    /**
     * One notifier per fragment, holding the listeners registered while it is installed in
     * onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier installs this notifier globally and returns the old one, so the
        // registration inside init_ lands here; restoring the old one afterwards keeps later
        // registrations elsewhere off this fragment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: a view of another type under that id fails only where the caller
        // assigns it.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class's view wins. The list layout is inflated only when the base class
        // returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_journey_planner_routes_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Releases the destroyed views. The adapter is a field, not a view, and keeps its rows.
        super.onDestroyView();
        contentView_ = null;
        routesList = null;
        noResults = null;
        title = null;
    }

    /**
     * Needs an attached activity, which holds in onCreate, because the adapter is obtained from
     * getActivity().
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        adapter = JourneyRoutesListAdapter_.getInstance_(getActivity());
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged on this fragment each time a new view is created, including after a
        // configuration change.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentJourneyPlannerRoutesList_.FragmentBuilder_ builder() {
        return new FragmentJourneyPlannerRoutesList_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id absent from the layout leaves the field null, and afterViews then sees that null.
        routesList = ((ListView) hasViews.internalFindViewById(R.id.routesList));
        noResults = ((TextView) hasViews.internalFindViewById(R.id.noResults));
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        final View view_headerBackButton = hasViews.internalFindViewById(R.id.headerBackButton);
        if (view_headerBackButton!= null) {
            view_headerBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onHeaderBackPressed();
                }
            }
            );
        }
        // Called last because it needs routesList and title already bound.
        afterViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back by restoreSavedInstanceState_ under the same key; the adapter and views are
        // not saved.
        outState .putBoolean("firstStart", firstStart);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // Null on a first creation, so firstStart keeps its initial value.
        if (savedInstanceState== null) {
            return ;
        }
        firstStart = savedInstanceState.getBoolean("firstStart");
    }

    @Override
    public void updateList(final TimeTableResult timeTableResult) {
        // Queued on the main thread, so the caller may be on any thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // The qualified super call reaches the base method; a plain updateList() here
                // would hit this override again and queue itself without end.
                FragmentJourneyPlannerRoutesList_.super.updateList(timeTableResult);
            }
        }
        , 0);
    }

    @Override
    public void showNoResults() {
        // Deferred like updateList; both are posted with no delay, so calls made from one thread
        // reach the base class in the order made.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentJourneyPlannerRoutesList_.super.showNoResults();
            }
        }
        , 0);
    }

    /**
     * Builds FragmentJourneyPlannerRoutesList_ instances with the given arguments.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentJourneyPlannerRoutesList_.FragmentBuilder_, FragmentJourneyPlannerRoutesList>
    {




        @Override
        public FragmentJourneyPlannerRoutesList build() {
            // Creating the subclass is what makes the hooks above run; args is the bundle the
            // builder collected.
            FragmentJourneyPlannerRoutesList_ fragment_ = new FragmentJourneyPlannerRoutesList_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
