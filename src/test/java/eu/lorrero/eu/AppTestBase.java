package eu.lorrero.eu;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowApplication;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import eu.lorrero.backend.Backend;
import eu.lorrero.eu.screens.maps.MapsFragment;
import eu.lorrero.eu.models.StorageKeys;
import eu.lorrero.eu.utils.StorageHelper;

/** Starts the backend stand-in for each test and drives the app's screens. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {

    protected Backend backend;

    @Before
    public void startBackend() {
        backend = Backend.start();
    }

    @After
    public void stopBackend() {
        backend.shutdown();
    }

    protected static StorageHelper storage() {
        return new StorageHelper(RuntimeEnvironment.getApplication());
    }

    /** Stores a session of a seeded user, as the sign-in does. */
    protected void signIn(String phone) {
        String[] session = backend.session(phone);
        StorageHelper storage = storage();
        storage.setString(StorageKeys.TOKEN, session[0]);
        storage.setString(StorageKeys.REFRESH_TOKEN, session[1]);
        storage.setString(StorageKeys.USER_ID, String.valueOf(backend.user(phone).id));
        storage.setString(StorageKeys.USERNAME, backend.user(phone).username);
    }

    /** Runs the main looper until the condition holds, the backend answering meanwhile. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits until the activity starts another one, then builds and shows that one. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        try {
            Class<T> type = (Class<T>) Class.forName(started[0].getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, started[0]).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Plays the system's part: runs each service the app started. */
    protected static void runStartedServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                Robolectric.buildService(type, intent).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A fix at the seeded city, seconds after the previous one. */
    protected static void feedFix(double lat, double lng) {
        LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos() + (fixes += 5) * 1_000_000_000L);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        shadowOf(manager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static long fixes;

    /** Signs the user in, grants location with GPS on and opens the main screen until its map is ready. */
    protected MainActivity openMap(String phone) {
        signIn(phone);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        runStartedServices();
        waitFor(() -> map(main) != null);
        feedFix(Backend.LAT, Backend.LNG);
        return main;
    }

    protected static MapsFragment mapsFragment(MainActivity main) {
        return (MapsFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The map stand-in of the attached map screen, once it is ready. */
    protected static GoogleMap map(MainActivity main) {
        MapsFragment maps = mapsFragment(main);
        if (maps == null || maps.getView() == null) return null;
        SupportMapFragment fragment = (SupportMapFragment) maps.getChildFragmentManager().findFragmentById(R.id.map);
        if (fragment == null) return null;
        GoogleMap[] ready = new GoogleMap[1];
        fragment.getMapAsync(map -> ready[0] = map);
        shadowOf(Looper.getMainLooper()).idle();
        return ready[0];
    }

    /** The texts of the visible text views under a view, one a line. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        return out.toString();
    }
}
