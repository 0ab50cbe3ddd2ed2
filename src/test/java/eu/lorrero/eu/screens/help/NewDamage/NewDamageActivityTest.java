/*
 * Tests the damage-report screen from its three entries: the scooter card on the map, the button
 * in the payment-success dialog reached by a ride-ended push, and a plain intent carrying only a
 * position. Reports are checked at the test backend: the chosen damage category, the description,
 * the QR, the position from the latest location fix and the uploaded photos, which arrive scaled
 * down. The form's checks show their messages in the notification dialog in a fixed order. After a
 * failed send, a resend uploads only the photo slots that changed.
 */
package eu.lorrero.eu.screens.help.NewDamage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.firebase.messaging.RemoteMessage;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;

import eu.lorrero.backend.Backend;
import eu.lorrero.eu.AppTestBase;
import eu.lorrero.eu.MainActivity;
import eu.lorrero.eu.R;
import eu.lorrero.eu.screens.scanner.ScannerActivity;
import eu.lorrero.eu.services.MyFirebaseMessagingService;

/** Report a damage from the scooter card or the payment dialog, with its checks. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewDamageActivityTest extends AppTestBase {
    private static final String JAN = "500100200", QR = "10000000000001";

    /**
     * Text of the newest dialog's notification view, or null when that dialog has none.
     */
    private static String shown() {
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.notification_txt);
        return text == null ? null : text.getText().toString();
    }

    /**
     * Clicks, then drains the main looper so work posted by the click, such as a dialog, is done
     * before the test reads the screen.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the gallery in the open source chooser; the picker answers with result. */
    private static void gallery(NewDamageActivity d, int result) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = shadowOf(d).getNextStartedActivityForResult().intent;
        shadowOf(d).receiveResult(pick, result, new Intent().setData(Uri.parse("content://media/external/images/media/3")));
    }

    private static Marker marker(GoogleMap map, String qr) {
        for (Marker m : map.getMarkers()) if (qr.equals(m.getTitle())) return m;
        return null;
    }

    @Test
    public void reportFromScooterCardWithPhotos() throws Exception {
        MainActivity main = openMap(JAN);
        GoogleMap map = map(main);
        waitFor(() -> !map.getMarkers().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        click(main, R.id.map_position_btn);
        waitFor(() -> marker(map, QR) != null);
        // Clicking the scooter's marker opens its preview card, whose report button starts the
        // damage screen with that QR and the map position.
        map.clickMarker(marker(map, QR));
        waitFor(() -> main.findViewById(R.id.scooter_preview_layout).isShown());
        click(main, R.id.scooter_preview_report_btn);
        NewDamageActivity d = opened(main, NewDamageActivity.class);
        assertEquals(QR, d.getIntent().getStringExtra("qrCode"));
        assertEquals(Backend.LAT, d.getIntent().getDoubleExtra("latitude", 0), 1e-9);
        // A new fix at 54.36, 18.66 arrives after the screen opens; the report's lat checked below
        // is 54.36, not the starting latitude, so the latest fix is the one sent.
        feedFix(54.36, 18.66);

        click(d, R.id.damage_brake_txt);
        click(d, R.id.damage_photo_1);
        // Chooser item 0 is the gallery, which starts an ACTION_PICK for a result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = shadowOf(d).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(d).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/3")));
        click(d, R.id.damage_photo_2);
        takePhoto(d, 1200, 1600);
        ((EditText) d.findViewById(R.id.damage_description_txt)).setText("Brake lever snapped");
        click(d, R.id.damage_send_report_btn);

        waitFor(() -> "Thank you, your report has been sent".equals(shown()));
        Map<String, Object> report = backend.user(JAN).damages.get(0);
        assertEquals(QR, report.get("qr"));
        assertEquals("Brake lever snapped", report.get("description"));
        // With only the brake category chosen, the report's damages value is expected to be 6.
        assertEquals("6", report.get("damages"));
        assertEquals(2, ((java.util.List<?>) report.get("images")).size());
        assertEquals("54.36", backend.lastForm("damages").get("lat"));
        // The file part arrives as a string; ISO-8859-1 turns each char back into one byte, so the
        // bytes decode as the uploaded bitmap, 800 wide from a 1200 by 1600 shot.
        byte[] shot = backend.lastForm("images").get("file").getBytes(StandardCharsets.ISO_8859_1);
        assertEquals(800, BitmapFactory.decodeByteArray(shot, 0, shot.length).getWidth());

        // After success the form resets: the description is empty, the QR label is back to the
        // scan prompt and sending is disabled.
        assertEquals("", ((EditText) d.findViewById(R.id.damage_description_txt)).getText().toString());
        assertEquals(d.getString(R.string.scan_qr_code), ((TextView) d.findViewById(R.id.damage_scan_qr_txt)).getText().toString());
        assertFalse(d.findViewById(R.id.damage_send_report_btn).isEnabled());
    }

    @Test
    public void paymentDialogEntryAndFormChecks() {
        MainActivity main = openMap(JAN);
        // A successful ride-ended push shows the payment dialog, with a button into the damage
        // screen.
        Map<String, String> push = new HashMap<>(Map.of("action", "SCOOTER_ACTION_ENDDRIVE", "status", "success",
                "message", "Ride paid: 7.50 PLN", "scooterQR", "QR-1234", "title", "Ride over"));
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(push));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.success_payment_open_damages_btn) != null);
        Dialog paid = ShadowDialog.getLatestDialog();
        paid.findViewById(R.id.success_payment_open_damages_btn).performClick();
        NewDamageActivity d = opened(main, NewDamageActivity.class);
        // The push's QR-1234 reaches the screen as 1234.
        assertEquals("1234", d.getIntent().getStringExtra("qrCode"));
        click(d, R.id.damage_send_report_btn);
        // The description is empty too, yet this QR message is shown, so this check comes before
        // the description check.
        assertEquals(d.getString(R.string.scooter_qr_not_quick), shown());

        // The damages tab's entry: the position only, no QR.
        Intent fromHelp = new Intent(RuntimeEnvironment.getApplication(), NewDamageActivity.class)
                .putExtra("latitude", Backend.LAT).putExtra("longitude", Backend.LNG);
        NewDamageActivity e = Robolectric.buildActivity(NewDamageActivity.class, fromHelp).setup().get();
        click(e, R.id.damage_send_report_btn);
        // With nothing filled the description message shows first; once a category is chosen, the
        // QR message replaces it even though the description is still empty.
        assertEquals(e.getString(R.string.fill_description), shown());
        click(e, R.id.damage_brake_txt);
        assertFalse(e.findViewById(R.id.damage_send_report_btn).isEnabled());
        // performClick runs the click listener even on a disabled view, which is how the disabled
        // button can still report what is missing.
        click(e, R.id.damage_send_report_btn);
        assertEquals(e.getString(R.string.fill_qr_code), shown());
        // Neither refused send posted a damages form.
        assertNull(backend.lastForm("damages"));

        // The QR scanned, or typed in the scanner screen.
        TextView qr = e.findViewById(R.id.damage_scan_qr_txt);
        click(e, R.id.damage_scan_qr_txt);
        Intent scan = shadowOf(e).getNextStartedActivityForResult().intent;
        assertEquals(ScannerActivity.class.getName(), scan.getComponent().getClassName());
        // A scanned SCAN_RESULT loses its QR: prefix, while a searchedQrCode typed in the scanner
        // screen is used as it is.
        shadowOf(e).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "QR:10000000000002"));
        assertEquals("10000000000002", qr.getText().toString());
        shadowOf(e).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("searchedQrCode", "10000000000003"));
        assertEquals("10000000000003", qr.getText().toString());
        ((EditText) e.findViewById(R.id.damage_description_txt)).setText("Scratched");
        // A category, a QR and a description together enable sending.
        assertTrue(e.findViewById(R.id.damage_send_report_btn).isEnabled());
    }

    @Test
    public void failedSendShowsErrorAndResendUploadsOnlyChangedPhotos() {
        signIn(JAN);
        Intent fromHelp = new Intent(RuntimeEnvironment.getApplication(), NewDamageActivity.class)
                .putExtra("latitude", Backend.LAT).putExtra("longitude", Backend.LNG);
        NewDamageActivity d = Robolectric.buildActivity(NewDamageActivity.class, fromHelp).setup().get();
        // All three photo slots take the same gallery image before the first send.
        for (int slot : new int[]{R.id.damage_photo_1, R.id.damage_photo_2, R.id.damage_photo_3}) {
            click(d, slot);
            gallery(d, Activity.RESULT_OK);
        }
        ((EditText) d.findViewById(R.id.damage_description_txt)).setText("Bent stem");
        // The next damages request is disconnected at its start, so the send fails after the
        // photos were uploaded.
        backend.answerNext("damages", new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        click(d, R.id.damage_send_report_btn);
        waitFor(() -> d.getString(R.string.error_try_again).equals(shown()));
        // The failure brings the retry message and hides the progress overlay.
        assertFalse(d.findViewById(R.id.damage_progress_layout).isShown());

        // Slot 1 is emptied and refilled, slot 2 gets a new image and then a cancelled replace
        // that must keep it, and slot 3 stays as first uploaded.
        click(d, R.id.damage_photo_1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);   // Delete
        click(d, R.id.damage_photo_2);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);   // Replace
        gallery(d, Activity.RESULT_OK);
        click(d, R.id.damage_photo_2);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);   // Replace, then cancelled
        gallery(d, Activity.RESULT_CANCELED);
        click(d, R.id.damage_photo_1);
        gallery(d, Activity.RESULT_OK);
        click(d, R.id.damage_send_report_btn);

        waitFor(() -> "Thank you, your report has been sent".equals(shown()));
        Map<String, Object> report = backend.user(JAN).damages.get(0);
        java.util.List<?> images = (java.util.List<?>) report.get("images");
        int id = (Integer) report.get("id");   // uploads and reports count on one sequence: two new uploads, then this report
        // Images one and two are the fresh uploads of slots 1 and 2; the third is slot 3's upload
        // from the failed attempt, sent again without a new upload.
        assertEquals(java.util.Arrays.asList(backend.url("img/u" + (id - 2) + ".png"), backend.url("img/u" + (id - 1) + ".png")), images.subList(0, 2));
        assertEquals(3, images.size());
    }
}
