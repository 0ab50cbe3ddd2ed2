/*
 * Runs the Christmas promo through the map and the calendar screen against the test backend. The
 * backend's xmasPromo value decides whether the map shows its Christmas card and starts the
 * calendar screen, which happens once a day. Its xmasDay value picks the tile that is drawn in
 * white. The map test uses openMap and the calendar test uses signIn, so both screens make their
 * requests as a signed-in account.
 */
package eu.lorrero.eu.screens.xmas;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import eu.lorrero.eu.AppTestBase;
import eu.lorrero.eu.MainActivity;
import eu.lorrero.eu.R;
import eu.lorrero.eu.models.StorageKeys;

/** The Christmas card on the map, the calendar opening once a day, today's tile and a day's text. */
public class XmasActivityTest extends AppTestBase {

    /** Lets the map's answers to its account requests (the promo among them) come in. */
    private void answered() {
        // Waits until the map has posted its form to the xmas endpoint, then a further 300 ms so
        // the reply is handled before the screen is checked.
        waitFor(() -> backend.lastForm("xmas") != null);
        waitMillis(300);
    }

    @Test
    public void cardShowsWhenOnAndOpensTheCalendarOnceADay() {
        // Tutorials are switched off so that no first-time tutorial screen is started, which would
        // otherwise break the assertNull on started activities below.
        storage().setBool(StorageKeys.SHOW_FIRST_TIME_TUTORIALS, false);
        backend.xmasPromo = 0;
        MainActivity main = openMap("500100200");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        answered();
        assertEquals(View.GONE, main.findViewById(R.id.xmasCard).getVisibility());
        assertNull(shadowOf(main).getNextStartedActivity());

        backend.xmasPromo = 1;
        // Re-entering the map makes it ask the backend again, now with the promo on, so the card
        // appears and the calendar is started.
        reenter(main);
        waitFor(() -> main.findViewById(R.id.xmasCard).getVisibility() == View.VISIBLE);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(XmasActivity.class.getName(), opened.getComponent().getClassName());
        reenter(main);   // the same day: not again
        answered();
        assertNull(shadowOf(main).getNextStartedActivity());

        // The card's tutorial button opens the calendar even on a day it has already opened,
        // because the once-a-day rule covers only the automatic start.
        main.findViewById(R.id.xmasTutorial).performClick();
        assertEquals(XmasActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void todayIsHighlightedAndATileOpensItsText() {
        signIn("500100200");
        backend.xmasDay = 22;
        // Built on its own rather than from the map, so today's tile is set only by the calendar's
        // own request.
        XmasActivity xmas = org.robolectric.Robolectric.buildActivity(XmasActivity.class).setup().get();
        int white = xmas.getColor(R.color.colorWhite);
        TextView today = xmas.findViewById(R.id.xmasText22);
        // Today's tile turns white only after the backend's day (22) comes back, which is why
        // there is a wait; tile 23 keeps another colour.
        waitFor(() -> today.getCurrentTextColor() == white);
        assertNotEquals(white, ((TextView) xmas.findViewById(R.id.xmasText23)).getCurrentTextColor());

        // Tile 24 is tapped while today is 22, so a day's text opens whether or not it is today.
        xmas.findViewById(R.id.christmas24).performClick();
        Dialog day = ShadowDialog.getLatestDialog();
        assertEquals("Day 24: a free ride start today!", ((TextView) day.findViewById(R.id.popupXmasMessage)).getText().toString());
        assertEquals("24 December", ((TextView) day.findViewById(R.id.popupXmasTitle)).getText().toString());
    }
}
