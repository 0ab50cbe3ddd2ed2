/*
 * Robolectric tests of the payment cards screen reached from the wallet: listing, adding with and
 * without a completed payment, the form's checks and number formatting, a refused token refresh,
 * removal, a list emptied meanwhile and the refusal to remove a card during a ride. open signs in,
 * goes through the wallet's manage cards button and waits for the list to settle. rows lays the
 * recycler out before it is read, and fill types all five fields, taps add and drains the main
 * looper. Built activities are collected in opened and paused in leave, which also resets the
 * static Straal.paid flag.
 */
package eu.lorrero.eu.screens.payment.addcard;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.straal.sdk.Straal;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import eu.lorrero.backend.Backend;
import eu.lorrero.eu.AppTestBase;
import eu.lorrero.eu.MainActivity;
import eu.lorrero.eu.R;
import eu.lorrero.eu.models.StorageKeys;
import eu.lorrero.eu.screens.payment.wallet.WalletActivity;
import eu.lorrero.eu.utils.DrivingListSizeProducer;
import eu.lorrero.eu.utils.Variables;

/** Payment cards, opened from the wallet. */
public class CardsActivityTest extends AppTestBase {

    /**
     * Phones for signIn: on the fake backend the first has one saved card and the second none, as
     * listsMyCards checks.
     */
    static final String JAN = "500100200", EWA = "500100300";

    /**
     * Activities built by a test, paused in leave.
     */
    private final List<Activity> opened = new ArrayList<>();

    /** Pauses what the test opened, so that it leaves the (static) bus as on leaving the screen. */
    @After
    public void leave() {
        // Straal.paid is static and addCardPaidIsAddedOnceListed sets it, so it goes back to false
        // before the next test.
        Straal.paid = false;
        opened.forEach(InstrumentationRegistry.getInstrumentation()::callActivityOnPause);
    }

    /** The wallet's "manage cards" button, until the list has loaded. */
    private CardsActivity open(String phone) {
        // next(wallet) builds the CardsActivity that the tap started, and both activities go into
        // opened. The wait ends on either a row or the empty text, so open also returns for a user
        // without cards.
        signIn(phone);
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        wallet.findViewById(R.id.wallet_manage_cards_btn).performClick();
        CardsActivity cards = next(wallet);
        opened.add(wallet);
        opened.add(cards);
        waitFor(() -> rows(cards).getChildCount() > 0 || cards.findViewById(R.id.card_empty_txt).getVisibility() == View.VISIBLE);
        return cards;
    }

    private static RecyclerView rows(CardsActivity cards) {
        RecyclerView recycler = cards.findViewById(R.id.card_recycler);
        // A measure and a fixed 1000 by 1000 layout make the recycler create its child views;
        // without a layout pass getChildCount stays 0.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 1000);
        return recycler;
    }

    private static String dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An empty string stands for no dialog or a dismissed one, so contains checks fail rather
        // than throw.
        return dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView());
    }

    private static void fill(CardsActivity cards, String name, String number, String cvv, String month, String year) {
        ((EditText) cards.findViewById(R.id.name)).setText(name);
        ((EditText) cards.findViewById(R.id.number)).setText(number);
        ((EditText) cards.findViewById(R.id.cvv)).setText(cvv);
        ((EditText) cards.findViewById(R.id.month)).setText(month);
        ((EditText) cards.findViewById(R.id.year)).setText(year);
        // The looper is drained after the tap, so any check dialog is already up when fill
        // returns.
        cards.findViewById(R.id.card_add_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsMyCards() {
        CardsActivity cards = open(JAN);
        // The only row reads as the masked number, the brand and the expiry, each followed by a
        // newline.
        assertEquals("**** **** **** 1234\nVISA\n08/27\n", texts(rows(cards)));
        assertEquals(View.VISIBLE, open(EWA).findViewById(R.id.card_empty_txt).getVisibility());
    }

    @Test
    public void addCardUnpaidIsNotAdded() {
        CardsActivity cards = open(JAN);
        // Straal.paid is false here, so the add ends in card_not_added, while the stored tokens
        // and user id still match the backend's and the backend keeps its one card.
        fill(cards, "Jan Kowalski", "4242 4242 4242 4242", "123", "12", "2030");
        waitFor(() -> dialog().contains(cards.getString(R.string.card_not_added)));
        Backend.User jan = backend.user(JAN);
        assertEquals(jan.refreshToken, storage().getString(StorageKeys.REFRESH_TOKEN));
        assertEquals(jan.token, storage().getString(StorageKeys.TOKEN));
        assertEquals(jan.id, storage().getInt(StorageKeys.USER_ID));
        assertEquals(1, jan.cards.size());
    }

    @Test
    public void addCardPaidIsAddedOnceListed() {
        Straal.paid = true;
        CardsActivity cards = open(JAN);
        fill(cards, "Jan Kowalski", "4242 4242 4242 4242", "123", "12", "2030");
        // The backend gains the card as a payment would leave it, and the list must then show two
        // rows.
        backend.addCard(JAN, "4242");
        waitFor(() -> {   // the clock runs on: the check after 1 s is set only once the token has come
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return rows(cards).getChildCount() == 2;
        });
        // Five more seconds of clock run the delayed check, after which the success dialog is up
        // and the number field has been cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(dialog().contains(cards.getString(R.string.card_added_successfully)));
        assertEquals("", ((EditText) cards.findViewById(R.id.number)).getText().toString());
    }

    @Test
    public void addCardFormChecks() {
        CardsActivity cards = open(EWA);
        // Each row gives name, number, cvv, month and year with one field empty, and then the name
        // of the string its dialog must show; for example, the first row leaves the name empty and
        // expects enter_card_credentials.
        String[][] cases = {{"", "4", "1", "1", "1", "enter_card_credentials"}, {"J", "", "1", "1", "1", "enter_card_number"},
                {"J", "4", "", "1", "1", "enter_cvv"}, {"J", "4", "1", "", "1", "enter_month"}, {"J", "4", "1", "1", "", "enter_year"}};
        for (String[] c : cases) {
            fill(cards, c[0], c[1], c[2], c[3], c[4]);
            // The string is looked up by its name; an unknown name gives 0, and getString(0)
            // throws.
            String expected = cards.getString(cards.getResources().getIdentifier(c[5], "string", cards.getPackageName()));
            assertTrue(c[5], dialog().contains(expected));
            // Each dialog is closed through its ok button before the next case fills the form.
            ShadowDialog.getLatestDialog().findViewById(R.id.notification_ok_btn).performClick();
        }
        // No form reached auth/refresh, so none of the five cases got past the checks.
        assertEquals(null, backend.lastForm("auth/refresh"));

        // the number is spaced as typed, deleting at a group's end drops one more; full fields move the focus on
        EditText number = cards.findViewById(R.id.number);
        number.setText("");
        number.requestFocus();
        // Appending one digit at a time runs the formatting on each keystroke: 16 digits become
        // four groups of four, and the full number moves focus to month.
        for (char digit : "4242424242424242".toCharArray()) number.append(String.valueOf(digit));
        assertEquals("4242 4242 4242 4242", number.getText().toString());
        assertTrue(cards.findViewById(R.id.month).isFocused());
        ((EditText) cards.findViewById(R.id.month)).setText("12");
        // Two month digits move focus to year, and four year digits then move it to cvv.
        assertTrue(cards.findViewById(R.id.year).isFocused());
        ((EditText) cards.findViewById(R.id.year)).setText("2030");
        assertTrue(cards.findViewById(R.id.cvv).isFocused());
        // Deleting the space at index 4 of "4242 " also drops the digit before it, leaving "424"
        // rather than "4242".
        number.setText("4242 ");
        number.getText().delete(4, 5);
        assertEquals("424", number.getText().toString());
    }

    @Test
    public void refreshRefusedIsWentWrong() {
        CardsActivity cards = open(JAN);
        // The stored refresh token is replaced before the add, and the add is expected to end in
        // went_wrong.
        storage().setString(StorageKeys.REFRESH_TOKEN, "rt-revoked");
        fill(cards, "Jan Kowalski", "4242 4242 4242 4242", "123", "12", "2030");
        waitFor(() -> dialog().contains(cards.getString(R.string.went_wrong)));
    }

    @Test
    public void removeCard() {
        DrivingListSizeProducer.setSize(0); // a fresh app: no rides list yet
        CardsActivity cards = open(JAN);
        rows(cards).getChildAt(0).findViewById(R.id.trash).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(BUTTON_NEGATIVE).performClick();
        // After the negative button and a drained looper, the backend must still hold the card.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, backend.user(JAN).cards.size());
        rows(cards).getChildAt(0).findViewById(R.id.trash).performClick();
        assertTrue(dialog().contains(cards.getString(R.string.make_sure_to_remove_card)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(BUTTON_POSITIVE).performClick();
        // The positive button removes the card: the list empties, a toast confirms it and the
        // stored card count drops to 0.
        waitFor(() -> cards.findViewById(R.id.card_empty_txt).getVisibility() == View.VISIBLE);
        assertEquals("Card removed", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(cards).getChildCount());
        assertEquals(0, backend.user(JAN).cards.size());
        assertEquals(0, storage().getInt("card"));
    }

    @Test
    public void lastCardGoneWhenScreenReturnsEmptiesList() {
        CardsActivity cards = open(JAN);
        backend.user(JAN).cards.clear(); // removed meanwhile, e.g. on another phone
        // Re-entering reloads the list, which must now show the empty text and no rows.
        reenter(cards);
        waitFor(() -> cards.findViewById(R.id.card_empty_txt).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(cards).getChildCount());
    }

    @Test
    public void cantRemoveCardDuringRide() {
        // A ride started on the backend and the rented flag in storage make the map show its
        // active rent card, which the wait confirms before the cards screen opens.
        backend.ride(JAN, "10000000000001", Variables.START_ACTION);
        storage().setBool(StorageKeys.IS_SCOOTER_RENTED, true);
        MainActivity main = openMap(JAN);
        // Kept in opened so that leave pauses the map too.
        opened.add(main);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        waitFor(() -> main.findViewById(R.id.active_rent_card).getVisibility() == View.VISIBLE);
        CardsActivity cards = open(JAN);
        rows(cards).getChildAt(0).findViewById(R.id.trash).performClick();
        // With a ride active, the trash button shows cant_delete_card, and once the looper drains
        // the backend still has the card.
        assertTrue(dialog().contains(cards.getString(R.string.cant_delete_card)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, backend.user(JAN).cards.size());
    }
}
