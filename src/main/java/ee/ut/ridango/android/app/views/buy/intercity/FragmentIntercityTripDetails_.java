/*
 * Subclass that wires up FragmentIntercityTripDetails. onCreate reads the trip from the arguments
 * and fetches the cache and adapter instances. onCreateView supplies the layout, and onViewCreated
 * fires the view-changed notifier, which looks up each view by id, hooks the header back button
 * and then calls afterViews. onDestroyView drops the view references so a re-created view is bound
 * afresh. builder() stores the trip under TRIP_DETAILS_ARG.
 */
package ee.ut.ridango.android.app.views.buy.intercity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.adapters.IntercityStopTimesListAdapter_;
import ee.ut.ridango.android.app.models.intercity.IntercityTripDetails;
import ee.ut.ridango.android.storage.CacheManager_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentIntercityTripDetails_
        extends FragmentIntercityTripDetails
        implements HasViews, OnViewChangedListener {

    public static final String TRIP_DETAILS_ARG = "tripDetails";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped for this instance's own while init_ runs, so the
        // registration inside init_ attaches this fragment to onViewChangedNotifier_. The previous
        // notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier =
            OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the argument, the beans and the restored firstStart
        // flag are already in place when the base class starts.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Gives null before onCreateView and after onDestroyView, so any lookup outside that
        // window leaves the bound fields null.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Used only when the base class supplies no view. attachToRoot is false because the
            // fragment manager attaches the returned view itself.
            contentView_ = inflater.inflate(R.layout.fragment_buy_intercity_trip_details, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        title = null;
        lineNumber = null;
        shortName = null;
        operatorName = null;
        departureTime = null;
        arrivalTime = null;
        seatsFromPresale = null;
        stopTimesList = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        cache = CacheManager_.getInstance_(getActivity());
        adapter = IntercityStopTimesListAdapter_.getInstance_(getActivity());
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying here, once the view exists, runs onViewChanged and therefore afterViews once
        // for each created view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentIntercityTripDetails_.FragmentBuilder_ builder() {
        return new FragmentIntercityTripDetails_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        lineNumber = ((TextView) hasViews.internalFindViewById(R.id.lineNumber));
        shortName = ((TextView) hasViews.internalFindViewById(R.id.shortName));
        operatorName = ((TextView) hasViews.internalFindViewById(R.id.operatorName));
        departureTime = ((TextView) hasViews.internalFindViewById(R.id.departureTime));
        arrivalTime = ((TextView) hasViews.internalFindViewById(R.id.arrivalTime));
        seatsFromPresale = ((TextView) hasViews.internalFindViewById(R.id.seatsFromPresale));
        stopTimesList = ((ListView) hasViews.internalFindViewById(R.id.stopTimesList));
        {
            // The back button is optional in the layout; if it is missing, no listener is set.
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
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(TRIP_DETAILS_ARG)) {
                // If the key is absent, the field keeps its current value. If the key was stored
                // with null, the field becomes null.
                tripDetails = ((IntercityTripDetails) args_.getSerializable(TRIP_DETAILS_ARG));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the inherited firstStart flag under "firstStart". restoreSavedInstanceState_ reads
        // the same key during onCreate, and a null bundle leaves the field unchanged.
        outState.putBoolean("firstStart", firstStart);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        firstStart = savedInstanceState.getBoolean("firstStart");
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentIntercityTripDetails_.FragmentBuilder_, FragmentIntercityTripDetails> {


        @Override
        public FragmentIntercityTripDetails build() {
            // Creates the wiring subclass but returns it as the base type. args is the bundle that
            // the builder's setters filled.
            FragmentIntercityTripDetails_ fragment_ = new FragmentIntercityTripDetails_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentIntercityTripDetails_.FragmentBuilder_ tripDetails(IntercityTripDetails tripDetails) {
            args.putSerializable(TRIP_DETAILS_ARG, tripDetails);
            return this;
        }
    }
}
