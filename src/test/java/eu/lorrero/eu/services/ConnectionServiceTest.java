/*
 * Tests the connection watcher that the splash screen starts. While the device is online no
 * warning shows. Once it is offline, the screen in front gets one non-cancelable warning dialog,
 * and no second one appears while that dialog is up. After its button closes it, the next check
 * shows a new one. This is checked for the sign-in screen, the map after sign-in, and the wallet.
 * The last test starts the service by hand, counts LostConnectionModel events on the EventBus, and
 * checks that none arrive after the service is destroyed. Time moves forward by idling the main
 * looper, so the watcher's repeated checks run in fake time.
 */
package eu.lorrero.eu.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import eu.lorrero.eu.AppTestBase;
import eu.lorrero.eu.R;
import eu.lorrero.eu.models.LostConnectionModel;
import eu.lorrero.eu.screens.payment.wallet.WalletActivity;
import eu.lorrero.eu.screens.splash.SplashScreen;
import eu.lorrero.eu.utils.EventBus;

/** The connection watcher the splash starts warns the open screen once while offline. */
public class ConnectionServiceTest extends AppTestBase {

    private static Activity fromSplash() {
        return next(Robolectric.buildActivity(SplashScreen.class).setup().get());
    }

    private static List<Dialog> warnings(Activity screen) {
        // ShadowDialog keeps every dialog shown during the test, so only those shown on this
        // screen that carry the warning's noNetBtn are counted.
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> shownOn(d.getContext(), screen) && d.findViewById(R.id.noNetBtn) != null)
                .collect(Collectors.toList());
    }

    private static boolean shownOn(Context context, Activity screen) {
        while (context != screen && context instanceof ContextWrapper) context = ((ContextWrapper) context).getBaseContext();
        return context == screen;
    }

    /**
     * Counts the LostConnectionModel events this object received while it was registered on the
     * bus.
     */
    private int lost;

    @Subscribe
    public void onLost(LostConnectionModel event) {
        lost++;
    }

    private static void offline() {
        // Makes the application's ConnectivityManager report an active Wi-Fi network that is
        // available but in the DISCONNECTED state and not connected.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, false));
    }

    private static void pass(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Online nothing shows; offline one warning until its button, then the next check warns again. */
    private static void assertWarnsOnceUntilOk(Activity screen) {
        // Starts the services requested so far, the watcher among them, before any time passes.
        runStartedServices();
        pass(8);
        assertEquals(0, warnings(screen).size());
        offline();
        // Six seconds offline are enough for a check to put up the warning.
        pass(6);
        assertEquals(1, warnings(screen).size());
        Dialog warning = warnings(screen).get(0);
        assertTrue(warning.isShowing());
        assertFalse(shadowOf(warning).isCancelable());
        // Another 18 seconds offline: later checks must not add a second warning while the first
        // is still showing.
        pass(18);
        assertEquals(1, warnings(screen).size());
        warning.findViewById(R.id.noNetBtn).performClick();
        assertFalse(warning.isShowing());
        // Once the button has closed the warning, a check within the next six seconds shows a new
        // one, so the count reaches two.
        pass(6);
        assertEquals(2, warnings(screen).size());
    }

    @Test
    public void signInScreenWarns() {
        assertWarnsOnceUntilOk(fromSplash());
    }

    @Test
    public void mainScreenWarns() {
        signIn("500100200");
        assertWarnsOnceUntilOk(fromSplash());
    }

    @Test
    public void walletWarns() {
        signIn("500100200");
        fromSplash();
        assertWarnsOnceUntilOk(Robolectric.buildActivity(WalletActivity.class).setup().get());
    }

    /** A stopped watcher checks no more. */
    @Test
    public void destroyedServiceStopsChecking() {
        EventBus.get().register(this);
        // Created and started by hand, apart from the splash, so only this service's events are
        // counted.
        ServiceController<ConnectionService> service = Robolectric.buildService(ConnectionService.class).create().startCommand(0, 1);
        offline();
        pass(2);
        // Two seconds offline give exactly one lost-connection event.
        assertEquals(1, lost);
        service.destroy();
        // Thirty more seconds after destroy bring no new event, so the destroyed service no longer
        // checks.
        pass(30);
        assertEquals(1, lost);
        EventBus.get().unregister(this);
    }
}
