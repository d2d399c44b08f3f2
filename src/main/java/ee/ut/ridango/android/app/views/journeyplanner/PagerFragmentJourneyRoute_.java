/*
 * Subclass that injects the route list adapter, inflates the route layout, binds its views, wires
 * the back button and saves and restores firstStart. onCreate runs init_ to fetch the adapter and
 * restore state. onViewCreated fires the notifier, whose onViewChanged binds the views and then
 * calls afterViews. onDestroyView nulls the view fields, so the null checks in the init methods
 * hold after teardown. Instances come from builder().build().
 */
package ee.ut.ridango.android.app.views.journeyplanner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.adapters.JourneyRouteListAdapter_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PagerFragmentJourneyRoute_
    extends PagerFragmentJourneyRoute
    implements HasViews, OnViewChangedListener
{


    /**
     * Root view; internalFindViewById returns null while it is unset.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registers this fragment with its own notifier during init_, then restores whatever
        // notifier was active before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the route layout only when the superclass supplies no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_journey_planner_route, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view fields so later setRoute or setQuery calls don't reach views that are
        // gone.
        contentView_ = null;
        fromTextView = null;
        toTextView = null;
        duration = null;
        listView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The adapter is fetched with the host activity and must exist before afterViews sets it
        // on the list.
        adapter = JourneyRouteListAdapter_.getInstance_(getActivity());
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding waits for onViewCreated, when contentView_ is set.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PagerFragmentJourneyRoute_.FragmentBuilder_ builder() {
        return new PagerFragmentJourneyRoute_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        fromTextView = ((TextView) hasViews.internalFindViewById(R.id.fromTextView));
        toTextView = ((TextView) hasViews.internalFindViewById(R.id.toTextView));
        duration = ((TextView) hasViews.internalFindViewById(R.id.duration));
        listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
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
        // Called after every field is bound, so afterViews can fill any route and query set
        // earlier.
        afterViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves firstStart under the same key that restoreSavedInstanceState_ reads back.
        outState .putBoolean("firstStart", firstStart);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState== null) {
            return ;
        }
        // Restores firstStart only when saved state exists.
        firstStart = savedInstanceState.getBoolean("firstStart");
    }

    /**
     * Builds PagerFragmentJourneyRoute_ instances with the given arguments.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<PagerFragmentJourneyRoute_.FragmentBuilder_, PagerFragmentJourneyRoute>
    {




        @Override
        public PagerFragmentJourneyRoute build() {
            // Each build makes a fresh instance carrying the builder's arguments.
            PagerFragmentJourneyRoute_ fragment_ = new PagerFragmentJourneyRoute_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
