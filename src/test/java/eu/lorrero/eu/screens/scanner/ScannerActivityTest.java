/*
 * Covers starting a ride from the map: the scan button starts ScannerActivity, whose result,
 * either a typed code or zxing's scan result, goes back to MainActivity, which posts the code to
 * rides/state and answers with a dialog and either a rental card or a prompt that leads to adding
 * a card or to the wallet. scan presses the button and asserts that the scanner was started;
 * scanned hands that intent back with a zxing result and waits for a dialog to show, returning its
 * text through dialogText. Tests check the started ride on the backend, in storage and in
 * notifications, the error routes, a cancelled scan, and the limit reached with four rides.
 */
package eu.lorrero.eu.screens.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.zxing.client.android.Intents;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import eu.lorrero.eu.AppTestBase;
import eu.lorrero.eu.MainActivity;
import eu.lorrero.eu.R;
import eu.lorrero.eu.models.StorageKeys;
import eu.lorrero.eu.screens.payment.addcard.CardsActivity;
import eu.lorrero.eu.screens.payment.wallet.WalletActivity;
import eu.lorrero.eu.utils.Variables;

/** A ride starts from the map's scan button through the scanner. */
public class ScannerActivityTest extends AppTestBase {

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Empty when no dialog exists or the latest one is closed, so polling for non-empty text
        // waits for a dialog to show.
        return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
    }

    /** Presses the scan button and returns the scanner's intent. */
    private static Intent scan(MainActivity main) {
        main.findViewById(R.id.map_scan_layout).performClick();
        Intent scan = shadowOf(main).getNextStartedActivity();
        // Fails at once if the button started anything other than the scanner.
        assertEquals(ScannerActivity.class.getName(), scan.getComponent().getClassName());
        return scan;
    }

    /** Hands back what zxing returns for a scanned code, then waits for the dialog. */
    private static String scanned(MainActivity main, String contents) {
        // The result uses zxing's own action and RESULT extra, the shape the map expects from a
        // scan.
        shadowOf(main).receiveResult(scan(main), Activity.RESULT_OK, new Intent(Intents.Scan.ACTION).putExtra(Intents.Scan.RESULT, contents));
        waitFor(() -> !dialogText().isEmpty());
        return dialogText();
    }

    @Test
    public void typedCodeStartsRide() {
        MainActivity main = openMap("500100200");
        Intent scan = scan(main);
        // The scanner is built from the very intent the map started, so its result can be handed
        // back against it.
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, scan).setup().get();
        ((EditText) scanner.findViewById(R.id.scanner_code_txt)).setText("10000000000001");
        scanner.findViewById(R.id.scanner_code_btn).performClick();
        // The code button finishes the scanner at once.
        assertTrue(scanner.isFinishing());
        // The scanner's result code and intent are delivered to the map by hand, against the
        // original scan intent.
        shadowOf(main).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());

        waitFor(() -> main.findViewById(R.id.active_rent_card).getVisibility() == View.VISIBLE);
        assertTrue(dialogText().contains("has started"));
        assertNotNull(backend.scooter("10000000000001").ride);
        // Storage records the rental alongside the backend's ride.
        assertTrue(storage().getBool(StorageKeys.IS_SCOOTER_RENTED));
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Exactly one notification is posted for the started ride.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        // Once a ride is active, the scan button offers to scan the next scooter.
        assertTrue(texts(main.findViewById(R.id.map_scan_layout)).contains(main.getString(R.string.scan_next_and_go)));
    }

    @Test
    public void noCardOffersToAddOne() {
        MainActivity main = openMap("500100300");
        // zxing's text is stripped to digits
        assertTrue(scanned(main, "QR: 1000-0000-000001").contains(main.getString(R.string.empty_card_info)));
        // The rides/state form shows what was sent: "QR: 1000-0000-000001" loses its prefix and
        // dashes and arrives as 10000000000001.
        assertEquals("10000000000001", backend.lastForm("rides/state").get("qr"));
        // The prompt's OK button leads to the card screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.prompt_ok_btn).performClick();
        assertEquals(CardsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noFundsLeadsToWallet() {
        MainActivity main = openMap("500100400");
        assertTrue(scanned(main, "10000000000001").contains("You have no funds in your wallet"));
        // Here the same OK button leads to the wallet instead.
        ShadowDialog.getLatestDialog().findViewById(R.id.prompt_ok_btn).performClick();
        assertEquals(WalletActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void otherErrorsAndFailuresShowMessage() {
        MainActivity main = openMap("500100200");
        // The backend refuses this scooter code, and its message is shown as sent.
        assertTrue(scanned(main, "10000000000005").contains("This scooter is in service"));
        // Dismissed so that the next scanned call waits for a new dialog instead of returning this
        // one's text at once.
        ShadowDialog.getLatestDialog().dismiss();
        // With the backend down the request fails, and a generic try-again text is shown.
        backend.shutdown();
        assertTrue(scanned(main, "10000000000001").contains(main.getString(R.string.error_try_again)));
    }

    @Test
    public void cancelledScanDoesNothing() {
        MainActivity main = openMap("500100200");
        View progress = main.findViewById(R.id.progress_overlay);
        // The overlay must be gone first, so the later check proves that a cancel does not show it
        // again.
        waitFor(() -> progress.getVisibility() == View.GONE);
        // Null data, as a cancelled scanner returns.
        shadowOf(main).receiveResult(scan(main), Activity.RESULT_CANCELED, null);
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals("", dialogText());
        // No rides/state request was made.
        assertNull(backend.lastForm("rides/state"));
    }

    @Test
    public void fourRidesReachTheLimit() {
        // Four rides are started on the backend beforehand, on codes 10000000000001 to
        // 10000000000004.
        for (int i = 1; i <= 4; i++) backend.ride("500100200", "1000000000000" + i, Variables.START_ACTION);
        // Storage is marked as renting too, in line with the backend.
        storage().setBool(StorageKeys.IS_SCOOTER_RENTED, true);
        MainActivity main = openMap("500100200");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        waitFor(() -> main.findViewById(R.id.active_rent_card).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.map_scan_layout).performClick();
        // A fifth scan is refused with the limit message instead of opening the scanner.
        assertTrue(dialogText().contains(main.getString(R.string.maps_reached_limit)));
        Intent started;
        // Drains every started intent and checks that none of them is the scanner.
        while ((started = shadowOf(main).getNextStartedActivity()) != null)
            assertTrue(!started.getComponent().getClassName().equals(ScannerActivity.class.getName()));
    }
}
