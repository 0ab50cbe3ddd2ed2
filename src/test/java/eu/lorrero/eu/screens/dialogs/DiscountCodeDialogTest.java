package eu.lorrero.eu.screens.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import eu.lorrero.eu.AppTestBase;
import eu.lorrero.eu.MainActivity;
import eu.lorrero.eu.R;

/** A discount code from the drawer. */
public class DiscountCodeDialogTest extends AppTestBase {

    @Test
    public void codeIsRedeemedAndAnswerShownWhileEmptyCodeSendsNothing() {
        signIn("500100200");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tapMenu(main, R.id.menu_discount_code);
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.prompt_ok_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With an empty input the prompt stays open and no discount-code form is recorded.
        assertTrue(prompt.isShowing());
        assertNull(backend.lastForm("discount-code"));

        ((EditText) prompt.findViewById(R.id.prompt_input)).setText(" QUICK10 ");
        prompt.findViewById(R.id.prompt_ok_btn).performClick();
        // The answer comes in a new dialog, so the wait is for the latest dialog to change.
        waitFor(() -> ShadowDialog.getLatestDialog() != prompt);
        TextView answer = ShadowDialog.getLatestDialog().findViewById(R.id.notification_txt);
        // The answer text arrives after the network reply, so it is polled rather than read once.
        waitFor(() -> answer.getText().toString().equals("Code accepted: 10.00 zł added to your bonus balance"));
        // The bonus is a double, so it is compared within 1e-9.
        assertEquals(15, backend.user("500100200").bonus, 1e-9);
    }
}
