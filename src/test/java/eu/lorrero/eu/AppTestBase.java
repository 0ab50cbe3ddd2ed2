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


import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowApplication;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.maps.GoogleMap;
import com.squareup.otto.Bus;
import com.google.android.gms.maps.SupportMapFragment;

import eu.lorrero.backend.Backend;
import eu.lorrero.eu.screens.maps.MapsFragment;
import eu.lorrero.eu.models.StorageKeys;
import eu.lorrero.eu.utils.DrivingListSizeProducer;
import eu.lorrero.eu.utils.EventBus;
import eu.lorrero.eu.utils.LangUtil;
import eu.lorrero.eu.utils.ScootersCache;
import eu.lorrero.eu.utils.StorageHelper;
import eu.lorrero.eu.utils.ZonesCache;

/** Starts the backend stand-in for each test and drives the app's screens. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {

    protected Backend backend;

    @Before
    public void startBackend() throws ReflectiveOperationException {
        newProcess();
        LangUtil.setLang(storage(), "en");   // the tests read English texts: the user has chosen English
        backend = Backend.start();
    }

    /** Each test is a new process: the app's process-wide singletons start empty, as after a fresh start. */
    private static void newProcess() throws ReflectiveOperationException {
        for (String fieldName : new String[]{"handlersByType", "producersByType"}) {
            Field field = Bus.class.getDeclaredField(fieldName);
            field.setAccessible(true);
            ((Map<?, ?>) field.get(EventBus.get())).clear();
        }
        for (Class<?> type : new Class<?>[]{DrivingListSizeProducer.class, ZonesCache.class, ScootersCache.class, LocalBroadcastManager.class}) {
            Field field = type.getDeclaredField(type == LocalBroadcastManager.class ? "mInstance" : "instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @After
    public void stopBackend() {
        backend.shutdown();
    }

    /** Runs what a test left queued, as the device's looper would: ButterKnife's click debounce is re-armed
     *  only by a posted task, and a task dropped with the test would leave every later @OnClick dead. */
    @After
    public void settleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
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
        storage.setInteger(StorageKeys.USER_ID, backend.user(phone).id);
        storage.setString(StorageKeys.USERNAME, backend.user(phone).username);
    }

    /** Signs the user in and opens the main screen, passing over the location prompts it starts. */
    protected MainActivity openMain(String phone) {
        signIn(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        while (shadowOf(main).getNextStartedActivity() != null) ;   // the location prompts
        return main;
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

    /** Runs the main looper for that much real time, the backend's answers coming in meanwhile. */
    protected static void waitMillis(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Builds the activity of that type the screen started, passing over what the map opened by itself. */
    protected static <T extends Activity> T opened(Activity from, Class<T> type) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null && started[0].getComponent() != null
                && started[0].getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, started[0]).setup().get();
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
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos() + (fixSeconds += 5) * 1_000_000_000L);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        shadowOf(manager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static long fixSeconds;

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

    /** Taps a drawer row (all rows laid out), then lets 300 ms pass, the delay of the profile dialog. */
    protected static void tapMenu(MainActivity main, int row) {
        androidx.recyclerview.widget.RecyclerView rows = main.findViewById(R.id.menuRecycler);
        rows.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 800, 5000);
        rows.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
    }

    /** Plays the system's part when another screen covered the activity and closed: pause, resume, 200 ms on. */
    protected static void reenter(Activity activity) {
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performPause");
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performResume",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(boolean.class, false),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(String.class, "back"));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
    }

    /** Plays the camera app for the photo chooser open on the activity (item 1): grants the camera, runs
     *  Dexter's screen, writes a width x height PNG where the app asked and returns RESULT_OK. */
    protected static void takePhoto(Activity activity, int width, int height) throws java.io.IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // FileProvider keeps the roots of the first test's files folder in a static cache.
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
        android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = camera.activityInfo.name = "camera";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), camera);
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent[] shot = new Intent[1];
        waitFor(() -> {
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null && android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(started.getAction())) shot[0] = started;
            else if (started != null && started.getComponent() != null && started.getComponent().getClassName().endsWith("DexterActivity"))
                Robolectric.buildActivity(com.karumi.dexter.DexterActivity.class, started).setup();
            return shot[0] != null;
        });
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        android.net.Uri out = shot[0].getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        java.nio.file.Files.write(new java.io.File(activity.getExternalFilesDir("Pictures"), out.getLastPathSegment()).toPath(), png.toByteArray());
        shadowOf(activity).receiveResult(shot[0], Activity.RESULT_OK, null);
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
