/*
 * Robolectric tests for the scooter card on the map. open() signs in, waits for markers and the
 * price list, and zooms in until NEAR has a marker of its own. tap() then closes any open card,
 * taps a marker and waits for either the normal or the reserved card. The tests cover the card's
 * text and button states, a reservation that counts down, is cancelled and expires, and the
 * teardown of the fragment's refresh, city-check and reservation handlers. They also cover the
 * alarm toast and walking directions, handed to the Maps app when it is present and drawn on the
 * map when it is not.
 */
package eu.lorrero.eu.screens.maps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import eu.lorrero.backend.Backend;
import eu.lorrero.eu.AppTestBase;
import eu.lorrero.eu.MainActivity;
import eu.lorrero.eu.R;

/** The scooter card with its prices, reservation, alarm and walking directions. */
public class MapsFragmentCardTest extends AppTestBase {
    /**
     * QR codes of two seeded scooters; marker() also matches them against marker titles.
     */
    private static final String NEAR = "10000000000001", FAR = "10000000000002";

    private MainActivity main;
    private GoogleMap map;

    /** The map with its first answers in (prices included), zoomed in so each scooter has its marker. */
    private void open() {
        main = openMap("500100200");
        map = map(main);
        waitFor(() -> !map.getMarkers().isEmpty());
        // Idling 200 ms lets delayed startup requests go out before the wait for the price-list
        // request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        waitFor(() -> backend.lastForm("price-list") != null);
        waitMillis(1000);   // the answers come in
        // The position button zooms in so scooters get single markers instead of group markers,
        // which marker() needs to find NEAR.
        main.findViewById(R.id.map_position_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> marker(NEAR) != null);
    }

    /**
     * Linear search by title; null when no marker carries that QR, for example while scooters are
     * still grouped.
     */
    private Marker marker(String qr) {
        for (Marker m : map.getMarkers()) if (qr.equals(m.getTitle())) return m;
        return null;
    }

    private View view(int id) {
        return main.findViewById(id);
    }

    /** Taps the scooter's marker and waits for the card (or the reserved card). */
    private void tap(String qr) {
        // Tapping empty map first closes any open card, so the marker tap opens a card bound to
        // this scooter.
        map.clickMap(new LatLng(0, 0));
        map.clickMarker(marker(qr));
        waitFor(() -> view(R.id.scooter_preview_layout).isShown() || view(R.id.scooter_reserved_layout).isShown());
    }

    @Test
    public void cardShowsScooterPricesAndItsStates() {
        open();
        Button lead = (Button) view(R.id.scooter_preview_lead_btn);
        tap(NEAR);
        String card = texts(view(R.id.scooter_preview_layout));
        // The card text must hold the QR, the alarm label, a 90% battery, then 1.50 PLN and 0.50
        // PLN in that order, with any lines between them.
        assertTrue(card, card.matches("(?s).*" + NEAR + "\nAlarm\nBattery\n90%\n.*\n1.50 PLN\n.*\n0.50 PLN\n.*"));
        assertEquals(main.getString(R.string.rent_a_scooter), lead.getText());
        assertTrue(lead.isEnabled());
        // The far scooter's card labels the same button as lead, so the label depends on the
        // chosen scooter.
        tap(FAR);
        assertEquals(main.getString(R.string.lead), lead.getText());

        // A ride by a different user on scooter 3 makes its card read already rented and disables
        // the button.
        backend.ride("500999999", "10000000000003", "SCOOTER_ACTION_START");
        tap("10000000000003");
        assertEquals(main.getString(R.string.already_rented), lead.getText());
        assertFalse(lead.isEnabled());

        map.clickMap(new LatLng(0, 0));
        map.clickMarker(marker("10000000000005"));   // in service
        shadowOf(Looper.getMainLooper()).idle();
        // A scooter in service opens an alert dialog with the service message and no card.
        assertEquals(main.getString(R.string.scooter_service), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertFalse(view(R.id.scooter_preview_layout).isShown());

        tap("10000000000006");   // reserved by someone else
        assertTrue(view(R.id.scooter_reserved_layout).isShown());
        assertFalse(view(R.id.scooter_preview_layout).isShown());
    }

    @Test
    public void reserveCountsDownCancelsAndExpires() throws ReflectiveOperationException {
        open();
        Button book = (Button) view(R.id.scooter_reservation_btn);
        TextView time = (TextView) view(R.id.tv_reservation_time_value);
        // The backend's own scooter record, read to check reservedBy and later edited to shorten
        // reservedUntil.
        Backend.Scooter scooter = backend.scooter(FAR);
        tap(FAR);
        assertEquals(main.getString(R.string.book_it), book.getText());
        // A fresh card shows the full ten-minute reservation time.
        assertEquals("10:00 min", time.getText().toString());

        book.performClick();
        waitFor(() -> main.getString(R.string.cancel_booking).equals(book.getText().toString()));
        assertEquals(backend.user("500100200").id, scooter.reservedBy);
        assertEquals(main.getString(R.string.reservation_active), ((TextView) view(R.id.tv_reservation_time_text)).getText());
        // One or more ticks may pass before the read, so 9:5x and 10:00 are both accepted.
        assertTrue(time.getText().toString(), time.getText().toString().matches("(9:5\\d|10:00)"));

        book.performClick();
        waitFor(() -> main.getString(R.string.book_it).equals(book.getText().toString()));
        // 0 in reservedBy means the reservation was released on the backend.
        assertEquals(0, scooter.reservedBy);

        // a reservation that ends in two seconds: the countdown reaches 0:00 and booking returns
        book.performClick();
        waitFor(() -> main.getString(R.string.cancel_booking).equals(book.getText().toString()));
        // The reservation is cut to end two seconds from now; tapping again makes the card read
        // the new end, so it starts at 0:02 or lower.
        scooter.reservedUntil = System.currentTimeMillis() + 2000;
        tap(FAR);
        assertTrue(time.getText().toString(), time.getText().toString().matches("0:0[0-2]"));
        // Each poll moves the looper clock on by 500 ms, so the countdown handler keeps running
        // until it expires and the button reads book it again.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return main.getString(R.string.book_it).equals(book.getText().toString());
        });
        assertEquals("10:00 min", time.getText().toString());
        // The private handler is read by reflection; runnables posted to a Handler carry what 0,
        // so hasMessages(0) is false once no tick is queued.
        java.lang.reflect.Field counter = MapsFragment.class.getDeclaredField("reservationCounterHandler");
        counter.setAccessible(true);
        assertFalse(((android.os.Handler) counter.get(mapsFragment(main))).hasMessages(0));   // the expired counter stopped
    }

    /** Closing the map ends its refresh, city-check and reservation loops. */
    @Test
    public void closedMapLeavesNoLoops() throws ReflectiveOperationException {
        open();
        Button book = (Button) view(R.id.scooter_reservation_btn);
        tap(FAR);
        book.performClick();
        waitFor(() -> main.getString(R.string.cancel_booking).equals(book.getText().toString()));
        MapsFragment maps = mapsFragment(main);
        // commitNow removes the fragment synchronously, so its teardown has run before the
        // handlers are inspected.
        main.getSupportFragmentManager().beginTransaction().remove(maps).commitNow();
        for (String loop : new String[]{"refreshScootersHandler", "cityCheckHandler", "reservationCounterHandler"}) {
            java.lang.reflect.Field handler = MapsFragment.class.getDeclaredField(loop);
            handler.setAccessible(true);
            // Each handler named in the list must have nothing pending; the loop name is the
            // assertion message.
            assertFalse(loop, ((android.os.Handler) handler.get(maps)).hasMessages(0));
        }
    }

    @Test
    public void alarmShowsTheAnswer() {
        open();
        tap(NEAR);
        view(R.id.scooter_alarm_btn).performClick();
        // The toast text is built from the tapped scooter's QR.
        waitFor(() -> ("The scooter " + NEAR + " is ringing").equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void leadOpensTheMapsApp() {
        open();
        ComponentName maps = new ComponentName("com.google.android.apps.maps", "Navigation");   // the Maps app is installed
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("google.navigation");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // Registering an activity with a VIEW filter for the google.navigation scheme makes the
        // lead intent resolve to that package.
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(maps);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(maps, filter);
        tap(FAR);
        view(R.id.scooter_preview_lead_btn).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        Backend.Scooter s = backend.scooter(FAR);
        // The URI carries the scooter's coordinates, and mode=w asks for walking directions.
        assertEquals("google.navigation:q=" + s.lat + "," + s.lng + "&mode=w", started.getDataString());
        assertEquals(maps.getPackageName(), started.getPackage());
        // The card closes once navigation is handed to the other app.
        assertFalse(view(R.id.scooter_preview_layout).isShown());
    }

    @Test
    public void withoutMapsAppTheRouteIsDrawnAndHidden() {
        open();
        tap(FAR);
        view(R.id.scooter_preview_lead_btn).performClick();
        waitFor(() -> view(R.id.wayCard).isShown());
        // With no app for google.navigation, the fragment draws the route itself as a single
        // polyline.
        assertEquals(1, map.getPolylines().size());
        Polyline route = map.getPolylines().get(0);
        Backend.Scooter s = backend.scooter(FAR);
        LatLng me = route.getPoints().get(0), end = route.getPoints().get(route.getPoints().size() - 1);
        // The endpoints are compared by the sum of latitude and longitude within 1e-5: the route
        // must start at the backend's fix and end at the scooter.
        assertEquals(Backend.LAT + Backend.LNG, me.latitude + me.longitude, 1e-5);
        assertEquals(s.lat + s.lng, end.latitude + end.longitude, 1e-5);
        assertEquals(main.getResources().getColor(R.color.black), route.getColor());
        // Tapping the way view removes the route and hides its card.
        view(R.id.way).performClick();
        assertTrue(map.getPolylines().isEmpty());
        assertFalse(view(R.id.wayCard).isShown());

        tap(FAR);
        backend.shutdown();   // no answer, no route
        view(R.id.scooter_preview_lead_btn).performClick();
        // When the directions request gets no answer, the user sees a toast and no polyline is
        // drawn.
        waitFor(() -> main.getString(R.string.direction_not_found).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(map.getPolylines().isEmpty());
    }
}
