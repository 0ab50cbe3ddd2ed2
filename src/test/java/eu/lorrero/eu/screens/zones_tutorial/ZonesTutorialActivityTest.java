/*
 * Checks the zones tutorial screen. When opened from the map's zones button, it fills its four
 * zone texts from the backend and opens the red panel. Each colour's button shows its own panel
 * and closes the others, and a second tap hides that panel again. When the request is refused, the
 * layout's own strings stay and no panel opens. The small helpers read a view's text or visibility
 * by id, and tap a view and idle the main looper so the click takes effect before the next check.
 */
package eu.lorrero.eu.screens.zones_tutorial;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import eu.lorrero.eu.AppTestBase;
import eu.lorrero.eu.MainActivity;
import eu.lorrero.eu.R;

/** The zones tutorial from the map's button. */
public class ZonesTutorialActivityTest extends AppTestBase {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void zoneTextsFromBackendRedPanelOpenAndEachButtonToggles() {
        MainActivity main = openMap("500100200");
        while (shadowOf(main).getNextStartedActivity() != null) ;
        mapsFragment(main).getView().findViewById(R.id.map_zones_tut_btn).performClick();
        ZonesTutorialActivity zones = next(main);
        // The red panel turning visible is the sign that the backend's answer has been applied, so
        // the texts are read only after it.
        waitFor(() -> shown(zones, R.id.zones_tut_red_msg) == View.VISIBLE);
        assertEquals("Red zone: riding is not allowed, the scooter stops.", text(zones, R.id.zones_tut_red_msg_content));
        assertEquals("Grey zone: you can ride through, but can't end a ride here.", text(zones, R.id.zones_tut_grey_msg_content));
        assertEquals("Blue zone: the riding area, ride and park freely.", text(zones, R.id.zones_tut_blue_msg_content));
        assertEquals("Yellow zone: the speed is limited to 10 km/h.", text(zones, R.id.zones_tut_yellow_msg_content));
        int[][] panels = {{R.id.zones_tut_yellow_btn, R.id.zones_tut_yellow_msg}, {R.id.zones_tut_blue_btn, R.id.zones_tut_blue_msg},
                {R.id.zones_tut_grey_btn, R.id.zones_tut_grey_msg}, {R.id.zones_tut_red_btn, R.id.zones_tut_red_msg}};
        for (int[] panel : panels) {
            tap(zones, panel[0]);
            // The rows are compared by reference: only the tapped row's panel should be visible
            // and the other three gone, so opening one panel closes whichever was open, starting
            // with the red one.
            for (int[] other : panels) assertEquals(other == panel ? View.VISIBLE : View.GONE, shown(zones, other[1]));
            tap(zones, panel[0]);
            assertEquals(View.GONE, shown(zones, panel[1]));
        }
    }

    @Test
    public void failedAnswerKeepsLayoutTexts() {
        signIn("500100200");
        // With the backend shut down the screen's request is refused, so only what the layout
        // holds can show.
        backend.shutdown();
        ZonesTutorialActivity zones = Robolectric.buildActivity(ZonesTutorialActivity.class).setup().get();
        waitMillis(1000);   // the refused request has answered
        assertEquals(zones.getString(R.string.zone_red_info), text(zones, R.id.zones_tut_red_msg_content));
        assertEquals(zones.getString(R.string.zone_yellow_info), text(zones, R.id.zones_tut_yellow_msg_content));
        assertEquals(View.GONE, shown(zones, R.id.zones_tut_red_msg));
    }
}
