package ee.ut.ridango.android.util.location;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;

import ee.ut.ridango.android.R;
import ee.ut.ridango.android.util.events.UserLocationUpdatedEvent;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.SystemService;
import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * Follows the device position through Android's LocationManager while the host activity is
 * resumed, keeps the last fix for the journey planner pages and posts UserLocationUpdatedEvent on
 * every new fix. Every request first checks the location permission, so nothing happens while it
 * is not granted.
 */
@EBean
public class CurrentLocationManager {

    /**
     * Request code of the location settings screen opened by checkLocationSettings.
     */
    public static final int REQUEST_CHECK_SETTINGS = 1001;

    private static final long UPDATE_INTERVAL_MS = 10000L;
    private static final float UPDATE_DISTANCE_M = 10f;
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    /**
     * The last known fix, shared by every instance. Null until one is known.
     */
    private static volatile Location currentLocation;

    @RootContext
    Context context;

    @SystemService
    LocationManager locationManager;

    /** Set by connectApiClient and cleared by disconnectApiClient (onStart / onStop). */
    private boolean connected;
    /** Set by start and cleared by stop (onResume / onPause). */
    private boolean started;
    private boolean updatesRequested;

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onNewLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public static Location getCurrentLocation() {
        return currentLocation;
    }

    /**
     * The last fix as map coordinates, or null when none is known.
     */
    public static LatLng getCurrentLocationLatLng() {
        Location location = currentLocation;
        if (location == null) {
            return null;
        }
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    /**
     * Takes the newest last-known fix at once and starts updates if start() already ran, as
     * happens when the permission is granted while the activity is resumed.
     */
    public void connectApiClient() {
        if (!hasPermission()) {
            return;
        }
        connected = true;
        Location lastKnown = getLastKnownLocation();
        Location current = currentLocation;
        if (lastKnown != null && (current == null || lastKnown.getTime() > current.getTime())) {
            onNewLocation(lastKnown);
        }
        if (started) {
            requestUpdates();
        }
    }

    public void disconnectApiClient() {
        connected = false;
        removeUpdates();
    }

    public void start() {
        started = true;
        if (connected) {
            requestUpdates();
        }
    }

    public void stop() {
        started = false;
        removeUpdates();
    }

    /**
     * When every location provider is off, offers to open the system location settings. The answer
     * comes back through onActivityResult with REQUEST_CHECK_SETTINGS.
     */
    public void checkLocationSettings() {
        if (!(context instanceof Activity) || locationManager == null || isAnyProviderEnabled()) {
            return;
        }
        final Activity activity = (Activity) context;
        new AlertDialog.Builder(activity)
                .setTitle(R.string.location_title_location_off)
                .setMessage(R.string.location_text_turn_on_location)
                .setPositiveButton(R.string.btn_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_CHECK_SETTINGS);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * The settings screen always answers RESULT_CANCELED, so the providers are simply asked for
     * updates again on return.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CHECK_SETTINGS) {
            return;
        }
        if (connected && started) {
            removeUpdates();
            requestUpdates();
        }
    }

    private void onNewLocation(Location location) {
        if (location == null) {
            return;
        }
        currentLocation = location;
        EventBus.getDefault().post(new UserLocationUpdatedEvent(location));
    }

    private boolean hasPermission() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean isAnyProviderEnabled() {
        for (String provider : PROVIDERS) {
            if (locationManager.isProviderEnabled(provider)) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("MissingPermission")
    private Location getLastKnownLocation() {
        Location newest = null;
        if (locationManager == null) {
            return null;
        }
        for (String provider : PROVIDERS) {
            try {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                Timber.w("getLastKnownLocation(%s) failed: %s", provider, e);
            }
        }
        return newest;
    }

    @SuppressWarnings("MissingPermission")
    private void requestUpdates() {
        if (updatesRequested || locationManager == null || !hasPermission()) {
            return;
        }
        for (String provider : PROVIDERS) {
            // A provider the device lacks throws IllegalArgumentException; the others still run.
            try {
                locationManager.requestLocationUpdates(provider, UPDATE_INTERVAL_MS, UPDATE_DISTANCE_M, listener, Looper.getMainLooper());
                updatesRequested = true;
            } catch (SecurityException | IllegalArgumentException e) {
                Timber.w("requestLocationUpdates(%s) failed: %s", provider, e);
            }
        }
    }

    private void removeUpdates() {
        if (!updatesRequested || locationManager == null) {
            return;
        }
        locationManager.removeUpdates(listener);
        updatesRequested = false;
    }
}
