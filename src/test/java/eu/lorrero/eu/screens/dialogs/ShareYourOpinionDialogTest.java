/*
 * Checks the opinion prompt opened from the drawer menu: its other button only closes it, while
 * its OK button closes it and starts a VIEW intent for the app's store page.
 */
package eu.lorrero.eu.screens.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import eu.lorrero.eu.AppTestBase;
import eu.lorrero.eu.MainActivity;
import eu.lorrero.eu.R;

/** Share an opinion from the drawer. */
public class ShareYourOpinionDialogTest extends AppTestBase {

    @Test
    public void rateOpensStorePageAndLaterOnlyCloses() {
        MainActivity main = openMain("500100200");
        tapMenu(main, R.id.menu_share_your_opinion);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The other button goes first, so the null check below shows that closing alone starts no
        // activity.
        dialog.findViewById(R.id.prompt_other_btn).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        tapMenu(main, R.id.menu_share_your_opinion);
        // Tapping the menu again shows a new dialog, so getLatestDialog now returns that one and
        // not the dismissed first one.
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.prompt_ok_btn).performClick();
        assertFalse(again.isShowing());
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=eu.lorrero.eu", store.getDataString());
    }
}
