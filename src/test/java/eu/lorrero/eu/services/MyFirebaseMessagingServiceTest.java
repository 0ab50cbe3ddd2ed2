/*
 * Hands end-of-ride pushes directly to MyFirebaseMessagingService while the map is open, then
 * checks what the user sees: a notification with the push's title and body, and a dialog with its
 * message. After a successful payment, the dialog offers a damage report that opens
 * NewDamageActivity with the scooter's QR code; that button is hidden when the QR code is "0". An
 * error push shows the title and the message. A push with empty status and message only makes the
 * map ask the backend for scooters again, with no new dialog.
 */
package eu.lorrero.eu.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;

import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import eu.lorrero.eu.AppTestBase;
import eu.lorrero.eu.MainActivity;
import eu.lorrero.eu.R;
import eu.lorrero.eu.screens.help.NewDamage.NewDamageActivity;

/** The end-of-ride payment push reaches the map as a notification and a dialog. */
public class MyFirebaseMessagingServiceTest extends AppTestBase {

    /** Plays the host's part: hands an end-of-ride push to the app's messaging service. */
    private static Dialog push(String status, String message, String qr) {
        // The latest dialog before the push, so the wait below can tell when the push's own dialog
        // has appeared.
        Dialog before = ShadowDialog.getLatestDialog();
        Map<String, String> data = new HashMap<>();
        data.put("action", "SCOOTER_ACTION_ENDDRIVE");
        data.put("status", status);
        data.put("message", message);
        data.put("scooterQR", qr);
        data.put("id", "7");
        data.put("title", "Ride payment");
        data.put("body", "Your ride has ended");
        // A new service is created for each push and given the message directly, in place of the
        // messaging host.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        // An empty message brings no dialog, so there is nothing to wait for and the previous
        // latest dialog comes back unchanged.
        if (!message.isEmpty()) waitFor(() -> ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog();
    }

    private static Notification lastNotification() {
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Reads the first notification posted, which is the one from the test's first push.
        return shadowOf(nm).getAllNotifications().get(0);
    }

    @Test
    public void successOffersDamageReport() {
        MainActivity main = openMap("500100200");
        Dialog dialog = push("success", "Paid 7.50 zł", "10000000000003");
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("Paid 7.50 zł"));
        assertEquals("Ride payment", shadowOf(lastNotification()).getContentTitle());
        assertEquals("Your ride has ended", shadowOf(lastNotification()).getContentText());
        dialog.findViewById(R.id.success_payment_open_damages_btn).performClick();
        Intent report = shadowOf(main).getNextStartedActivity();
        assertEquals(NewDamageActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("10000000000003", report.getStringExtra("qrCode"));

        // With the QR code "0", the success dialog hides its damage-report button.
        assertEquals(View.GONE, push("success", "Paid 2.00 zł", "0").findViewById(R.id.success_payment_open_damages_btn).getVisibility());
    }

    @Test
    public void failureShowsErrorAndEmptyOnlyRefreshes() {
        openMap("500100200");
        Dialog dialog = push("error", "The card was declined", "10000000000003");
        String text = texts(dialog.getWindow().getDecorView());
        assertTrue(text.contains("Ride payment") && text.contains("The card was declined"));

        dialog.dismiss();
        // The last scooters form is compared by reference, so a new request is noticed even if its
        // fields are the same.
        Map<String, String> before = backend.lastForm("scooters");
        push("", "", "10000000000003");
        waitFor(() -> backend.lastForm("scooters") != before);
        // The empty push brings no dialog of its own, so the dismissed error dialog is still the
        // latest.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }
}
