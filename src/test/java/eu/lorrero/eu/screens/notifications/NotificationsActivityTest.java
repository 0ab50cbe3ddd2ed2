/*
 * Drives the notifications screen from the map. The user is opened with tutorials off, the bell is
 * checked for its unread colour, and the unread dialog's button is checked to start
 * NotificationsActivity. The list is then opened through the bell and its two rows and title
 * colour are checked, and after going back and re-entering the map the stored unread count must be
 * 0 and the bell a different colour.
 */
package eu.lorrero.eu.screens.notifications;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import eu.lorrero.eu.AppTestBase;
import eu.lorrero.eu.MainActivity;
import eu.lorrero.eu.R;
import eu.lorrero.eu.models.StorageKeys;
import eu.lorrero.eu.screens.maps.MapsFragmentPromptsTest;

/** The map's bell and the unread dialog open the notifications, which count as read once listed. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotificationsActivityTest extends AppTestBase {

    @Test
    public void bellOpensTheListAndTurnsBackOnceRead() {
        // With tutorials off the first state brings prompts, and the latest dialog below is the
        // unread one.
        storage().setBool(StorageKeys.SHOW_FIRST_TIME_TUTORIALS, false);
        backend.xmasPromo = 0;
        MainActivity main = openMap("500100200");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ImageView bell = main.findViewById(R.id.map_notifications_btn);
        assertEquals(0xFFE53935, MapsFragmentPromptsTest.pixel(bell, 0.5));   // unread

        ShadowDialog.getLatestDialog().findViewById(R.id.prompt_ok_btn).performClick();   // the unread dialog's "show"
        // Only the started intent is checked, and getNextStartedActivity takes it off the list,
        // leaving the bell's intent for next(main).
        assertEquals(NotificationsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.map_notifications_btn).performClick();
        NotificationsActivity list = next(main);
        RecyclerView rows = list.findViewById(R.id.notifications_recycler);
        // The adapter count and the laid-out children must both reach 2, or texts would read rows
        // not yet bound.
        waitFor(() -> rows.getAdapter().getItemCount() == 2 && rows.getChildCount() == 2);
        String shown = texts(rows);
        assertTrue(shown, shown.contains("Welcome\n") && shown.contains("Your first ride start is free this week.")
                && shown.contains("New zone\n") && shown.contains("A new parking zone opened in Wrzeszcz."));
        TextView title = rows.getChildAt(0).findViewById(R.id.notification_item_title);
        assertEquals(list.getColor(R.color.orange), title.getCurrentTextColor());

        list.findViewById(R.id.notifications_back).performClick();
        assertTrue(list.isFinishing());
        reenter(main);
        // Going back and re-entering the map must bring the stored unread count to 0 and the
        // bell's centre to a new colour, both in one poll.
        waitFor(() -> storage().getInt(StorageKeys.UNREAD_NOTIFICATIONS) == 0 && MapsFragmentPromptsTest.pixel(bell, 0.5) == 0xFF546E7A);
    }
}
