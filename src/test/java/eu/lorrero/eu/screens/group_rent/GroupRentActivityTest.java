/*
 * Drives the active-rides screen against the test backend: two rides are started for one user, the
 * map's ride card leads to the rides list, and the first row's pause and end buttons post state
 * changes whose action the backend records. Each press waits for the answer dialog, dismisses it
 * and waits for the progress view to hide before reading the last rides/state form. Closing the
 * screen hands its result back to the map, after which a new scooters request must be sent.
 */
package eu.lorrero.eu.screens.group_rent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import eu.lorrero.backend.Backend;
import eu.lorrero.eu.AppTestBase;
import eu.lorrero.eu.MainActivity;
import eu.lorrero.eu.R;
import eu.lorrero.eu.models.StorageKeys;
import eu.lorrero.eu.utils.Variables;

/** The user's active rides, paused, resumed and ended from the map's ride card. */
public class GroupRentActivityTest extends AppTestBase {

    private static final String QR1 = "10000000000001", QR2 = "10000000000002";

    /** Presses a button of the ride in the first row and returns the answer shown. */
    private String press(GroupRentActivity rides, int button, String expected) {
        RecyclerView list = rides.findViewById(R.id.group_rent_recycler);
        list.getChildAt(0).findViewById(button).performClick();
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && texts(d.getWindow().getDecorView()).contains(expected);
        });
        // Dismissing matters: the next press's wait requires a showing dialog, so this old answer
        // can't satisfy it.
        ShadowDialog.getLatestDialog().dismiss();
        waitFor(() -> rides.findViewById(R.id.group_rent_progress).getVisibility() == View.GONE);
        // The newest rides/state form is the request this press sent, so its action identifies
        // what the button did.
        return backend.lastForm("rides/state").get("action");
    }

    @Test
    public void pauseResumeAndEndFromTheRideCard() {
        backend.ride("500100200", QR1, Variables.START_ACTION);
        backend.ride("500100200", QR2, Variables.START_ACTION);
        storage().setBool(StorageKeys.IS_SCOOTER_RENTED, true);
        MainActivity main = openMap("500100200");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        View card = main.findViewById(R.id.active_rent_card);
        waitFor(() -> card.getVisibility() == View.VISIBLE);
        card.performClick();

        Intent intent = shadowOf(main).getNextStartedActivity();
        while (!intent.getComponent().getClassName().equals(GroupRentActivity.class.getName()))
            intent = shadowOf(main).getNextStartedActivity();   // the first-run tutorials
        assertEquals(Backend.LAT, intent.getDoubleExtra("latitude", 0), 1e-9);
        // Robolectric records started activities without launching them, so the rides screen is
        // built by hand from the card's intent.
        GroupRentActivity rides = Robolectric.buildActivity(GroupRentActivity.class, intent).setup().get();
        RecyclerView list = rides.findViewById(R.id.group_rent_recycler);
        waitFor(() -> list.getChildCount() == 2);
        assertTrue(texts(list).contains(QR1));

        // The same button pauses and then resumes: its first press sends the pause action and its
        // second the resume action.
        assertEquals(Variables.PAUSE_ACTION, press(rides, R.id.group_rent_pause_btn, "is paused"));
        assertEquals(String.valueOf(Backend.LAT), backend.lastForm("rides/state").get("lat"));
        assertTrue(backend.scooter(QR1).ride.pausedAt > 0);
        assertEquals(Variables.RESUME_ACTION, press(rides, R.id.group_rent_pause_btn, "goes on"));
        assertEquals(Variables.END_ACTION, press(rides, R.id.group_rent_end_btn, "has ended"));
        assertNull(backend.scooter(QR1).ride);
        assertEquals(QR1, storage().getString(StorageKeys.END_RENT_SCOOTER_QR));
        waitFor(() -> list.getChildCount() == 1);
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        assertEquals(3, shadowOf(nm).getAllNotifications().size());

        // The last scooters form is kept by reference; the final wait passes once a newer form
        // object replaces it.
        Map<String, String> before = backend.lastForm("scooters");
        rides.onBackPressed();
        assertTrue(rides.isFinishing());
        // The result the rides screen set when backing out is passed to the map by hand, since
        // Robolectric doesn't deliver it between activities.
        shadowOf(main).receiveResult(intent, shadowOf(rides).getResultCode(), shadowOf(rides).getResultIntent());
        waitFor(() -> backend.lastForm("scooters") != before);
    }
}
