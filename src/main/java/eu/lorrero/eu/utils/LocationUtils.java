package eu.lorrero.eu.utils;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;

/**
 * Checks whether the device's GPS location setting is on, as LocationService does.
 */
public class LocationUtils {
    private final Activity activity;

    public interface OnGpsListener {
        void gpsStatus(boolean isGPSEnable);
    }

    public LocationUtils(Activity activity) {
        this.activity = activity;
    }

    /** Reports at once to the listener whether GPS is switched on. */
    public void turnGPSOn(OnGpsListener listener) {
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        boolean enabled = locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        listener.gpsStatus(enabled);
    }
}
