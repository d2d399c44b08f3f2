/*
 * Wires the journey planner form into FragmentJourneyPlanner. During onCreate, init_ registers
 * this fragment on its own view-change notifier, obtains the toast displayer and restores the
 * saved state before the base onCreate runs. After onCreateView keeps the inflated root,
 * onViewCreated fires the notifier and onViewChanged binds the five view fields, attaches the
 * seven click handlers and calls afterViews. onSaveInstanceState and restoreSavedInstanceState_
 * carry firstStart, both station choices, three coordinate locations and the calendar across
 * recreation under matching keys. onDestroyView clears only the view fields.
 */
package ee.ut.ridango.android.app.views.journeyplanner;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.models.journeyplanner.StationLocation;
import ee.ut.ridango.android.util.utils.ToastDisplayer_;

import java.util.Calendar;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated counterpart of FragmentJourneyPlanner. It injects the toast displayer, binds the form
 * views and their click handlers, and saves and restores the chosen locations and the calendar.
 */
public final class FragmentJourneyPlanner_
    extends FragmentJourneyPlanner
    implements HasViews, OnViewChangedListener
{


    /**
     * Root view from onCreateView until onDestroyView; every lookup in internalFindViewById goes
     * through it.
     */
    private View contentView_;
    /**
     * Per-fragment notifier; its only listener is this fragment, registered in init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the globally installed notifier and installs this one, so the
        // registration in init_ attaches to it; the old one is put back once onCreate is done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the saved locations and calendar are back before
        // the base class registers on the event bus.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null when there is no view yet or it was destroyed; the cast is unchecked, so a
        // mismatched type fails at the caller's assignment.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation happens only if the base class supplies no view of its own.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_journey_planner, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The chosen locations and the calendar are fields, not views, so they outlive the view.
        super.onDestroyView();
        contentView_ = null;
        dateButton = null;
        timeButton = null;
        title = null;
        from = null;
        to = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Attaches to whichever notifier onCreate installed, which is this fragment's.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Called from onCreate, where the fragment is attached, so getActivity() is not null.
        toastDisplayer = ToastDisplayer_.getInstance_(getActivity());
        // Runs before any view exists, so afterViews already sees the restored locations and
        // calendar.
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged for this fragment; a recreated view is bound again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Callers use this builder so the created instance is this subclass, not the bare base class.
     */
    public static FragmentJourneyPlanner_.FragmentBuilder_ builder() {
        return new FragmentJourneyPlanner_.FragmentBuilder_();
    }

    /**
     * Fields are bound and listeners attached before afterViews runs last. A view missing from the
     * layout leaves its field null and gets no listener.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        dateButton = ((TextView) hasViews.internalFindViewById(R.id.dateButton));
        timeButton = ((TextView) hasViews.internalFindViewById(R.id.timeButton));
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        from = ((EditText) hasViews.internalFindViewById(R.id.from));
        to = ((EditText) hasViews.internalFindViewById(R.id.to));
        // These three views are kept only as locals because nothing but their click handlers uses
        // them.
        final View view_headerBackButton = hasViews.internalFindViewById(R.id.headerBackButton);
        final View view_startPlanning = hasViews.internalFindViewById(R.id.startPlanning);
        final View view_mapImage = hasViews.internalFindViewById(R.id.mapImage);
        if (view_headerBackButton!= null) {
            view_headerBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onHeaderBackPressed();
                }
            }
            );
        }
        if (view_startPlanning!= null) {
            view_startPlanning.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onPressingStartPlanningButton();
                }
            }
            );
        }
        // from and to act as click targets here: a click calls the base handler instead of doing
        // anything with the typed text.
        if (from!= null) {
            from.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onFromEditTextSelected();
                }
            }
            );
        }
        if (to!= null) {
            to.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onToEditTextSelected();
                }
            }
            );
        }
        if (dateButton!= null) {
            dateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onDateButtonClick();
                }
            }
            );
        }
        if (timeButton!= null) {
            timeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onTimeButtonClick();
                }
            }
            );
        }
        if (view_mapImage!= null) {
            view_mapImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onMapPreviewClick();
                }
            }
            );
        }
        // Runs even when some views were missing, so afterViews must cope with null fields.
        afterViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys must match those read in restoreSavedInstanceState_. Stations and the calendar are
        // stored by serialization, the coordinate locations as parcels; any of them may be null.
        outState .putBoolean("firstStart", firstStart);
        // A null value is stored as null, and restoring it gives null back.
        outState.putSerializable("fromStationLocation", fromStationLocation);
        outState.putSerializable("toStationLocation", toStationLocation);
        outState.putParcelable("fromCoordLocation", fromCoordLocation);
        outState.putParcelable("toCoordLocation", toCoordLocation);
        outState.putParcelable("userLocation", userLocation);
        outState.putSerializable("calendar", calendar);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // Null on a first creation, in which case the fields keep their initial values.
        if (savedInstanceState== null) {
            return ;
        }
        // A missing key yields false for the boolean and null for the objects below.
        firstStart = savedInstanceState.getBoolean("firstStart");
        fromStationLocation = ((StationLocation) savedInstanceState.getSerializable("fromStationLocation"));
        toStationLocation = ((StationLocation) savedInstanceState.getSerializable("toStationLocation"));
        fromCoordLocation = ((Location) savedInstanceState.getParcelable("fromCoordLocation"));
        toCoordLocation = ((Location) savedInstanceState.getParcelable("toCoordLocation"));
        userLocation = ((Location) savedInstanceState.getParcelable("userLocation"));
        // Overwrites the initial calendar even when null was saved, so a null here means none was
        // set before saving.
        calendar = ((Calendar) savedInstanceState.getSerializable("calendar"));
    }

    /**
     * Builds FragmentJourneyPlanner_ instances with the given arguments.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentJourneyPlanner_.FragmentBuilder_, FragmentJourneyPlanner>
    {




        @Override
        public FragmentJourneyPlanner build() {
            // Same as the other builders: the subclass is created and handed the collected
            // arguments.
            FragmentJourneyPlanner_ fragment_ = new FragmentJourneyPlanner_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
