/*
 * Robolectric tests that open the map as a signed-in user against the fake backend and check what
 * the app does once the account state arrives. They cover the winner and unread prompts, the
 * bell's unread colour, the help menu mark, the first-run tutorials, which cities lead to a
 * scooters request, the one-time area report and the driving game in the drawer. Each test sets
 * backend or storage values before openMap, runs the paused main looper for 200 ms and then polls
 * with waitFor. The dialogs helper reads Robolectric's list of shown dialogs, and pixel is also
 * used by NotificationsActivityTest.
 */
package eu.lorrero.eu.screens.maps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Geocoder;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

import eu.lorrero.backend.Backend;
import eu.lorrero.eu.AppTestBase;
import eu.lorrero.eu.MainActivity;
import eu.lorrero.eu.R;
import eu.lorrero.eu.models.StorageKeys;
import eu.lorrero.eu.screens.tutorial.TutorialActivity;
import eu.lorrero.eu.screens.zones_tutorial.ZonesTutorialActivity;

/** The account state, first-run tutorials, the area report and the driving game. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapsFragmentPromptsTest extends AppTestBase {
    /**
     * The user key passed to backend.user and openMap; the other screen tests use the same
     * literal.
     */
    static final String JAN = "500100200";

    /** The colour of an image view's picture at (width / 2, height * y); 0 while it has none. */
    public static int pixel(ImageView view, double y) {
        // With no drawable there is nothing to draw, so 0 comes back, which none of the opaque
        // colours these tests compare against equals.
        Drawable d = view.getDrawable();
        if (d == null) return 0;
        // The bitmap takes the drawable's intrinsic size and the bounds are set to match, since
        // draw paints only within its bounds. y must stay below 1.0, because the row is height * y
        // truncated: with a 36-row picture, 0.5 reads row 18 and 1.0 would ask for row 36, one
        // past the last.
        Bitmap b = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, b.getWidth(), b.getHeight());
        d.draw(new Canvas(b));
        return b.getPixel(b.getWidth() / 2, (int) (b.getHeight() * y));
    }

    /**
     * Joins the text of every dialog shown from index from onward, so a test that notes the count
     * first reads only what came after; a from above the count makes subList throw.
     */
    static String dialogs(int from) {
        StringBuilder out = new StringBuilder();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (Dialog d : shown.subList(from, shown.size())) out.append(texts(d.getWindow().getDecorView()));
        return out.toString();
    }

    @Test
    public void accountStatePromptsAndNotifyAsksAgain() {
        storage().setBool(StorageKeys.SHOW_FIRST_TIME_TUTORIALS, false);
        Backend.User jan = backend.user(JAN);
        jan.dialog = 1;
        MainActivity main = openMap(JAN);
        // The looper is paused under Robolectric, so idleFor runs what the map posted in the next
        // 200 ms before waitFor polls for the two prompts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        waitFor(() -> ShadowDialog.getShownDialogs().size() >= 2);
        String shown = dialogs(0);
        // Both prompts format the count 2 into their strings, and the check runs on the joined
        // text of both dialogs, whatever their order.
        assertTrue(shown, shown.contains(main.getString(R.string.game_winner_info, 2)));
        assertTrue(shown, shown.contains(main.getString(R.string.unread_notifications_info, 2)));
        // The centre of the bell's picture must be in the colour drawn while notifications are
        // unread.
        assertEquals(0xFFE53935, pixel(main.findViewById(R.id.map_notifications_btn), 0.5));   // the unread bell
        assertEquals(View.VISIBLE, main.findViewById(R.id.menu_help).findViewById(R.id.menu_item_mark).getVisibility());

        // the push's "notify" asks for the state again
        int before = ShadowDialog.getShownDialogs().size();
        // A third unread entry on the backend; the singleton map is copied into a HashMap because
        // Collections.singletonMap cannot be changed.
        jan.notifications.add(new HashMap<>(Collections.singletonMap("read", 0)));
        // The broadcast goes in-process on the action Q with notify in its extra; the wait below
        // passes only once a fresh state shows the count 3.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("Q").putExtra("action", "notify"));
        waitFor(() -> dialogs(before).contains(main.getString(R.string.unread_notifications_info, 3)));
    }

    @Test
    @Config(shadows = MapsFragmentLayersTest.CityGeocoder.class)
    public void stateCitiesDecideWhereTheMapLoadsScooters() {
        storage().setBool(StorageKeys.SHOW_FIRST_TIME_TUTORIALS, false);
        backend.cities = "Gdańsk,Gdynia,Sopot,Toruń";
        MainActivity main = openMap(JAN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        waitFor(() -> !ShadowDialog.getShownDialogs().isEmpty());   // the state has come
        // Toruń is in the state's list, so the next camera move lands in one of its cities.
        MapsFragmentLayersTest.CityGeocoder.city = "Toruń";
        // The wait compares by reference, so any new scooters request passes, even one with the
        // same fields.
        Map<String, String> before = backend.lastForm("scooters");
        map(main).moveCamera(CameraUpdateFactory.newLatLng(new LatLng(53.01, 18.6)));
        waitFor(() -> backend.lastForm("scooters") != before);
        // The field is static and outlives this test, so it is cleared for the tests that follow.
        MapsFragmentLayersTest.CityGeocoder.city = null;
    }

    @Test
    public void firstRunTutorialsOncePerLogin() {
        // SHOW_FIRST_TIME_TUTORIALS is left as stored, unlike in the other tests, and the first
        // state starts the tutorials.
        backend.user(JAN).dialog = 1;
        backend.xmasPromo = 0;
        MainActivity main = openMap(JAN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        List<Intent> started = new ArrayList<>();
        waitFor(() -> {
            // Drains every started intent on each poll; prepending reverses the order
            // getNextStartedActivity returns them in, so index 0 holds the last one it returned.
            for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) started.add(0, i);
            return started.size() >= 2;
        });
        assertEquals(TutorialActivity.class.getName(), started.get(0).getComponent().getClassName());
        assertTrue(started.get(0).getBooleanExtra("GO_TO_PARKING_SPOT_INFO_IMAGE", false));
        assertEquals(ZonesTutorialActivity.class.getName(), started.get(1).getComponent().getClassName());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());   // the tutorials come instead of the prompts

        // The flag is set again, so the state fetched on re-entry has a prompt to show.
        backend.user(JAN).dialog = 1;
        reenter(main);   // back on the map: the next state shows the prompts, no tutorial
        waitFor(() -> dialogs(0).contains(main.getString(R.string.game_winner_info, 2)));
        // No activity was started after the re-entry, so the tutorials came only with the first
        // state of this login.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void areaSentOnceWithTokenAndVersion() {
        storage().setBool(StorageKeys.SEND_AREA_LOCATION, true);   // as the sign-in leaves it
        openMap(JAN);
        waitFor(() -> backend.lastForm("me/area") != null);
        Map<String, String> sent = backend.lastForm("me/area");
        // The token must be non-empty, or the equality below would also hold for a form that sent
        // an empty token.
        assertFalse(storage().getString(StorageKeys.FCM_TOKEN).isEmpty());
        assertEquals(storage().getString(StorageKeys.FCM_TOKEN), sent.get("fcm_token"));
        assertEquals("1.0", sent.get("version"));   // the manifest's versionName
        assertEquals(Backend.LAT, Double.parseDouble(sent.get("lat")), 1e-9);
        // The flag is cleared once the area has gone out, which is what keeps the later fix from
        // sending it again.
        assertFalse(storage().getBool(StorageKeys.SEND_AREA_LOCATION));

        // A new fix about 0.001 degrees north; 300 ms later the last form is still the same
        // instance, so no second area request was made.
        feedFix(Backend.LAT + 0.001, Backend.LNG);
        waitMillis(300);
        assertSame(sent, backend.lastForm("me/area"));
    }

    @Test
    public void gameRankFillsTheDrawer() {
        storage().setBool(StorageKeys.SHOW_FIRST_TIME_TUTORIALS, false);
        MainActivity main = openMap(JAN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ImageView badge = main.findViewById(R.id.driving_badge_game), ring = main.findViewById(R.id.avatar_outside);
        // The time text appears once the game data has come, and only then is the distance read.
        waitFor(() -> "12 h 40 min".equals(((TextView) main.findViewById(R.id.driving_time_game)).getText().toString()));
        assertEquals("84.5 km", ((TextView) main.findViewById(R.id.driving_distance_game)).getText().toString());
        // rank, badge, ring: 1st..3st numbered badges on blue; the colours change only the ring
        int[][] ranks = {{2, 0xFFB0BEC5, 0xFF1E88E5}, {1, 0xFFFFD700, 0xFF1E88E5}, {3, 0xFFA1887F, 0xFF1E88E5},
                {4, 0xFFA1887F, 0xFF43A047}, {5, 0xFFA1887F, 0xFFFDD835}, {6, 0xFFA1887F, 0xFFE53935}};
        // For each rank the backend value is set and the map re-entered to fetch it, and both
        // pixels must match in the same poll. Rank 4 keeps rank 3's badge colour and changes only
        // the ring, which is sampled near the top edge at 1 / 36.0 of the height.
        for (int[] r : ranks) {
            backend.user(JAN).gameRank = r[0];
            reenter(main);
            waitFor(() -> pixel(badge, 0.5) == r[1] && pixel(ring, 1 / 36.0) == r[2]);
        }
    }
}
