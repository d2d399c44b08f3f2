package ee.ut.ridango.android.util.location;

import android.content.Context;
import android.location.LocationManager;

/**
 * Each getInstance_ call returns a new instance bound to the given context; no instance is
 * shared. Pass the activity, so checkLocationSettings can show its dialog.
 */
public final class CurrentLocationManager_ extends CurrentLocationManager {

    private Context context_;

    private CurrentLocationManager_(Context context) {
        context_ = context;
        init_();
    }

    public static CurrentLocationManager_ getInstance_(Context context) {
        return new CurrentLocationManager_(context);
    }

    private void init_() {
        locationManager = ((LocationManager) context_.getSystemService(Context.LOCATION_SERVICE));
        context = context_;
    }

    /**
     * Later calls use the new context and its location service.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }
}
