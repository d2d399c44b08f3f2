/*
 * Shows a map for picking a journey point. Once the map is ready it centres on the user's position
 * or on a fixed fallback, and the select button opens a pin dialog for the point at the map
 * centre. googleMap is set only in onMapReady, so selectLocation does nothing until the map has
 * loaded.
 */
package ee.ut.ridango.android.app.views.journeyplanner;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.util.location.CurrentLocationManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_journey_planner_map_locator)
public class FragmentJourneyPlannerMapLocator extends BaseNoToolbarFragment implements OnMapReadyCallback {
    private GoogleMap googleMap;

    @ViewById TextView title;

    public static FragmentJourneyPlannerMapLocator createInstance() {
        return FragmentJourneyPlannerMapLocator_.builder().build();
    }

    @AfterViews
    public void afterViews() {
        title.setText(getString(R.string.journey_planner));
        // The map is a child fragment declared in the layout; if it is not found, no map callback
        // is requested.
        SupportMapFragment supportMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.mapFragment);
        if (supportMapFragment != null) {
            supportMapFragment.getMapAsync(this);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The callback can come after the fragment is detached, and without a context the
        // permission checks cannot run.
        if (getContext() == null) {
            return;
        }
        this.googleMap = googleMap;

        // Fixed fallback, replaced by the current location when one is known.
        LatLng latLngToZoom = new LatLng(57.634993, 18.301959);

        if (CurrentLocationManager.getCurrentLocation() != null) {
            latLngToZoom = CurrentLocationManager.getCurrentLocationLatLng();
        }

        // Returns only when both fine and coarse permissions are missing. In that case the camera
        // is not moved and the location layer stays off; setMyLocationEnabled rejects the call
        // without permission.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        googleMap.setMyLocationEnabled(true);
        // Zoom level 11 around the chosen point.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLngToZoom, 11));
    }

    @SuppressLint("CommitTransaction")
    @Click(R.id.selectLocation)
    public void selectLocation() {
        if (googleMap == null || getFragmentManager() == null) {
            return;
        }

        // The camera target is the map centre, so the pin dialog gets the point under the middle
        // of the screen; show commits the new transaction itself.
        FragmentJourneyPlannerPinLocator
                .createInstance(googleMap.getCameraPosition().target)
                .show(getFragmentManager().beginTransaction(), "dialog");
    }
}
