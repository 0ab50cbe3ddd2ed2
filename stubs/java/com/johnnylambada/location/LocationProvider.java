// Stand-in for com.johnnylambada.location's LocationProvider: asks for the location permission
// through the activity's result registry and hands on the platform LocationManager's GPS and
// network fixes (Robolectric's ShadowLocationManager feeds them) that are accurate enough.
package com.johnnylambada.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.function.Consumer;

public class LocationProvider {
    private static int denials;

    private final Builder builder;
    private final LocationManager locationManager;
    private final LocationListener listener;
    private ActivityResultLauncher<String> permissionLauncher;
    private boolean tracking;

    private LocationProvider(Builder builder) {
        this.builder = builder;
        locationManager = (LocationManager) builder.activity.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        listener = location -> {
            if (tracking && (!location.hasAccuracy() || location.getAccuracy() <= builder.accuracy))
                builder.observer.accept(location);
        };
    }

    public void startTrackingLocation() {
        tracking = true;
        permissionLauncher = builder.activity.getActivityResultRegistry().register("LocationProvider@" + hashCode(),
                new ActivityResultContracts.RequestPermission(), this::onPermission);
        permissionLauncher.launch(builder.permission);
    }

    /** Denied once is the first time; after that it is again while the system would still ask, else forever. */
    private void onPermission(boolean granted) {
        if (!tracking)
            return;
        if (granted) {
            for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER})
                if (locationManager.getAllProviders().contains(provider))
                    locationManager.requestLocationUpdates(provider, builder.intervalMs, 0, listener, Looper.getMainLooper());
        } else if (++denials == 1) {
            builder.deniedFirstTime.run();
        } else if (builder.activity.shouldShowRequestPermissionRationale(builder.permission)) {
            builder.deniedAgain.run();
        } else {
            builder.deniedForever.run();
        }
    }

    public void stopTrackingLocation() {
        tracking = false;
        locationManager.removeUpdates(listener);
        if (permissionLauncher != null)
            permissionLauncher.unregister();
    }

    public boolean isTrackingLocation() {
        return tracking;
    }

    public static class Builder {
        private final ComponentActivity activity;
        private String permission;
        private float accuracy = Float.MAX_VALUE;
        private long intervalMs;
        private Consumer<Location> observer = location -> { };
        private Runnable deniedFirstTime = () -> { };
        private Runnable deniedAgain = () -> { };
        private Runnable deniedForever = () -> { };

        public Builder(ComponentActivity activity) {
            this.activity = activity;
        }

        public Builder locationPermission(String permission) {
            this.permission = permission;
            return this;
        }

        /** The worst accuracy, in metres, of a fix that is handed on. */
        public Builder accuracy(float metres) {
            accuracy = metres;
            return this;
        }

        public Builder intervalMs(long intervalMs) {
            this.intervalMs = intervalMs;
            return this;
        }

        public Builder locationObserver(Consumer<Location> observer) {
            this.observer = observer;
            return this;
        }

        public Builder onPermissionDeniedFirstTime(Runnable callback) {
            deniedFirstTime = callback;
            return this;
        }

        public Builder onPermissionDeniedAgain(Runnable callback) {
            deniedAgain = callback;
            return this;
        }

        public Builder onPermissionDeniedForever(Runnable callback) {
            deniedForever = callback;
            return this;
        }

        public LocationProvider build() {
            return new LocationProvider(this);
        }
    }
}
