/*
 * Robolectric test that taps the second history row's map area and checks that the started intent
 * carries historyId 2. It then waits for the route screen's map to draw one polyline of thirteen
 * points, with the camera placed around the backend's centre coordinates. Finally, the back button
 * must finish the route screen and leave the history screen running.
 */
package eu.lorrero.eu.screens.history.HistoryMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;

import org.junit.Test;
import org.robolectric.Robolectric;

import eu.lorrero.backend.Backend;
import eu.lorrero.eu.AppTestBase;
import eu.lorrero.eu.R;
import eu.lorrero.eu.screens.history.HistoryActivity;

/** A past ride's route from its history row. */
public class HistoryMapActivityTest extends AppTestBase {

    @Test
    public void rowOpensRouteOnMap() {
        signIn("500100200");
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.history_recycler);
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.history_show_map_layout).performClick();
        // The row at position 1 must pass historyId 2; 0 is only the default returned when the
        // extra is absent.
        assertEquals(2, shadowOf(history).peekNextStartedActivity().getIntExtra("historyId", 0));
        HistoryMapActivity routeScreen = next(history);

        // A one-element array lets the lambda hand out the map that getMapAsync delivers later.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) routeScreen.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // Idling the main looper runs the pending map callback, so map[0] is set before the wait
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> !map[0].getPolylines().isEmpty());
        Polyline route = map[0].getPolylines().get(0);
        assertEquals(13, route.getPoints().size());   // the stand-in's loop through the centre
        LatLng camera = map[0].getCameraPosition().target;
        // The camera target must be within 0.001 of LAT + 0.001, and its longitude strictly
        // between LNG and LNG + 0.014.
        assertEquals(Backend.LAT + 0.001, camera.latitude, 0.001);
        assertTrue(camera.longitude > Backend.LNG && camera.longitude < Backend.LNG + 0.014);

        routeScreen.findViewById(R.id.history_map_back).performClick();
        assertTrue(routeScreen.isFinishing());
        assertTrue(!history.isFinishing());
    }
}
