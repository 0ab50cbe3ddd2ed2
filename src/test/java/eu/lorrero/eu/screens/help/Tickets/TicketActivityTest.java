/*
 * Tests the ticket screen: creating a ticket through its title dialog, chatting in a ticket,
 * refusing empty messages and solved tickets, and attaching photos. A ticket is opened with the
 * extras its chat-tab row sends. A notify push of type new makes an open screen request its
 * messages again, which the tests detect through the last tickets/<id> form at the backend.
 * Message rows are read by adapter position through their view holders.
 */
package eu.lorrero.eu.screens.help.Tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.google.firebase.messaging.RemoteMessage;

import eu.lorrero.backend.Backend;
import eu.lorrero.eu.AppTestBase;
import eu.lorrero.eu.R;
import eu.lorrero.eu.screens.help.HelpActivity;
import eu.lorrero.eu.services.MyFirebaseMessagingService;

/** A new ticket, the chat in a ticket, photos in a ticket. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TicketActivityTest extends AppTestBase {

    private static final String JAN = "500100200";

    /** Signs Jan in and opens his ticket as its row in the chat tab does. */
    private TicketActivity open(int id) {
        signIn(JAN);
        Backend.Ticket t = backend.user(JAN).tickets.stream().filter(x -> x.id == id).findFirst().get();
        Intent row = new Intent(RuntimeEnvironment.getApplication(), TicketActivity.class).putExtra("ticketId", t.id)
                .putExtra("ticketTitle", t.title).putExtra("ticketCreatedAt", t.createdAt)
                .putExtra("ticketType", t.type).putExtra("ticketSolved", t.solved);
        return Robolectric.buildActivity(TicketActivity.class, row).setup().get();
    }

    /**
     * Text of the newest dialog's notification view, or null when that dialog has none.
     */
    private static String shown() {
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.notification_txt);
        return text == null ? null : text.getText().toString();
    }

    /**
     * Row view at an adapter position, or null while that position has no view holder, as before
     * layout or when off screen.
     */
    private static View row(TicketActivity t, int position) {
        RecyclerView list = t.findViewById(R.id.ticketRecycler);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /**
     * Types the text, presses send and drains the main looper so the click's posted work is done.
     */
    private static void send(TicketActivity t, String text) {
        ((EditText) t.findViewById(R.id.ticketMessage)).setText(text);
        t.findViewById(R.id.ticketSendBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newTicketFromChatTab() {
        signIn(JAN);
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        help.findViewById(R.id.chat_new_ticket_btn).performClick();
        // The new-ticket button starts the ticket screen, which shows the title dialog straight
        // away.
        TicketActivity t = next(help);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.newMessageText)).setText("Brakes");
        dialog.findViewById(R.id.newMessageBtn).performClick();
        dialog.findViewById(R.id.newMessageBtn).performClick();
        waitFor(() -> backend.user(JAN).tickets.get(0).title.equals("Brakes"));
        assertEquals("Brakes", ((TextView) t.findViewById(R.id.helpTicketTitle)).getText().toString());
        Backend.Ticket created = backend.user(JAN).tickets.get(0);
        // The new ticket's messages are requested before the first message goes out.
        waitFor(() -> backend.lastForm("tickets/" + created.id) != null);
        send(t, "They squeak");
        // Two messages after one send: the created ticket already held one.
        waitFor(() -> created.messages.size() == 2 && row(t, 0) != null && texts(row(t, 0)).contains("They squeak"));

        // An answer makes 11 messages, two pages: the push reloads, scrolling loads page 2, both of the new ticket's type.
        for (int i = 0; i < 9; i++) created.messages.add(created.messages.get(1));
        // Kept by reference so the wait below can tell the reload request from the earlier one.
        Map<String, String> before = backend.lastForm("tickets/" + created.id);
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(new HashMap<>(Map.of("action", "notify", "type", "new", "body", "New answer"))));
        // The main looper is advanced a second so that work the push schedules with a delay can
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = t.findViewById(R.id.ticketRecycler);
        waitFor(() -> backend.lastForm("tickets/" + created.id) != before && list.getAdapter().getItemCount() >= 10);
        assertEquals("1", backend.lastForm("tickets/" + created.id).get("type"));
        // Scrolling up, not down, reaches the older page here, and that request asks for page 2
        // with the type still 1.
        list.scrollBy(0, -5000);
        waitFor(() -> "2".equals(backend.lastForm("tickets/" + created.id).get("page")));
        assertEquals("1", backend.lastForm("tickets/" + created.id).get("type"));
    }

    @Test
    public void newTicketTitleChecksAndBackCancels() {
        signIn(JAN);
        TicketActivity t = Robolectric.buildActivity(TicketActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TicketActivity.class).putExtra("newMessage", true)).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText title = dialog.findViewById(R.id.newMessageText);
        // Each case pairs a title with the message it must bring: short for two letters, and wrong
        // both for a plain phrase and for a word with non-ASCII letters.
        String[][] cases = {{"ab", "ticket_title_short"}, {"Login issue", "ticket_title_wrong"}, {"Zażółć", "ticket_title_wrong"}};
        for (String[] c : cases) {
            title.setText(c[0]);
            dialog.findViewById(R.id.newMessageBtn).performClick();
            // The case's name picks the string to compare; the title is the assertion message so
            // that a failing case names itself.
            int res = c[1].equals("ticket_title_short") ? R.string.ticket_title_short : R.string.ticket_title_wrong;
            assertEquals(c[0], t.getString(res), shown());
        }
        // Still six tickets, so no refused title created one.
        assertEquals(6, backend.user(JAN).tickets.size());
        // Backing out of the title dialog finishes the ticket screen.
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(t.isFinishing());
    }

    @Test
    public void chatInTicketSendsAndReloadsOnPush() {
        TicketActivity t = open(1);
        waitFor(() -> row(t, 0) != null && texts(row(t, 0)).contains("the refund is on its way"));
        send(t, "Hello there");
        waitFor(() -> row(t, 0) != null && texts(row(t, 0)).contains("Hello there"));
        // Own messages start with the sender's name and a comma, and sit at the end edge.
        assertTrue(texts(row(t, 0)).startsWith("Jan, "));
        assertEquals(Gravity.END, ((LinearLayout) row(t, 0)).getGravity() & Gravity.END);
        // A send also shows a thank-you notice.
        assertEquals("Thank you for your message, we will answer shortly.", shown());

        // A support answer from user id 0 goes straight into ticket 1 at the backend; the screen
        // picks it up through the reload the push triggers.
        Map<String, Object> answer = new HashMap<>();
        answer.put("id", 900);
        answer.put("date", "2024-01-01 10:00:00");
        answer.put("content", "Your refund is done");
        answer.put("type", "text");
        answer.put("user", Map.of("id", 0, "username", "Support"));
        backend.user(JAN).tickets.stream().filter(x -> x.id == 1).findFirst().get().messages.add(answer);
        Map<String, String> push = new HashMap<>(Map.of("action", "notify", "type", "new", "body", "New answer"));
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(push));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> row(t, 0) != null && texts(row(t, 0)).contains("Your refund is done"));
    }

    @Test
    public void emptyMessageAndSolvedTicketAreRefused() {
        TicketActivity t = open(1);
        send(t, "");
        assertEquals(t.getString(R.string.ticket_message_short), shown());
        TicketActivity solved = open(2);
        // Ticket 2 is solved: its message box is disabled, yet send still runs and is refused with
        // the solved notice.
        assertFalse(solved.findViewById(R.id.ticketMessage).isEnabled());
        send(solved, "Still broken");
        assertEquals(t.getString(R.string.ticket_already_solved), shown());
    }

    @Test
    public void photosFromGalleryOrCameraGoWithNextMessageAndOpenFullSize() throws Exception {
        TicketActivity t = open(1);
        // Row 1 holds an image message; the wait covers the time until its image gets a click
        // listener.
        waitFor(() -> row(t, 1) != null && row(t, 1).findViewById(R.id.ticket_message_image).hasOnClickListeners());
        row(t, 1).findViewById(R.id.ticket_message_image).performClick();
        // Tapping the image opens the full-size preview, and its close button hides it again.
        assertEquals(View.VISIBLE, t.findViewById(R.id.ticketImagePreviewLayout).getVisibility());
        t.findViewById(R.id.closeTicketImage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, t.findViewById(R.id.ticketImagePreviewLayout).getVisibility());

        t.findViewById(R.id.ticketAddPhoto).performClick();
        // Chooser item 0 is the gallery; a picked image is uploaded straight away, as the
        // save-photo notice and the shown holder confirm.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = shadowOf(t).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(t).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        waitFor(() -> t.getString(R.string.ticket_save_photo).equals(shown()));
        assertEquals(View.VISIBLE, t.findViewById(R.id.addedPhotoHolder).getVisibility());

        // The gallery's images form is kept so that the camera upload shows up as a newer form.
        Map<String, String> gallery = backend.lastForm("images");
        t.findViewById(R.id.ticketAddPhoto).performClick();
        takePhoto(t, 1600, 1200);
        waitFor(() -> backend.lastForm("images") != gallery && t.getString(R.string.ticket_save_photo).equals(shown()));
        // The file part comes back as a string; ISO-8859-1 turns each char into one byte, and the
        // decoded bitmap is 800 wide from a 1600 by 1200 shot.
        byte[] sent = backend.lastForm("images").get("file").getBytes(StandardCharsets.ISO_8859_1);
        assertEquals(800, BitmapFactory.decodeByteArray(sent, 0, sent.length).getWidth());
        send(t, "Receipt attached");
        waitFor(() -> row(t, 1) != null && texts(row(t, 1)).contains("Receipt attached"));
        // The photo goes with the next text: row 0 shows the image, row 1 the text, and the
        // message form carries a positive image_id.
        assertEquals(View.VISIBLE, row(t, 0).findViewById(R.id.ticket_message_image).getVisibility());
        assertTrue(Integer.parseInt(backend.lastForm("tickets/1/messages").get("image_id")) > 0);
    }
}
