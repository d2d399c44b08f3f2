/*
 * Journey planner form for a start point, a destination, a date and a time. Each end is held
 * either as a named StationLocation or as a Location coordinate, and calendar holds the departure
 * date and time. Tapping from or to posts an event that opens a location query. setLocation stores
 * the chosen place, the pickers write into calendar, and starting the plan posts a
 * JourneyPlannerQueryEvent once both ends are set. @InstanceState keeps those choices across
 * recreation, and updateUi rewrites the texts on resume and after each picker change.
 */
package ee.ut.ridango.android.app.views.journeyplanner;

import android.location.Location;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.app.models.journeyplanner.StationLocation;
import ee.ut.ridango.android.app.views.BaseFragment;
import ee.ut.ridango.android.util.events.JourneyPlannerQueryEvent;
import ee.ut.ridango.android.util.events.OpenFragmentJourneyPlannerLocationQueryEvent;
import ee.ut.ridango.android.util.events.OpenFragmentJourneyPlannerMapLocatorEvent;
import ee.ut.ridango.android.util.events.UserLocationUpdatedEvent;
import ee.ut.ridango.android.util.location.CurrentLocationManager;
import ee.ut.ridango.android.util.utils.ToastDisplayer;
import ee.ut.ridango.android.widgets.DatePickerFragment;
import ee.ut.ridango.android.widgets.TimePickerFragment;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.fragment_journey_planner)
public class FragmentJourneyPlanner extends BaseFragment implements OnMapReadyCallback,
        DatePickerFragment.DateSetListener, TimePickerFragment.TimeSetListener {
    /**
     * Formats the date in the medium style of the device locale; time uses the 24-hour pattern, so
     * 2:05 PM shows as "14:05".
     */
    private final DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
    /**
     * TIME_PATTERN is a compile-time constant, so it can be used here even though it is declared
     * below.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat(TIME_PATTERN, Locale.getDefault());

    private static final String TIME_PATTERN = "HH:mm";

    @ViewById TextView dateButton, timeButton, title;

    @ViewById EditText from, to;

    /**
     * For each end, the station and the coordinate are alternatives; when both are set, updateUi
     * shows the station.
     */
    @InstanceState StationLocation fromStationLocation, toStationLocation;

    @InstanceState Location fromCoordLocation, toCoordLocation, userLocation;

    /**
     * Starts at the moment of creation, so the default query time is "now"; a restored value
     * replaces it.
     */
    @InstanceState Calendar calendar = Calendar.getInstance();

    private FromTo pendingLocationQuery;

    @Bean
    ToastDisplayer toastDisplayer;

    public static FragmentJourneyPlanner createInstance() {
        return FragmentJourneyPlanner_.builder().build();
    }

    @AfterViews
    public void afterViews() {
        title.setText(getString(R.string.journey_planner));
    }

    private void updateUi() {
        dateButton.setText(dateFormat.format(calendar.getTime()));
        timeButton.setText(timeFormat.format(calendar.getTime()));

        // If neither form is set for an end, its text is left as it was.
        if (fromStationLocation != null) {
            from.setText(fromStationLocation.displayname);
        } else if (fromCoordLocation != null) {
            // A Location whose provider is "Pin" is shown as a map selection; any other provider
            // is shown as the current location.
            if ("Pin".equals(fromCoordLocation.getProvider())) {
                from.setText(getString(R.string.selected_location_from_map));
            } else
                from.setText(R.string.my_current_location);
        }

        if (toStationLocation != null) {
            to.setText(toStationLocation.displayname);
        } else if (toCoordLocation != null) {
            if ("Pin".equals(toCoordLocation.getProvider())) {
                to.setText(getString(R.string.selected_location_from_map));
            } else
                to.setText(R.string.my_current_location);
        }
    }

    /**
     * Does not refresh the text fields; the new values appear at the next updateUi, for example in
     * onResume.
     */
    public void setLocation(FromTo fromTo, StationLocation stationLocation, Location coordLocation) {
        if (fromTo == FromTo.FROM) {
            fromStationLocation = stationLocation;
            fromCoordLocation = coordLocation;
        } else {
            toStationLocation = stationLocation;
            toCoordLocation = coordLocation;
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Reads the current location once, when the map is ready; later UserLocationUpdatedEvents
        // overwrite it.
        userLocation = CurrentLocationManager.getCurrentLocation();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUi();
    }

    @Click(R.id.startPlanning)
    public void onPressingStartPlanningButton() {
        // both the start and the destination have to be chosen, as a station or as coordinates
        if ((fromStationLocation == null && fromCoordLocation == null)
                || toStationLocation == null && toCoordLocation == null) {
                // Because && binds tighter than ||, this branch runs when either end is missing; a
                // chosen start with no destination shows this toast.
                Toast.makeText(getActivity(), R.string.choose_from_and_to, Toast.LENGTH_SHORT).show();
        } else {
            bus.post(new JourneyPlannerQueryEvent(
                    fromStationLocation,
                    toStationLocation,
                    fromCoordLocation,
                    toCoordLocation,
                    calendar));
        }
    }

    @Click(R.id.from)
    public void onFromEditTextSelected() {
        pendingLocationQuery = FromTo.FROM;
        bus.post(new OpenFragmentJourneyPlannerLocationQueryEvent(pendingLocationQuery));
    }

    @Click(R.id.to)
    public void onToEditTextSelected() {
        pendingLocationQuery = FromTo.TO;
        bus.post(new OpenFragmentJourneyPlannerLocationQueryEvent(pendingLocationQuery));
    }

    @Click(R.id.dateButton)
    public void onDateButtonClick() {
        // The dialog needs the activity's fragment manager, so a click after detaching does
        // nothing.
        if (getActivity() == null)
            return;

        // The picker starts from the current calendar, and its result comes back through
        // onDateSet.
        DatePickerFragment dialog = DatePickerFragment.newInstance(calendar);
        dialog.setListener(this);
        dialog.show(getActivity().getSupportFragmentManager(), "datePicker");
    }

    @Click(R.id.timeButton)
    public void onTimeButtonClick() {
        if (getActivity() == null)
            return;

        // Seeded with the 24-hour hour and minute; the result arrives in onTimeSet.
        TimePickerFragment dialog = TimePickerFragment.newInstance(
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        dialog.setListener(this);
        dialog.show(getActivity().getSupportFragmentManager(), "timePicker");
    }

    @Click(R.id.mapImage)
    public void onMapPreviewClick() {
        bus.post(new OpenFragmentJourneyPlannerMapLocatorEvent());
    }

    @Subscribe
    public void onUserLocationUpdated(UserLocationUpdatedEvent event) {
        // The latest update wins over the value read in onMapReady.
        userLocation = event.location;
    }

    @Override
    public void onDateSet(Calendar calendar) {
        // Copies only year, month and day, so a time of 14:05 stays 14:05 when a new day is
        // picked.
        this.calendar.set(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        updateUi();
    }

    @Override
    public void onTimeSet(Calendar calendar) {
        // Copies only hour and minute; the date and the seconds remain unchanged.
        this.calendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
        this.calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
        updateUi();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with the default EventBus for the fragment's whole lifetime, from onCreate to
        // the matching unregister in onDestroy, so onUserLocationUpdated receives events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Marks which end of the journey a location query or setLocation call is for.
     */
    public enum FromTo {FROM, TO}
}
