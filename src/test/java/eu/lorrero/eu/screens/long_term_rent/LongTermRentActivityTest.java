/*
 * Robolectric tests for the long-term rent screen, on a tall screen so all three offer rows are
 * laid out. One test checks that the wallet button, the drawer item and the map's minutes badge
 * each start the screen, and that a RESULT_OK sent back to the wallet refreshes its balance.
 * Another picks offers and pays: an empty choice, a monthly plan the wallet cannot cover, then the
 * daily plan. It then checks that the map reloads scooters, that the badge reads 30, and that the
 * screen lists the active subscription. The last test rebinds rows that showed a free start to
 * offers without one.
 */
package eu.lorrero.eu.screens.long_term_rent;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import eu.lorrero.eu.AppTestBase;
import eu.lorrero.eu.MainActivity;
import eu.lorrero.eu.R;
import eu.lorrero.eu.models.LongTermRentSubscription;
import eu.lorrero.eu.models.StorageKeys;
import eu.lorrero.eu.screens.payment.wallet.WalletActivity;

/** Long-term rent from the drawer, the map and the wallet; offers, paying, the active one and free minutes. */
@Config(qualifiers = "h1000dp")   // a tall phone: every offer row laid out
public class LongTermRentActivityTest extends AppTestBase {

    /**
     * Set by openMap and read by the tests that call it; the test that only signs in never touches
     * it.
     */
    private MainActivity main;

    /**
     * Turns off the first-time tutorials and sets backend.xmasPromo to 0 before opening the map.
     * It then idles 200 ms and waits until a profile/me request has reached the backend, so later
     * steps start from a loaded profile.
     */
    private void openMap() {
        storage().setBool(StorageKeys.SHOW_FIRST_TIME_TUTORIALS, false);
        backend.xmasPromo = 0;
        main = openMap("500100200");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        waitFor(() -> backend.lastForm("profile/me") != null);
    }

    /**
     * Reads the message of the most recent dialog; it throws if no dialog has been shown yet.
     */
    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.notification_txt)).getText().toString();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so two calls in a row see two
     * different starts.
     */
    private static String startedClass(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void walletDrawerAndMapOpenIt() {
        openMap();
        tapMenu(main, R.id.menu_wallet);
        WalletActivity wallet = next(main);
        waitFor(() -> texts(wallet.findViewById(R.id.wallet_balance_txt)).startsWith("50.00"));
        wallet.findViewById(R.id.wallet_long_term_rent_btn).performClick();
        // The intent is only captured, never followed, so the rent screen itself is not built in
        // this test.
        Intent rent = shadowOf(wallet).getNextStartedActivity();
        assertEquals(LongTermRentActivity.class.getName(), rent.getComponent().getClassName());
        // a paid subscription comes back as RESULT_OK: the wallet shows the new balance
        backend.user("500100200").balance = 30.01;
        shadowOf(wallet).receiveResult(rent, Activity.RESULT_OK, null);
        waitFor(() -> texts(wallet.findViewById(R.id.wallet_balance_txt)).matches("30[.,]01 PLN\n"));   // refreshBalance formats in the user's locale

        // Each check consumes one started intent: first the drawer item, then the map's minutes
        // badge.
        tapMenu(main, R.id.menu_long_term_rent);
        assertEquals(LongTermRentActivity.class.getName(), startedClass(main));
        main.findViewById(R.id.maps_minutes_layout).performClick();
        assertEquals(LongTermRentActivity.class.getName(), startedClass(main));
    }

    @Test
    public void chooseAndPayThenActiveAndFreeMinutes() {
        openMap();
        tapMenu(main, R.id.menu_long_term_rent);
        Intent started = shadowOf(main).getNextStartedActivity();
        // The rent screen is built from the exact intent the drawer started; the same intent is
        // used again to deliver the result to the map.
        LongTermRentActivity rent = Robolectric.buildActivity(LongTermRentActivity.class, started).setup().get();
        RecyclerView offers = rent.findViewById(R.id.long_term_rent_inactive_recycler);
        // Waiting for three laid-out children, not adapter items, lets getChildAt address the rows
        // by position later on.
        waitFor(() -> offers.getChildCount() == 3);
        String shown = texts(offers);
        // The daily offer shows the free-start line between its price and its per-minute rate.
        assertTrue(shown, shown.contains("Daily\n19.99 PLN - 30min/day\n" + rent.getString(R.string.free_rent_start) + "\n0.39 PLN/min"));
        assertTrue(shown, shown.contains("Monthly\n199.99 PLN - 60min/day\n0.39 PLN/min"));   // a start fee: no free start
        assertEquals(View.GONE, rent.findViewById(R.id.long_term_rent_active_layout).getVisibility());

        View pay = rent.findViewById(R.id.long_term_rent_go_to_payment_btn);
        pay.performClick();   // nothing chosen
        assertEquals(rent.getString(R.string.long_term_rent_choose), dialogText());
        offers.getChildAt(2).performClick();   // monthly: more than the wallet holds
        shadowOf(Looper.getMainLooper()).idle();
        pay.performClick();
        waitFor(() -> "Not enough funds in your wallet".equals(dialogText()));

        offers.getChildAt(0).performClick();   // daily instead
        shadowOf(Looper.getMainLooper()).idle();
        // Kept by reference: the wait further on detects a new scooters request when lastForm
        // returns a different map object.
        Map<String, String> before = backend.lastForm("scooters");
        pay.performClick();
        waitFor(() -> "Subscription Daily is active".equals(dialogText()));
        // Confirming the success dialog must finish the rent screen with RESULT_OK, which is what
        // the map then receives.
        ShadowDialog.getLatestDialog().findViewById(R.id.notification_ok_btn).performClick();
        assertTrue(rent.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(rent).getResultCode());

        // the map refreshes its scooters and shows the free minutes
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, null);
        waitFor(() -> backend.lastForm("scooters") != before);
        reenter(main);
        // 30 matches the daily plan's 30 minutes per day shown in the offer row.
        waitFor(() -> "30".equals(((TextView) main.findViewById(R.id.maps_minutes_txt)).getText().toString()));

        // the active one, when opened again
        LongTermRentActivity again = Robolectric.buildActivity(LongTermRentActivity.class, started).setup().get();
        waitFor(() -> again.findViewById(R.id.long_term_rent_active_layout).getVisibility() == View.VISIBLE);
        String active = texts(again.findViewById(R.id.long_term_rent_active_layout));
        // The active card lists the duration, the price, the daily minutes and a date in
        // dd.mm.yyyy form.
        assertTrue(active, active.contains("1 day\n") && active.contains("19.99 PLN\n") && active.contains("30 min\n")
                && active.matches("(?s).*\\d\\d\\.\\d\\d\\.\\d{4}.*"));
    }

    @Test
    public void rowThatShowedAFreeStartBoundToAnOfferWithAFee() {
        signIn("500100200");
        LongTermRentActivity rent = Robolectric.buildActivity(LongTermRentActivity.class).setup().get();
        RecyclerView offers = rent.findViewById(R.id.long_term_rent_inactive_recycler);
        waitFor(() -> texts(offers).contains(rent.getString(R.string.free_rent_start)));
        // Gson reads the unquoted names leniently; free_unlock 0 marks the offer as having no free
        // start.
        LongTermRentSubscription fee = new com.google.gson.Gson().fromJson("{name:Monthly,icon:SUB_MONTH,free_unlock:0}", LongTermRentSubscription.class);
        ((LongTermRentInactiveAdapter) offers.getAdapter()).setList(Arrays.asList(fee, fee, fee));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(texts(offers), texts(offers).contains(rent.getString(R.string.free_rent_start)));
    }
}
