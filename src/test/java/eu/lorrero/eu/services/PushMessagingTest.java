/*
 * Checks the whole push path. Each push given to MyFirebaseMessagingService is sent again as a
 * local "Q" broadcast that carries its action and fields. Every push except a change_state one
 * posts a notification on a single high-importance channel, and tapping it opens the splash
 * screen. Notify pushes of type new or msg also set the openHelpDesk flag. About a second later,
 * any notify push posts a HelpIconChange with its type on the EventBus. Type hide posts no
 * notification and does not set the flag. The last two tests cover the device token: it is stored
 * and sent in the first me/area form after sign-in, and a failed token request leaves the stored
 * token as it was.
 */
package eu.lorrero.eu.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.squareup.otto.Subscribe;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import eu.lorrero.eu.AppTestBase;
import eu.lorrero.eu.MainActivity;
import eu.lorrero.eu.models.HelpIconChange;
import eu.lorrero.eu.models.StorageKeys;
import eu.lorrero.eu.screens.splash.SplashScreen;
import eu.lorrero.eu.utils.EventBus;

/** Pushes through MyFirebaseMessagingService, as the manifest declares it, and the device's push token. */
public class PushMessagingTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);
    private final List<Intent> broadcasts = new ArrayList<>();
    private final List<String> helpIcons = new ArrayList<>();
    /**
     * Created on the first push together with the broadcast receiver, then reused so every later
     * push goes through the same service.
     */
    private MyFirebaseMessagingService service;

    /** Plays the host: hands the push to the service and returns the "Q" broadcast it sent. */
    private Intent push(String... keyValues) {
        if (service == null) {
            service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
            LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    broadcasts.add(intent);
                }
            }, new IntentFilter("Q"));
        }
        Map<String, String> data = new HashMap<>();
        // keyValues alternates keys and values, so push("action", "notify", "type", "new") gives
        // {action=notify, type=new}; an odd count throws on the last key.
        for (int i = 0; i < keyValues.length; i += 2) data.put(keyValues[i], keyValues[i + 1]);
        int before = broadcasts.size();
        service.onMessageReceived(new RemoteMessage(data));
        // LocalBroadcastManager delivers through the main looper, so the looper is idled before
        // the broadcasts are counted.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one broadcast per push, carrying the push's action.
        assertEquals(before + 1, broadcasts.size());
        assertEquals(data.get("action"), broadcasts.get(before).getStringExtra("action"));
        return broadcasts.get(before);
    }

    /** The one notification with this body (their ids are random, so their order is not kept). */
    private Notification withBody(String body) {
        List<Notification> found = new ArrayList<>();
        // Matches on the EXTRA_TEXT body; String.valueOf turns a missing text into "null", which
        // none of the bodies used here equal.
        for (Notification n : shadowOf(notifications).getAllNotifications())
            if (body.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) found.add(n);
        assertEquals(1, found.size());
        return found.get(0);
    }

    /** Posted on its own high-importance channel with title and body; a tap opens the splash. */
    private void assertShown(String title, String body) throws Exception {
        Notification n = withBody(body);
        assertEquals(title, n.extras.getString(Notification.EXTRA_TITLE));
        // The channel the notification names must have high importance.
        assertEquals(NotificationManager.IMPORTANCE_HIGH, notifications.getNotificationChannel(n.getChannelId()).getImportance());
        // Sending the tap intent and idling starts the activity it carries, which must be the
        // splash screen.
        n.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SplashScreen.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private int shown() {
        return shadowOf(notifications).size();
    }

    @Subscribe
    public void onHelpIconChange(HelpIconChange change) {
        helpIcons.add(change.getType());
    }

    @Test
    public void eachActionBroadcastsAndNotifies() throws Exception {
        // A change_state push is broadcast but posts no notification.
        push("action", "change_state");
        assertEquals(0, shown());

        Intent end = push("action", "SCOOTER_ACTION_ENDDRIVE", "status", "success", "message", "Paid 12.50 zł",
                "scooterQR", "10000000000001", "id", "42", "title", "Ride ended", "body", "Thank you for the ride");
        assertShown("Ride ended", "Thank you for the ride");
        assertEquals("success", end.getStringExtra("status"));
        assertEquals("Paid 12.50 zł", end.getStringExtra("message"));
        assertEquals("10000000000001", end.getStringExtra("scooterQR"));
        // The id arrives as the string "42" and is passed on as an int extra.
        assertEquals(42, end.getIntExtra("id", 0));
        assertEquals("Ride ended", end.getStringExtra("title"));

        for (String action : new String[]{"success_payment", "error_payment"}) {
            Intent payment = push("action", action, "price", "20.00", "body", "Payment " + action);
            // These pushes carry no title and are shown under "QUICK".
            assertShown("QUICK", "Payment " + action);
            assertEquals("20.00", payment.getStringExtra("price"));
        }

        Intent other = push("action", "promo", "body", "Free unlock today");
        assertShown("QUICK", "Free unlock today");
        assertEquals("Free unlock today", other.getStringExtra("body"));
        // Four notifications: the end of ride, two payments and the promo, with none from the
        // state change.
        assertEquals(4, shown());
        assertEquals(1, notifications.getNotificationChannels().size());   // one channel for all pushes
    }

    @Test
    public void notifyTypesMarkTheHelpDesk() throws Exception {
        EventBus.get().register(this);
        try {
            for (String type : new String[]{"new", "msg"}) {
                // The flag is cleared before each push so that the assert below proves this push
                // set it.
                storage().setBool("openHelpDesk", false);
                Intent notify = push("action", "notify", "type", type, "body", "Support answered " + type);
                assertShown("QUICK", "Support answered " + type);
                assertEquals("Support answered " + type, notify.getStringExtra("body"));
                assertTrue(storage().getBool("openHelpDesk"));
                // The HelpIconChange is not posted during the push itself.
                assertTrue(helpIcons.isEmpty());
                // After one second of main-looper time it has arrived, carrying the push's type.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                assertEquals(type, helpIcons.remove(0));
            }
            storage().setBool("openHelpDesk", false);
            Intent hide = push("action", "notify", "type", "hide", "body", "ignored");
            // Still the two notifications from the loop, so hide posts none.
            assertEquals(2, shown());
            // The hide broadcast leaves out the body.
            assertFalse(hide.hasExtra("body"));
            assertFalse(storage().getBool("openHelpDesk"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals("hide", helpIcons.remove(0));
        } finally {
            EventBus.get().unregister(this);
        }
    }

    @Test
    public void tokenIsStoredAndSentWithTheFirstFixAfterLogin() throws Exception {
        storage().setBool(StorageKeys.SEND_AREA_LOCATION, true);   // as the sign-in screen does
        openMap("500100200");
        // The token is read synchronously from the instance-id task; the map must have stored that
        // same value.
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        assertEquals(token, storage().getString(StorageKeys.FCM_TOKEN));
        // The area form carries the token, so the wait is for the map's first me/area request
        // after login.
        waitFor(() -> backend.lastForm("me/area") != null);
        assertEquals(token, backend.lastForm("me/area").get("fcm_token"));
        // Sending clears the flag, so the token goes only with the first fix.
        assertFalse(storage().getBool(StorageKeys.SEND_AREA_LOCATION));
    }

    @Test
    public void failedTokenTaskLeavesTheStoredToken() {
        storage().setString(StorageKeys.FCM_TOKEN, "earlier-token");
        signIn("500100200");
        // The unreachable switch makes the token task fail while the map starts; it is reset in
        // finally so that later tests get tokens again.
        FirebaseInstanceId.unreachable = true;
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            FirebaseInstanceId.unreachable = false;
        }
        // The failed task leaves the earlier token in storage.
        assertEquals("earlier-token", storage().getString(StorageKeys.FCM_TOKEN));
    }
}
