/*
 * Dialog that asks whether a map point is the journey's start or end. The coordinates travel in
 * the fragment arguments. Picking an option posts a JourneyLocationSelectedEvent on the default
 * EventBus, with FROM or TO and that point, then closes the dialog. FragmentJourneyPlannerBase
 * subscribes to that event and sets the location on the planner form. Cancel closes the dialog
 * without posting anything.
 */
package ee.ut.ridango.android.app.views.journeyplanner;

import android.app.AlertDialog;
import android.app.Dialog;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.util.events.JourneyLocationSelectedEvent;

import org.greenrobot.eventbus.EventBus;

public class FragmentJourneyPlannerPinLocator extends DialogFragment {
    public static DialogFragment createInstance(LatLng latLng) {
        DialogFragment locator = new FragmentJourneyPlannerPinLocator();

        // The coordinates go into the arguments bundle rather than into fields, so they survive
        // the dialog being recreated.
        Bundle args = new Bundle();
        args.putDouble("lat", latLng.latitude);
        args.putDouble("lng", latLng.longitude);
        locator.setArguments(args);

        return locator;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Without arguments both coordinates fall back to 0.0, which gives a pin at latitude 0,
        // longitude 0.
        double lat = getArguments() != null ? getArguments().getDouble("lat") : 0.0;
        double lng = getArguments() != null ? getArguments().getDouble("lng") : 0.0;

        // The provider name is only a label on the Location object.
        final Location location = new Location("Pin");
        location.setLatitude(lat);
        location.setLongitude(lng);

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.fragment_journey_planner_pin_locator, null);

        TextView title = dialogView.findViewById(R.id.title);
        title.setText(R.string.pin_location_is_for);

        TextView fromOptionButton = dialogView.findViewById(R.id.fromOptionButton);
        fromOptionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is posted before dismiss, so subscribers receive it while the dialog
                // is still showing; this uses the event's constructor that takes one location.
                EventBus.getDefault().post(new JourneyLocationSelectedEvent(FragmentJourneyPlanner.FromTo.FROM, location));
                dismiss();
            }
        });
        TextView toOptionButton = dialogView.findViewById(R.id.toOptionButton);
        toOptionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new JourneyLocationSelectedEvent(FragmentJourneyPlanner.FromTo.TO, location));
                dismiss();
            }
        });

        // The layout's back button is hidden; the cancel button below closes the dialog.
        dialogView.findViewById(R.id.headerBackButton).setVisibility(View.GONE);

        builder.setView(dialogView);
        // The dialog is built before the cancel listener is set, so that listener can dismiss this
        // exact dialog object.
        final Dialog dialog = builder.create();

        TextView cancelButton = dialogView.findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        return dialog;
    }
}
