/*
 * Opens the referral dialog from the drawer, waits for the code from the backend to fill its text,
 * then taps share and checks that a plain-text send intent carries the invitation with that code
 * appended.
 */
package eu.lorrero.eu.screens.referral;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import eu.lorrero.eu.AppTestBase;
import eu.lorrero.eu.MainActivity;
import eu.lorrero.eu.R;

/** My referral code from the drawer, shared as text. */
public class ReferralDialogTest extends AppTestBase {

    @Test
    public void codeFromBackendIsShownAndShared() {
        MainActivity main = openMain("500100200");
        tapMenu(main, R.id.menu_referral);
        View dialog = main.getSupportFragmentManager().findFragmentByTag("Referral").getView();
        TextView code = dialog.findViewById(R.id.referral_code_txt);
        // The code arrives asynchronously, so the text is polled rather than read once.
        waitFor(() -> code.getText().toString().equals("JAN-4821"));
        dialog.findViewById(R.id.referral_share_btn).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The code follows the invitation sentence after one space.
        assertEquals("Invite a friend with your code and both of you get 5 zł. JAN-4821", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
