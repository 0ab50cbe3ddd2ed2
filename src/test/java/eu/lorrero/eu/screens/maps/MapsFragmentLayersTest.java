/*
 * Robolectric tests for the map's layers, each starting from quietMap, which waits for the first
 * scooter markers and zone polygons. Marker icons are identified by reflection: the icon's
 * BitmapDescriptor is matched by identity in the fragment's LruCache fields, and the entry's key
 * is read back. For the plain cache that key is a drawable id; for the speed-limit cache it is the
 * speed. The tests cover grouping and battery icons by zoom, the one-minute refresh, one
 * city-check loop, and scooter reloads on a city change. They also cover zone colours and the
 * region pop-up, speed-limit markers with the area topic, toggling parking spots, and numbered
 * icons for active rides. CityGeocoder's static fields are shared across the tests that install
 * it.
 */
package eu.lorrero.eu.screens.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.mockwebserver.MockResponse;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.firebase.messaging.FirebaseMessaging;

import eu.lorrero.backend.Backend;
import eu.lorrero.eu.AppTestBase;
import eu.lorrero.eu.MainActivity;
import eu.lorrero.eu.R;
import eu.lorrero.eu.models.StorageKeys;
import eu.lorrero.eu.screens.tutorial.TutorialActivity;
import eu.lorrero.eu.utils.Variables;
import eu.lorrero.eu.utils.ZonesCache;

/** Scooters, zones, speed-limit markers and topic, parking spots, my rides. */
public class MapsFragmentLayersTest extends AppTestBase {

    /**
     * The login passed to openMap and backend.ride; SZCZECIN is a point the geocoder shadow can
     * report as another city.
     */
    private static final String JAN = "500100200";
    private static final LatLng SZCZECIN = new LatLng(53.43, 14.55);

    /** The device's geocoder: every place lies in {@code city}. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        /**
         * Static, so it outlives a test; null makes every lookup return an empty list, and the
         * test that sets it clears it at its end.
         */
        static String city;
        /**
         * Counts every lookup; a test zeroes it right before the span it measures.
         */
        static int calls;

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            calls++;
            Address address = new Address(Locale.getDefault());
            address.setLocality(city);
            return city == null ? new ArrayList<>() : Collections.singletonList(address);
        }
    }

    /**
     * Moves the main looper's clock forward by ms and runs every task that falls due in that span.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The map ready with its first fix and the first round of answers in. */
    private MainActivity quietMap() {
        storage().setBool(StorageKeys.SHOW_FIRST_TIME_TUTORIALS, false);
        backend.xmasPromo = 0;
        MainActivity main = openMap(JAN);
        // Each poll idles 100 ms so delayed loads can run, until both scooter markers and zone
        // polygons exist.
        waitFor(() -> { idle(100); return !map(main).getMarkers().isEmpty() && !map(main).getPolygons().isEmpty(); });
        return main;
    }

    /**
     * Searches the fragment's own view, not the activity's.
     */
    private static View view(MainActivity main, int id) {
        return mapsFragment(main).requireView().findViewById(id);
    }

    @SuppressWarnings("unchecked")
    private static int key(MainActivity main, String cache, BitmapDescriptor icon) {
        try {
            Field field = MapsFragment.class.getDeclaredField(cache);
            field.setAccessible(true);
            for (Map.Entry<Integer, BitmapDescriptor> e : ((LruCache<Integer, BitmapDescriptor>) field.get(mapsFragment(main))).snapshot().entrySet())
                if (e.getValue() == icon) return e.getKey();
            return 0;
        } catch (ReflectiveOperationException e) {
            // Reflection failures become assertion errors, so callers need no throws clause.
            throw new AssertionError(e);
        }
    }

    /** The drawable a marker is drawn with. */
    private static String icon(MainActivity main, Marker marker) {
        // "?" marks an icon not found in the cache, which makes the string comparisons fail
        // readably.
        int id = key(main, "cache", marker.getIcon());
        return id == 0 ? "?" : main.getResources().getResourceEntryName(id);
    }

    /**
     * Uses exact LatLng equality, so a marker must sit precisely on the scooter's coordinates to
     * be found.
     */
    private static Marker at(GoogleMap map, double lat, double lng) {
        for (Marker m : map.getMarkers())
            if (m.getPosition().equals(new LatLng(lat, lng))) return m;
        return null;
    }

    /**
     * Objects.equals lets a null tag select the untagged markers, which are the scooters and their
     * groups.
     */
    private static List<Marker> tagged(GoogleMap map, String tag) {
        return map.getMarkers().stream().filter(m -> java.util.Objects.equals(tag, m.getTag())).collect(Collectors.toList());
    }

    /** The icons of the seeded scooters 1…6, in order. */
    private String scooterIcons(MainActivity main) {
        StringBuilder out = new StringBuilder();
        for (int i = 1; i <= 6; i++) {
            // Appending the digit builds the seeded QR codes, for example i = 3 gives
            // 10000000000003; a scooter with no marker at its point shows as "-".
            Backend.Scooter s = backend.scooter("1000000000000" + i);
            Marker m = at(map(main), s.lat, s.lng);
            out.append(m == null ? "-" : icon(main, m)).append(i < 6 ? "," : "");
        }
        return out.toString();
    }

    private static void zoom(GoogleMap map, float zoom) {
        // Keeps the current target and sets the zoom, with zero tilt and bearing.
        map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(map.getCameraPosition().target, zoom, 0, 0)));
    }

    @Test
    public void scootersAroundFixWithIconsByBatteryAndZoomRefreshedEveryMinute() {
        MainActivity main = quietMap();
        GoogleMap map = map(main);
        assertFalse(storage().getBool(StorageKeys.CAN_LOAD_SCOOTERS));   // one loop, not one per fix
        // At the starting zoom, all six scooters fall into one untagged group marker.
        assertEquals(1, tagged(map, null).size());
        assertEquals("group_scooter", icon(main, tagged(map, null).get(0)));
        zoom(map, 11);   // scooters 1, 3, 4, 6 lie together, 2 and 5 apart
        // Sorting makes the check independent of marker order.
        assertEquals("[battery70, c4, scooter_service]", tagged(map, null).stream().map(m -> icon(main, m)).sorted().collect(Collectors.toList()).toString());

        view(main, R.id.map_position_btn).performClick();   // zoom 16
        // At zoom 16 the icons are per scooter: four battery levels, then the service and
        // reservation icons.
        assertEquals("battery90,battery70,battery40,battery20,scooter_service,scooter_reservation", scooterIcons(main));
        zoom(map, 17);
        // At zoom 17 the battery icons switch to the b…p set, while service and reservation keep
        // theirs.
        assertEquals("b90p,b60p,b30p,b10p,scooter_service,scooter_reservation", scooterIcons(main));

        // A battery of 47 is expected to be drawn as b50p once the next refresh runs.
        backend.scooter("10000000000001").battery = 47;
        // Advancing 60 s lets the scooter refresh loop fire.
        idle(60_000);
        waitFor(() -> scooterIcons(main).startsWith("b50p,"));
    }

    @Test
    @Config(shadows = CityGeocoder.class)
    public void scooterLoadAgainKeepsOneCityCheckLoop() {
        quietMap();
        storage().setBool(StorageKeys.CAN_LOAD_SCOOTERS, true);   // as the sign-in screen leaves it
        // A new fix with CAN_LOAD_SCOOTERS set loads scooters again, which must not start a second
        // city-check loop.
        feedFix(Backend.LAT, Backend.LNG);
        CityGeocoder.calls = 0;
        idle(60_000);
        // Exactly one geocoder call in a minute shows that a single city-check loop is running.
        assertEquals(1, CityGeocoder.calls);
    }

    @Test
    @Config(shadows = CityGeocoder.class)
    public void cameraMoveToAnotherCityLoadsItsScootersOnce() throws InterruptedException {
        MainActivity main = quietMap();
        GoogleMap map = map(main);
        // From here on, every point geocodes to Szczecin.
        CityGeocoder.city = "Szczecin";
        Map<String, String> before = backend.lastForm("scooters");
        map.moveCamera(CameraUpdateFactory.newLatLng(SZCZECIN));
        // Compared by reference: a new scooters request means the city change triggered a load.
        waitFor(() -> backend.lastForm("scooters") != before);

        Map<String, String> loaded = backend.lastForm("scooters");
        // The geocoder now reports Szczecin for both points, so these moves stay in the city
        // already loaded and must send no new scooters request.
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(Backend.LAT, Backend.LNG)));
        map.moveCamera(CameraUpdateFactory.newLatLng(SZCZECIN));
        for (int i = 0; i < 30; i++) {   // the backend's time to answer
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertSame(loaded, backend.lastForm("scooters"));
        // Clears the static city so later tests that install the shadow start with empty lookups.
        CityGeocoder.city = null;
    }

    @Test
    public void zonesDrawnAndTapOpensRegionUnlessCardOpen() {
        MainActivity main = quietMap();
        GoogleMap map = map(main);
        // Idles until all four seeded zones are drawn.
        waitFor(() -> { idle(100); return map.getPolygons().size() == 4; });
        Polygon slow = map.getPolygons().stream().filter(p -> String.valueOf(p.getTag()).startsWith("Slow zone@")).findFirst().get();
        assertEquals(Color.parseColor("#66FFEB3B"), slow.getFillColor());   // alpha 0.4
        assertEquals(Color.parseColor("#CCF9A825"), slow.getStrokeColor());   // alpha 0.8
        assertEquals(3, slow.getStrokeWidth(), 0);
        assertEquals(3, slow.getZIndex(), 0);

        view(main, R.id.map_position_btn).performClick();
        Backend.Scooter first = backend.scooter("10000000000001");
        map.clickMarker(at(map, first.lat, first.lng));
        View card = view(main, R.id.scooter_preview_layout);
        waitFor(() -> card.getVisibility() == View.VISIBLE);
        // A point inside the slow zone.
        LatLng inSlowZone = new LatLng(Backend.LAT - 0.007, Backend.LNG + 0.006);
        // While a card is open, the first tap on the zone only closes the card and opens no region
        // pop-up.
        map.clickMap(inSlowZone);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, card.getVisibility());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("RegionPopUp"));

        // With no card open, the same tap opens the region pop-up for that zone.
        map.clickMap(inSlowZone);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment region = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("RegionPopUp");
        assertEquals("Slow zone", ((TextView) region.requireView().findViewById(R.id.region_popup_name)).getText().toString());
        assertEquals("The speed is limited to 10 km/h.", ((TextView) region.requireView().findViewById(R.id.region_popup_description)).getText().toString());
        region.requireView().findViewById(R.id.region_popup_ok_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(region.isAdded());
    }

    @Test
    public void zoneOfFullOrFaintAlphaIsDrawn() {
        // The next zones answer holds one zone with color_alpha 1.0 and stroke_alpha 0.05. These
        // give alpha FF (1.0 × 255) and 0D (0.05 × 255 = 12.75, rounded to 13).
        backend.answerNext("/zones", new MockResponse().setBody("[{\"zone_name\":\"Full\",\"zone_color\":\"#2196F3\",\"color_alpha\":1.0,"
                + "\"stroke_color\":\"#1565C0\",\"stroke_alpha\":0.05,\"stroke_width\":2,\"type\":1,\"region_zone_coords\":["
                + "{\"latitude\":54.3,\"longitude\":18.6},{\"latitude\":54.4,\"longitude\":18.6},{\"latitude\":54.4,\"longitude\":18.7}]}]"));
        Polygon zone = map(quietMap()).getPolygons().get(0);
        assertEquals(Color.parseColor("#FF2196F3"), zone.getFillColor());
        assertEquals(Color.parseColor("#0D1565C0"), zone.getStrokeColor());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void areaAnswerDrawsSpeedLimitMarkersAndSubscribesTopic() {
        storage().setBool(StorageKeys.SEND_AREA_LOCATION, true);   // as the sign-in leaves it
        ZonesCache.getInstance().addSpeedLimitMarkersToWarehouse(null);   // a fresh process
        MainActivity main = quietMap();
        GoogleMap map = map(main);
        // Idles 500 ms per poll until the area answer has produced speed-limit markers.
        waitFor(() -> { idle(500); return !tagged(map, "speed limit").isEmpty(); });
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("area_gdansk"));
        Marker limit = tagged(map, "speed limit").get(0), forbidden = tagged(map, "riding not allowed").get(0);
        assertEquals(new LatLng(Backend.LAT - 0.007, Backend.LNG + 0.006), limit.getPosition());
        assertEquals(new LatLng(Backend.LAT + 0.009, Backend.LNG + 0.014), forbidden.getPosition());
        assertEquals("riding_not_allowed", icon(main, forbidden));
        // For the speed-limit cache, the key found is the speed, 10.
        assertEquals(10, key(main, "speedLimitsMarkersCache", limit.getIcon()));
        assertFalse(limit.getIcon().getBitmap().sameAs(forbidden.getIcon().getBitmap()));   // the speed is written on it
    }

    @Test
    public void spotButtonTogglesSpotsOnceInfoAndSpotTapOpensItsTutorialPage() {
        storage().setBool(StorageKeys.SEND_AREA_LOCATION, true);
        MainActivity main = quietMap();
        GoogleMap map = map(main);
        // Waits until the area request has been sent and SPOT_IMAGE_INDEX holds 3, the page the
        // tutorial opens on later.
        waitFor(() -> { idle(100); return backend.lastForm("me/area") != null && storage().getInt(StorageKeys.SPOT_IMAGE_INDEX) == 3; });
        ImageButton spots = (ImageButton) view(main, R.id.map_spot_btn);
        spots.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first click draws three spot markers and opens the info dialog.
        assertEquals(3, tagged(map, "spot").size());
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        info.findViewById(R.id.parking_spot_info_dialog_dont_show_again_btn).performClick();
        assertFalse(info.isShowing());
        // Don't show again stores false, which the default of true would otherwise mask.
        assertFalse(storage().getBool(StorageKeys.SHOW_PARKING_SPOT_INFO_DIALOG, true));

        // A second click hides the spots, and a third draws them again without a new dialog.
        spots.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, tagged(map, "spot").size());
        spots.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(info, ShadowDialog.getLatestDialog());   // not shown again

        while (shadowOf(main).getNextStartedActivity() != null) ;
        map.clickMarker(tagged(map, "spot").get(0));
        TutorialActivity tutorial = next(main);
        ViewPager pager = tutorial.findViewById(R.id.tutorial_pager);
        // The tutorial opens on page 3, the value held in SPOT_IMAGE_INDEX.
        waitFor(() -> pager.getCurrentItem() == 3);
    }

    @Test
    public void activeRidesShowCardScanNextAndNumberedIcons() {
        // Two active rides for the same user, on scooters 2 and 3.
        backend.ride(JAN, "10000000000002", Variables.START_ACTION);
        backend.ride(JAN, "10000000000003", Variables.START_ACTION);
        storage().setBool(StorageKeys.IS_SCOOTER_RENTED, true);
        MainActivity main = quietMap();
        waitFor(() -> view(main, R.id.active_rent_card).getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.scan_next_and_go), ((TextView) view(main, R.id.map_scan_and_go_txt)).getText().toString());
        view(main, R.id.map_position_btn).performClick();
        // The rented scooters get numbered icons in the order their rides were started, while the
        // others keep their battery or state icons.
        assertEquals("battery90,scooter_rent1,scooter_rent2,battery20,scooter_service,scooter_reservation", scooterIcons(main));
    }
}
