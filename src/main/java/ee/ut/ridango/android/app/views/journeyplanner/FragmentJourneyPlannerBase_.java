/*
 * Subclass that carries out the annotations of FragmentJourneyPlannerBase. It creates the
 * presenter, inflates the layout, binds views and the back-button click, saves the firstStart
 * flag, and moves setJourneyResults onto the main thread. The lifecycle drives it in order:
 * onCreate registers this object on its own view notifier, and onCreateView inflates the layout.
 * Then onViewCreated fires that notifier, which calls onViewChanged to bind views and then
 * afterViews. Instances come from builder(), which attaches the builder's arguments.
 */
package ee.ut.ridango.android.app.views.journeyplanner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.models.journeyplanner.TimeTableResult;
import ee.ut.ridango.android.app.presenters.JourneyPlannerRoutesPresenter_;
import ee.ut.ridango.android.util.events.JourneyPlannerQueryEvent;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentJourneyPlannerBase_
        extends FragmentJourneyPlannerBase
        implements HasViews, OnViewChangedListener
{

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this object's own while init_ runs, so the listener
        // registration lands here; the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the presenter and the restored firstStart are set before
        // the base class's onCreate registers with EventBus.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no view exists, that is before onCreateView or after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass wins; the annotated layout is inflated only when it
        // returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_journey_planner_base, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view references here is what setJourneyResults relies on when it checks
        // loadingIndicator for null.
        contentView_ = null;
        loadingIndicator = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The presenter is obtained through getInstance_ with the hosting activity, so getActivity
        // must be non-null when onCreate runs.
        presenter = JourneyPlannerRoutesPresenter_.getInstance_(getActivity());
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged each time a new view is created.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are looked up in the current content view; ids that are missing leave nulls, and
        // the back-button listener is added only if that view exists.
        loadingIndicator = hasViews.internalFindViewById(R.id.loadingIndicator);
        View view_headerBackButton = hasViews.internalFindViewById(R.id.headerBackButton);
        if (view_headerBackButton!= null) {
            view_headerBackButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentJourneyPlannerBase_.this.onHeaderBackPressed();
                }
            }
            );
        }
        // afterViews runs last, after every bound view is set.
        afterViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // firstStart is the only extra state saved; restoreSavedInstanceState_ reads it back under
        // the same key.
        outState.putBoolean("firstStart", firstStart);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        firstStart = savedInstanceState.getBoolean("firstStart");
    }

    @Override
    public void setJourneyResults(final JourneyPlannerQueryEvent queryEvent, final TimeTableResult timetableresult) {
        // Posts the base method to the main thread with no delay, so callers on worker threads can
        // deliver results.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragmentJourneyPlannerBase_.super.setJourneyResults(queryEvent, timetableresult);
            }
        }
        , 0);
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, FragmentJourneyPlannerBase>
    {


        @Override
        public FragmentJourneyPlannerBase build() {
            FragmentJourneyPlannerBase_ fragment_ = new FragmentJourneyPlannerBase_();
            // The arguments collected by the builder become the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
