/*
 * Robolectric tests of the wallet against the fake backend: balances, card count, the auto-pay
 * switch and package tiles, tile selection, top-ups with a saved card or BLIK, the BLIK page and
 * its results, a payment push, and auto-pay changes, refused ones included. open signs in, builds
 * WalletActivity and waits for the progress overlay to go. tile lays the recycler out before
 * finding a tile, and click drains the main looper after each tap. Activities pass through keep
 * into opened, and leave pauses them after every test, while dialog checks read the latest shown
 * dialog, or every shown one through shown.
 */
package eu.lorrero.eu.screens.payment.wallet;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;

import eu.lorrero.eu.AppTestBase;
import eu.lorrero.eu.R;
import eu.lorrero.eu.screens.payment.blik.WebViewActivity;
import eu.lorrero.eu.services.MyFirebaseMessagingService;

/** The wallet as the drawer opens it. */
public class WalletActivityTest extends AppTestBase {

    static final String JAN = "500100200", EWA = "500100300";
    /**
     * Activities built by a test, paused in leave; keep adds one and hands it back.
     */
    private final List<Activity> opened = new ArrayList<>();

    /** Pauses what the test opened, so that it leaves the (static) bus as on leaving the screen. */
    @After
    public void leave() {
        opened.forEach(InstrumentationRegistry.getInstrumentation()::callActivityOnPause);
    }

    private <T extends Activity> T keep(T activity) {
        opened.add(activity);
        return activity;
    }

    private WalletActivity open(String phone) {
        signIn(phone);
        WalletActivity wallet = keep(Robolectric.buildActivity(WalletActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WalletActivity.class)).setup().get());
        // open returns once the progress overlay is gone, and emptyPackageListHidesOverlay checks
        // that this also happens with no packages.
        waitFor(() -> wallet.findViewById(R.id.progress_overlay).getVisibility() == View.GONE);
        return wallet;
    }

    private static View tile(WalletActivity wallet, int position) {
        RecyclerView recycler = wallet.findViewById(R.id.wallet_recycler);
        recycler.measure(0, 0);
        // A fixed 1000 by 300 layout lets the layout manager place the tiles; a position it has
        // not laid out gives null.
        recycler.layout(0, 0, 1000, 300);
        return recycler.getLayoutManager().findViewByPosition(position);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The balance shown; a reload formats it in the user's locale (a decimal comma in Polish). */
    private static String balance(WalletActivity wallet) {
        return text(wallet, R.id.wallet_balance_txt).replace(',', '.');
    }

    /** A tap; the looper then runs, as between two taps on a device. */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Draining the looper after the click lets dialogs and posted work settle before the next
        // step.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static String dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An empty string when there is no dialog or it was dismissed.
        return dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView());
    }

    /**
     * The latest dialog must be an AlertDialog, or the cast throws.
     */
    static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
    }

    @Test
    public void showsBalancesCardCountAutoPayAndPackageTiles() {
        // Recurrence 1 on the backend must show the auto-pay switch checked.
        backend.user(JAN).recurrence = 1;
        WalletActivity wallet = open(JAN);
        assertEquals("50.00 PLN", text(wallet, R.id.wallet_balance_txt));
        assertEquals("5.00 PLN", text(wallet, R.id.wallet_bonus_balance_txt));
        // The wallet stores the card count under the key card.
        assertEquals(1, storage().getInt("card"));
        assertTrue(((Switch) wallet.findViewById(R.id.wallet_auto_pay_switch)).isChecked());
        assertEquals(3, ((RecyclerView) wallet.findViewById(R.id.wallet_recycler)).getAdapter().getItemCount());
        // Both pictures of the second package tile are in the image cache, keyed by their backend
        // URLs.
        assertNotNull(wallet.imagesCache.getImageFromWarehouse(backend.url("img/pkg2_on.png")));
        assertNotNull(wallet.imagesCache.getImageFromWarehouse(backend.url("img/pkg2_off.png")));
        assertTrue(tile(wallet, 1).isEnabled());
        // a tap selects that tile alone, a second tap clears it
        tile(wallet, 0).performClick();
        // Tapping tile 0 and then tile 1 leaves tile 1 alone selected, so the top-up offers its 50
        // PLN.
        tile(wallet, 1).performClick();
        waitFor(() -> tile(wallet, 1).isEnabled());
        click(wallet, R.id.wallet_top_up_with_card_btn);
        assertTrue(dialog(), dialog().contains("Do you want to top up 50 PLN?"));
        answer(BUTTON_NEGATIVE);
        // A second tap on the same tile clears it, so the top-up then asks for a tile first.
        tile(wallet, 1).performClick();
        click(wallet, R.id.wallet_top_up_with_card_btn);
        assertTrue(dialog().contains(wallet.getString(R.string.choose_box_to_top_up)));
    }

    @Test
    public void tileImageLostStillListsPackages() {
        // The first package's off image breaks off mid-body, and the wallet must still list all
        // three packages.
        backend.answerNext("img/pkg1_off", new MockResponse().setBody("0123456789").setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        WalletActivity wallet = open(JAN);
        assertEquals(3, ((RecyclerView) wallet.findViewById(R.id.wallet_recycler)).getAdapter().getItemCount());
    }

    @Test
    public void emptyPackageListHidesOverlay() {
        // With no packages on the backend the overlay must still go, so that open returns, and the
        // second user's balance reads 0.00 PLN.
        backend.packages = 0;
        WalletActivity wallet = open(EWA);
        assertEquals(0, ((RecyclerView) wallet.findViewById(R.id.wallet_recycler)).getAdapter().getItemCount());
        assertEquals("0.00 PLN", text(wallet, R.id.wallet_balance_txt));
    }

    @Test
    public void topUpWithSavedCard() {
        WalletActivity wallet = open(JAN);
        // Topping up with the first tile takes the balance from the 50.00 shown at opening to
        // 70.00, both on screen and on the backend.
        tile(wallet, 0).performClick();
        click(wallet, R.id.wallet_top_up_with_card_btn);
        answer(BUTTON_POSITIVE);
        waitFor(() -> dialog().contains(wallet.getString(R.string.wallet_pay_confirm)));
        waitFor(() -> balance(wallet).equals("70.00 PLN"));
        assertEquals(70, backend.user(JAN).balance, 0);
    }

    @Test
    public void topUpWithCardChecks() {
        WalletActivity wallet = open(JAN);
        tile(wallet, 0).performClick();
        click(wallet, R.id.wallet_top_up_with_card_btn);
        // Declining the confirmation sends no pay-card request, which is checked after the looper
        // drains.
        answer(BUTTON_NEGATIVE);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(backend.lastForm("wallet/packages/1/pay-card"));
        // The second user has no card, so the same tap asks for one to be added.
        WalletActivity noCard = open(EWA);
        tile(noCard, 0).performClick();
        click(noCard, R.id.wallet_top_up_with_card_btn);
        assertTrue(dialog().contains(wallet.getString(R.string.add_card_to_top_up)));
    }

    @Test
    public void blikForPackage() throws Exception {
        WalletActivity wallet = open(JAN);
        tile(wallet, 0).performClick();
        click(wallet, R.id.wallet_top_up_with_blik_btn);
        answer(BUTTON_POSITIVE);
        // The BLIK confirmation starts WebViewActivity, whose web view loads a page under blik/o
        // on the fake backend.
        WebViewActivity page = keep(next(wallet));
        WebView web = page.findViewById(R.id.blikWebview);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(backend.url("blik/o")));
        // the user pays on the page (the page host's part), which then goes to /success/
        try (InputStream in = new URL(url + "/success/").openStream()) {
            in.readAllBytes();
        }
        // The web view client seeing the success address finishes the page with BLIK_RESULT and
        // status true.
        shadowOf(web).getWebViewClient().onPageStarted(web, url + "/success/", null);
        assertTrue(page.isFinishing());
        assertEquals(WebViewActivity.BLIK_RESULT, shadowOf(page).getResultCode());
        assertTrue(shadowOf(page).getResultIntent().getBooleanExtra("status", false));
        // Robolectric does not pass the result back on its own, so it is handed to the wallet
        // here; the wallet then shows blik_success and reloads.
        shadowOf(wallet).receiveResult(page.getIntent(), shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertTrue(dialog().contains(wallet.getString(R.string.blik_success)));
        waitFor(() -> balance(wallet).equals("70.00 PLN"));

        // a fault page returns false, back returns nothing
        WebViewActivity fault = keep(Robolectric.buildActivity(WebViewActivity.class, page.getIntent()).setup().get());
        web = fault.findViewById(R.id.blikWebview);
        shadowOf(web).getWebViewClient().onPageStarted(web, url + "/fault/", null);
        assertTrue(fault.isFinishing());
        assertFalse(shadowOf(fault).getResultIntent().getBooleanExtra("status", true));
        // The back button finishes the page with no result intent.
        WebViewActivity back = keep(Robolectric.buildActivity(WebViewActivity.class, page.getIntent()).setup().get());
        click(back, R.id.webviewBack);
        assertTrue(back.isFinishing());
        assertNull(shadowOf(back).getResultIntent());
    }

    @Test
    public void paymentPushClosesThePage() {
        WalletActivity wallet = open(JAN);
        // The backend balance is set to 80 before the push, so the reload can be told apart from
        // the 50.00 shown at opening.
        backend.user(JAN).balance = 80;
        Intent intent = new Intent(wallet, WebViewActivity.class).putExtra("redirectUrl", backend.url("blik/o1"));
        WebViewActivity page = keep(Robolectric.buildActivity(WebViewActivity.class, intent).setup().get());
        MyFirebaseMessagingService fcm = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // A success_payment push is handed straight to the messaging service.
        fcm.onMessageReceived(new RemoteMessage(Collections.singletonMap("action", "success_payment")));
        // The page is still open right after the call, so it closes later on the main looper, with
        // RESULT_OK.
        assertFalse(page.isFinishing());
        waitFor(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // the wallet reloads on the RefreshWallet the page posts
        waitFor(() -> balance(wallet).equals("80.00 PLN"));
    }

    @Test
    public void blikForAmount() {
        WalletActivity wallet = open(JAN);
        click(wallet, R.id.wallet_top_up_with_blik_btn);
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.wallet_blik_layout).getVisibility());
        EditText amount = wallet.findViewById(R.id.wallet_blik_txt);
        amount.setText("25");
        click(wallet, R.id.wallet_submit_blik_payment_btn);
        WebViewActivity page = keep(next(wallet));
        assertTrue(shadowOf((WebView) page.findViewById(R.id.blikWebview)).getLastLoadedUrl().startsWith(backend.url("blik/o")));
        // The amount 25 is sent in hundredths, so the form carries 2500; afterwards the field is
        // cleared and the BLIK layout hidden.
        assertEquals("2500", backend.lastForm("wallet/blik").get("amount"));
        assertEquals("", amount.getText().toString());
        assertEquals(View.GONE, wallet.findViewById(R.id.wallet_blik_layout).getVisibility());
    }

    @Test
    public void blikAmountChecks() {
        WalletActivity wallet = open(JAN);
        click(wallet, R.id.wallet_top_up_with_blik_btn);
        EditText amount = wallet.findViewById(R.id.wallet_blik_txt);
        // Empty and non-numeric input give wrong_format_of_object, 123456 gives too_high_amount
        // and 9 gives too_low_amount, each as a toast.
        String[][] cases = {{"", "wrong_format_of_object"}, {"1a", "wrong_format_of_object"},
                {"123456", "too_high_amount"}, {"9", "too_low_amount"}};
        for (String[] c : cases) {
            amount.setText(c[0]);
            click(wallet, R.id.wallet_submit_blik_payment_btn);
            int id = wallet.getResources().getIdentifier(c[1], "string", wallet.getPackageName());
            // The input serves as the assertion message, which names the case that fails.
            assertEquals(c[0], wallet.getString(id), ShadowToast.getTextOfLatestToast());
        }
        // Cancel clears the field and hides the layout, and no BLIK form reaches the backend.
        click(wallet, R.id.wallet_cancel_blik_payment_btn);
        assertEquals("", amount.getText().toString());
        assertEquals(View.GONE, wallet.findViewById(R.id.wallet_blik_layout).getVisibility());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(backend.lastForm("wallet/blik"));
    }

    @Test
    public void autoPayOnAndOff() {
        WalletActivity wallet = open(JAN);
        Switch autoPay = wallet.findViewById(R.id.wallet_auto_pay_switch);
        // Turning auto-pay on sends start_now 1 and sets recurrence to 1, and turning it off sets
        // recurrence back to 0; each change is confirmed by a dialog.
        autoPay.performClick();
        waitFor(() -> dialog().contains(wallet.getString(R.string.auto_pay_on)));
        assertEquals("1", backend.lastForm("wallet/recurrence").get("start_now"));
        assertEquals(1, backend.user(JAN).recurrence);
        autoPay.performClick();
        waitFor(() -> dialog().contains(wallet.getString(R.string.auto_pay_off)));
        assertEquals(0, backend.user(JAN).recurrence);
    }

    @Test
    public void autoPayNeedsCard() {
        WalletActivity wallet = open(EWA);
        ((Switch) wallet.findViewById(R.id.wallet_auto_pay_switch)).performClick();
        // Without a card, the switch shows add_card_to_turn_on_auto_pay and no recurrence request
        // is made.
        assertTrue(dialog().contains(wallet.getString(R.string.add_card_to_turn_on_auto_pay)));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(backend.lastForm("wallet/recurrence"));
    }

    private static boolean shown(String text) {
        // Searches every dialog shown so far, not only the latest, so a message is still found
        // after another dialog has opened over it.
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> texts(d.getWindow().getDecorView()).contains(text));
    }

    /** A refused change puts the switch back as it was, and sends nothing more. */
    @Test
    public void autoPayRefusedSwitchGoesBack() {
        WalletActivity wallet = open(JAN);
        Switch autoPay = wallet.findViewById(R.id.wallet_auto_pay_switch);
        // An error body with a status and a message; answerNext sets it as the answer to the next
        // recurrence request.
        String refused = "{\"status\":\"error\",\"message\":\"%s\"}";
        backend.answerNext("wallet/recurrence", new MockResponse().setBody(String.format(refused, "Try later")));
        autoPay.performClick();
        waitFor(() -> shown("Try later"));
        // After the refused turn-on the switch is back off and no recurrence form was recorded.
        assertFalse(autoPay.isChecked());
        assertNull(backend.lastForm("wallet/recurrence"));
        // The next tap gets the usual answer, and auto-pay comes on.
        autoPay.performClick();
        waitFor(() -> shown(wallet.getString(R.string.auto_pay_on)));
        backend.answerNext("wallet/recurrence", new MockResponse().setBody(String.format(refused, "Not now")));
        // A refused turn-off leaves the switch on, the backend at 1 and no auto_pay_off dialog
        // anywhere.
        autoPay.performClick();
        waitFor(() -> shown("Not now"));
        assertTrue(autoPay.isChecked());
        assertEquals(1, backend.user(JAN).recurrence);
        assertFalse(shown(wallet.getString(R.string.auto_pay_off)));
    }
}
