/*
 * Exercises the help centre: entry from the drawer, from a push and from an intent extra,
 * switching between the chat and damages tabs, paging the ticket list and recreating the activity.
 * The openHelpDesk storage flag links the push service, the main activity and the help screen: the
 * push sets it and opening help clears it. The paging tests expect five tickets per page, so six
 * tickets load as 5 then 6, and eleven as 5, 10, then 11.
 */
package eu.lorrero.eu.screens.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.google.firebase.messaging.RemoteMessage;

import eu.lorrero.backend.Backend;
import eu.lorrero.eu.AppTestBase;
import eu.lorrero.eu.MainActivity;
import eu.lorrero.eu.R;
import eu.lorrero.eu.screens.help.Chat.ChatFragment;
import eu.lorrero.eu.screens.help.Damages.DamagesFragment;
import eu.lorrero.eu.screens.help.NewDamage.NewDamageActivity;
import eu.lorrero.eu.screens.help.Tickets.TicketActivity;
import eu.lorrero.eu.services.MyFirebaseMessagingService;

/** Help centre entries and tabs, the ticket list, damage reports. */
public class HelpActivityTest extends AppTestBase {

    /**
     * Returns the fragment now in the tab container; tests tell the active tab by its class.
     */
    private static Object tab(HelpActivity help) {
        return help.getSupportFragmentManager().findFragmentById(R.id.help_fragment_container);
    }

    @Test
    public void drawerOpensHelpOnChatTabAndDamagesTabListsReports() {
        MainActivity main = openMap("500100200");
        // Setting the flag first lets the check below show that entry from the drawer clears it
        // too.
        storage().setBool("openHelpDesk", true);
        tapMenu(main, R.id.menu_help);
        HelpActivity help = opened(main, HelpActivity.class);
        assertFalse(storage().getBool("openHelpDesk"));
        assertEquals(Backend.LAT, help.getIntent().getDoubleExtra("latitude", 0), 1e-9);
        assertTrue(tab(help) instanceof ChatFragment);

        help.findViewById(R.id.help_damage_btn).performClick();
        waitFor(() -> tab(help) instanceof DamagesFragment && texts(help.findViewById(R.id.damages_recycler)).contains("Loose handlebar"));
        RecyclerView list = help.findViewById(R.id.damages_recycler);
        // The first report's image strip is waited for on its own, until it holds one thumbnail.
        waitFor(() -> ((ViewGroup) list.getChildAt(0).findViewById(R.id.damage_item_images)).getChildCount() == 1);

        help.findViewById(R.id.damages_new_report_btn).performClick();
        Intent report = shadowOf(help).getNextStartedActivity();
        assertEquals(NewDamageActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(Backend.LNG, report.getDoubleExtra("longitude", 0), 1e-9);
    }

    @Test
    public void pushOrExtraOpensHelpAndClearsFlag() {
        signIn("500100200");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // A notify push of type msg raises the flag, as the assertion after it checks.
        service.onMessageReceived(new RemoteMessage(new HashMap<>(Map.of("action", "notify", "type", "msg", "body", "Support answered"))));
        assertTrue(storage().getBool("openHelpDesk"));
        // A fresh main activity with no extras finds the flag and opens help by itself, clearing
        // the flag again.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HelpActivity help = opened(main, HelpActivity.class);
        assertFalse(storage().getBool("openHelpDesk"));
        assertTrue(tab(help) instanceof ChatFragment);

        // The same entry driven by an intent extra instead of the stored flag.
        Intent extra = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("openHelpDesk", true);
        MainActivity again = Robolectric.buildActivity(MainActivity.class, extra).setup().get();
        opened(again, HelpActivity.class);
    }

    @Test
    public void ticketsLoadPageByPageAndRowOpensTicket() {
        signIn("500100200");
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        RecyclerView list = help.findViewById(R.id.chat_recycler);
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        // Scrolling far past the end requests the next page, which holds only the sixth ticket.
        list.scrollBy(0, 5000);
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        list.scrollToPosition(5);
        waitFor(() -> texts(list).contains("Payment"));

        list.scrollToPosition(0);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(help).getNextStartedActivity();
        assertEquals(TicketActivity.class.getName(), open.getComponent().getClassName());
        // Row 0 hands over id 6, the title, type 1, the unsolved state and the creation time of
        // the first ticket in the backend's list.
        assertEquals("Other", open.getStringExtra("ticketTitle"));
        assertEquals(6, open.getIntExtra("ticketId", 0));
        assertEquals(1, open.getIntExtra("ticketType", 0));
        assertEquals(0, open.getIntExtra("ticketSolved", -1));
        assertEquals(backend.user("500100200").tickets.get(0).createdAt, open.getStringExtra("ticketCreatedAt"));
    }

    @Test
    public void ticketListPagesOnAfterResumeAndTabSwitch() {
        signIn("500100200");
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        RecyclerView list = help.findViewById(R.id.chat_recycler);
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        // Five more tickets bring the user to eleven, so the list now pages as 5, 5 and 1.
        java.util.List<Backend.Ticket> tickets = backend.user("500100200").tickets;
        for (int i = 0; i < 5; i++) {
            Backend.Ticket t = new Backend.Ticket();
            t.id = 50 + i;
            t.title = "More";
            t.createdAt = tickets.get(0).createdAt;
            tickets.add(t);
        }
        reenter(help);   // back from a new ticket: page 1 again, now of 3 pages
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        list.scrollBy(0, 5000);
        // At least ten, then exactly eleven: each scroll to the bottom adds one page, and the last
        // page holds the single remaining ticket.
        waitFor(() -> list.getAdapter().getItemCount() >= 10);
        list.scrollBy(0, 5000);
        waitFor(() -> list.getAdapter().getItemCount() == 11);

        // Going to the damages tab and back gives a new chat list, which must restart paging at
        // five and reach ten after one scroll.
        help.findViewById(R.id.help_damage_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        help.findViewById(R.id.help_chat_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView again = help.findViewById(R.id.chat_recycler);
        waitFor(() -> again.getAdapter().getItemCount() == 5);
        again.scrollBy(0, 5000);
        waitFor(() -> again.getAdapter().getItemCount() == 10);
    }

    @Test
    public void recreatedHelpShowsOneTab() {
        signIn("500100200");
        ActivityController<HelpActivity> controller = Robolectric.buildActivity(HelpActivity.class).setup();
        controller.get().findViewById(R.id.help_damage_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Recreating after a switch to damages, as a configuration change does, must leave exactly
        // one fragment with the container's id, and it is the chat tab.
        HelpActivity turned = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, turned.getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.help_fragment_container).count());
        assertTrue(tab(turned) instanceof ChatFragment);
    }
}
