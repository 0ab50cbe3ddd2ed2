package eu.lorrero.eu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.squareup.otto.Subscribe;

import eu.lorrero.backend.Backend;
import eu.lorrero.eu.models.LostLocationModel;
import eu.lorrero.eu.models.StorageKeys;
import eu.lorrero.eu.screens.faq.FaqActivity;
import eu.lorrero.eu.screens.help.HelpActivity;
import eu.lorrero.eu.screens.history.HistoryActivity;
import eu.lorrero.eu.screens.long_term_rent.LongTermRentActivity;
import eu.lorrero.eu.screens.maps.MapsFragment;
import eu.lorrero.eu.screens.maps.MapsLocalizeActivity;
import eu.lorrero.eu.screens.payment.wallet.WalletActivity;
import eu.lorrero.eu.screens.price_list.PriceListActivity;
import eu.lorrero.eu.screens.promotions.PromotionsActivity;
import eu.lorrero.eu.screens.tutorial.TutorialActivity;
import eu.lorrero.eu.services.LocationService;

/** Location and map attach, the side menu, back during a ride, centre on my position. */
public class MainActivityTest extends AppTestBase {

    /**
     * Phone of the seeded user the tests sign in as; the backend holds this user's name and
     * session.
     */
    private static final String JAN = "500100200";
    /**
     * Both permissions in the order the activity requests them; the first test compares the joined
     * strings, so the order matters.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private static final int GRANTED = PackageManager.PERMISSION_GRANTED, DENIED = PackageManager.PERMISSION_DENIED;

    /**
     * Switches only the shadow LocationManager's GPS provider, which is the one LocationUtils
     * checks.
     */
    private static void gps(boolean on) {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Only tells whether the activity asked for LocationService; the service itself runs only when
     * runStartedServices plays the system.
     */
    private static boolean locationServiceStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().stream()
                .anyMatch(i -> i.getComponent().getClassName().equals(eu.lorrero.eu.services.LocationService.class.getName()));
    }

    /** Plays the renderer's part: the drawer slides to rest. */
    private static void settle(DrawerLayout drawer) {
        // Sixty 16 ms frames, about one second, during which computeScroll advances the drawer's
        // slide, since no renderer drives it here.
        for (int i = 0; i < 60; i++) {
            idle(16);
            drawer.computeScroll();
        }
    }

    @Test
    public void grantedLocationAttachesMapOnceAndFixesReachIt() {
        signIn(JAN);
        gps(true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Right after setup the activity has asked for both location permissions with request code
        // 1 and started no location service, because it is still waiting for the answer.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(1, asked.requestCode);
        assertEquals(String.join(",", LOCATION), String.join(",", asked.requestedPermissions));
        assertFalse(locationServiceStarted());

        controller.pause();   // the system's prompt covers the screen
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        main.onRequestPermissionsResult(1, LOCATION, new int[]{GRANTED, GRANTED});
        controller.resume();
        runStartedServices();
        waitFor(() -> map(main) != null);
        MapsFragment maps = mapsFragment(main);
        idle(30_000);   // three more location reports of the service
        // Later location reports must not attach a second map fragment: the fragment found first
        // is still the container's.
        assertSame(maps, mapsFragment(main));

        feedFix(54.36, 18.63);
        // The camera move happens on the looper after the fix, hence waitFor rather than a single
        // check.
        waitFor(() -> map(main).getCameraPosition().target.equals(new LatLng(54.36, 18.63)));
    }

    @Test
    public void gpsOffOpensLocalizeScreenWhoseAnswerAttachesMap() {
        signIn(JAN);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        gps(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        runStartedServices();
        shadowOf(Looper.getMainLooper()).idle();
        // With permission granted but GPS off, the activity asks MapsLocalizeActivity for a result
        // with request code 1547 instead of attaching the map.
        ShadowActivity.IntentForResult ask = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MapsLocalizeActivity.class.getName(), ask.intent.getComponent().getClassName());
        assertEquals(1547, ask.requestCode);

        ActivityController<MapsLocalizeActivity> localize = Robolectric.buildActivity(MapsLocalizeActivity.class, ask.intent).setup();
        assertFalse(localize.get().isFinishing());
        // The localize screen's button sends the user to the system location settings.
        localize.get().findViewById(R.id.maps_localize_btn).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(localize.get()).getNextStartedActivity().getAction());

        gps(true);
        // Resuming with GPS now on makes the screen finish itself with RESULT_OK and attachLoc
        // true.
        localize.pause().resume();   // back from the settings with location on
        assertTrue(localize.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(localize.get()).getResultCode());
        Intent answer = shadowOf(localize.get()).getResultIntent();
        assertTrue(answer.getBooleanExtra("attachLoc", false));
        // The map stays detached until the activity receives that answer.
        assertNull(mapsFragment(main));
        // Hands the answer back with the original request intent, so the request code 1547
        // matches.
        shadowOf(main).receiveResult(ask.intent, Activity.RESULT_OK, answer);
        waitFor(() -> map(main) != null);
    }

    @Test
    public void deniedAsksAgainAndDontAskAgainLeadsToSettings() {
        signIn(JAN);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest first = shadowOf(main).getLastRequestedPermission();
        // While the rationale may be shown, a denial makes the activity ask again at once, as a
        // new request object, and shows no dialog.
        for (String p : LOCATION) shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(p, true);
        main.onRequestPermissionsResult(1, LOCATION, new int[]{DENIED, DENIED});
        assertNotSame(first, shadowOf(main).getLastRequestedPermission());
        assertNull(ShadowDialog.getLatestDialog());

        // With the rationale off, as after the user chose not to be asked again, a denial shows
        // the explanation dialog instead.
        for (String p : LOCATION) shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(p, false);
        main.onRequestPermissionsResult(1, LOCATION, new int[]{DENIED, DENIED});
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.location_permission_needed_info), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        while (shadowOf(main).getNextStartedActivity() != null) ;   // the permission prompts
        // The positive button opens this package's app details settings and finishes the activity,
        // with no location service started.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + main.getPackageName(), settings.getData().toString());
        assertTrue(main.isFinishing());
        assertFalse(locationServiceStarted());
    }

    /** The drawer's rows, all laid out. */
    private static RecyclerView menu(MainActivity main) {
        RecyclerView rows = main.findViewById(R.id.menuRecycler);
        // An 800 by 5000 px layout binds every row, so findViewById reaches rows that would lie
        // off a normal screen.
        rows.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 800, 5000);
        return rows;
    }

    private static boolean marked(MainActivity main, int row) {
        // Marked means the mark view is VISIBLE; MainAdapter sets it VISIBLE for highlighted items
        // and GONE for the rest.
        return menu(main).findViewById(row).findViewById(R.id.menu_item_mark).getVisibility() == View.VISIBLE;
    }

    @Test
    public void drawerRowsMarksAndEachRowsJob() {
        // Set before openMap, so both are in place when the main screen starts.
        storage().setBool(StorageKeys.SHOW_FIRST_TIME_TUTORIALS, false);
        backend.xmasPromo = 0;
        MainActivity main = openMap(JAN);
        idle(300);
        assertEquals("Jan", ((TextView) main.findViewById(R.id.username)).getText().toString());
        // The help mark depends on the backend's answer, hence waitFor.
        waitFor(() -> marked(main, R.id.menu_help));   // Jan has an unread ticket
        RecyclerView rows = menu(main);
        assertEquals(12, rows.getAdapter().getItemCount());
        String titles = "";
        // After the full layout, child order is adapter order, so the joined titles follow the
        // menu list.
        for (int i = 0; i < rows.getChildCount(); i++) titles += ((TextView) rows.getChildAt(i).findViewById(R.id.menu_item_title)).getText() + ",";
        assertEquals("Promotions,Long-term rent,How it works,Price list,Wallet,Ride history,Help,My account,"
                + "Discount code,Referral code,FAQ,Share your opinion,", titles);
        assertTrue(marked(main, R.id.menu_tutorial));
        assertFalse(marked(main, R.id.menu_wallet));

        // Each pair is a row id and the activity its tap must start; the queue is drained first,
        // so getNextStartedActivity returns only what the tap started.
        Object[][] opens = {{R.id.menu_promotions, PromotionsActivity.class}, {R.id.menu_long_term_rent, LongTermRentActivity.class},
                {R.id.menu_tutorial, TutorialActivity.class}, {R.id.menu_price_list, PriceListActivity.class},
                {R.id.menu_wallet, WalletActivity.class}, {R.id.menu_history, HistoryActivity.class},
                {R.id.menu_help, HelpActivity.class}, {R.id.menu_faq, FaqActivity.class}};
        while (shadowOf(main).getNextStartedActivity() != null) ;
        for (Object[] row : opens) {
            tapMenu(main, (Integer) row[0]);
            assertEquals(((Class<?>) row[1]).getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        assertFalse(marked(main, R.id.menu_help));   // opening help clears its mark

        // These two rows show a dialog containing the named text instead of starting an activity;
        // each dialog is dismissed so that the next getLatestDialog belongs to the next tap.
        int[][] dialogs = {{R.id.menu_discount_code, R.string.discount_code}, {R.id.menu_share_your_opinion, R.string.share_your_opinion}};
        for (int[] row : dialogs) {
            tapMenu(main, row[0]);
            Dialog shown = ShadowDialog.getLatestDialog();
            assertTrue(shown.isShowing());
            assertTrue(texts(shown.getWindow().getDecorView()).contains(main.getString(row[1])));
            shown.dismiss();
        }
        // Referral and My account add fragments under these tags, and neither of them starts an
        // activity.
        tapMenu(main, R.id.menu_referral);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("Referral").isAdded());
        tapMenu(main, R.id.menu_my_account);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("Profile").isAdded());
        assertNull(shadowOf(main).getNextStartedActivity());

        // The flag is stored before the event is posted, so whatever handles the event already
        // finds it set.
        storage().setBool(StorageKeys.HOW_IT_WORKS_VISITED, true);
        eu.lorrero.eu.utils.EventBus.get().post(new eu.lorrero.eu.models.HowItWorksVisited());
        assertFalse(marked(main, R.id.menu_tutorial));
    }

    @Test
    public void headerWelcomesWithoutNameAndMapMenuButtonOpensDrawer() {
        // Without signIn no username is stored, and the header falls back to the welcome text.
        MainActivity anonymous = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Welcome Driver!", ((TextView) anonymous.findViewById(R.id.username)).getText().toString());

        MainActivity main = openMap(JAN);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        // The map screen's menu button opens the drawer; settle runs its slide until it reports
        // being open.
        mapsFragment(main).requireView().findViewById(R.id.map_menu_btn).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
    }

    @Test
    public void backClosesDrawerThenAsksDuringRideElseFinishes() {
        // The backend has an active ride for the user and the stored rented flag is set, so back
        // counts as pressed during a ride.
        backend.ride(JAN, "10000000000002", eu.lorrero.eu.utils.Variables.START_ACTION);
        storage().setBool(StorageKeys.IS_SCOOTER_RENTED, true);
        MainActivity main = openMap(JAN);
        idle(300);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Opened without animation, so the first back only closes the drawer and shows no
        // close-app dialog.
        drawer.openDrawer(Gravity.START, false);
        main.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // With the drawer closed during a ride, back asks through the close_app dialog: negative
        // keeps the activity, positive finishes it.
        main.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.close_app), shadowOf(ask).getTitle().toString());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());

        storage().setBool(StorageKeys.IS_SCOOTER_RENTED, false);
        // A new activity with the rented flag cleared finishes on the first back without asking.
        MainActivity free = Robolectric.buildActivity(MainActivity.class).setup().get();
        free.onBackPressed();
        assertTrue(free.isFinishing());
    }

    @Test
    public void positionButtonCentresOnLastFixOnly() {
        signIn(JAN);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        gps(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        runStartedServices();
        waitFor(() -> map(main) != null);
        GoogleMap map = map(main);
        View button = mapsFragment(main).requireView().findViewById(R.id.map_position_btn);
        LatLng before = map.getCameraPosition().target;
        // Before any fix the button leaves the camera where it was, at zoom 10.
        button.performClick();
        assertEquals(before, map.getCameraPosition().target);
        assertEquals(10, map.getCameraPosition().zoom, 0);

        feedFix(Backend.LAT, Backend.LNG);
        map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(new LatLng(54.5, 18.5)));   // the user looks elsewhere
        // After a fix the button centres on that fix at zoom 16, even though the camera was moved
        // away.
        button.performClick();
        assertEquals(new LatLng(Backend.LAT, Backend.LNG), map.getCameraPosition().target);
        assertEquals(16, map.getCameraPosition().zoom, 0);
    }

    /**
     * Counts the LostLocationModel events this test receives while it is registered on the bus.
     */
    private int reports;

    @Subscribe
    public void onReport(LostLocationModel report) {
        reports++;
    }

    /** A stopped location watcher reports no more. */
    @Test
    public void destroyedLocationServiceStopsReporting() {
        // Registering lets onReport count the service's reports; AppTestBase clears the bus's
        // handlers before each test, and the unregister at the end removes this test object.
        eu.lorrero.eu.utils.EventBus.get().register(this);
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        // Runs what the service queued when it started, which yields exactly one report.
        idle(0);
        assertEquals(1, reports);
        service.destroy();
        // Thirty seconds after destroy, the count must still be one.
        idle(30_000);
        assertEquals(1, reports);
        eu.lorrero.eu.utils.EventBus.get().unregister(this);
    }
}
