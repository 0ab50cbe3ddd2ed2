/*
 * Robolectric tests for the ride history screen. The first opens the screen from the map's drawer
 * and checks the first page of five rows. It then checks that cost details stay open on one row at
 * a time, and that scrolling to the end loads a second page, growing the list to seven. The second
 * signs in a user with no rides and expects the empty text. The third makes the second page fail
 * once, then retries it while the activity is stopped. The helpers look rows up by adapter
 * position, so every wait checks that a row is bound before a click or a read touches it.
 */
package eu.lorrero.eu.screens.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import okhttp3.mockwebserver.MockResponse;

import eu.lorrero.eu.AppTestBase;
import eu.lorrero.eu.MainActivity;
import eu.lorrero.eu.R;

/** The ride history, page by page, one row's cost details open at a time. */
public class HistoryActivityTest extends AppTestBase {

    /**
     * Returns null when the RecyclerView has no bound holder at that position, such as a row not
     * yet laid out or scrolled away, so callers can poll instead of failing on a null holder.
     */
    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /**
     * Yields false both for an unbound row and for a bound row whose details layout is not
     * VISIBLE.
     */
    private static boolean detailsShown(RecyclerView list, int position) {
        View row = row(list, position);
        return row != null && row.findViewById(R.id.history_details_layout).getVisibility() == View.VISIBLE;
    }

    @Test
    public void pagesAndDetailsFromTheDrawer() {
        MainActivity main = openMap("500100200");
        main.findViewById(R.id.menu_history).performClick();
        HistoryActivity history = next(main);
        RecyclerView list = history.findViewById(R.id.history_recycler);
        // Both the count and a bound first row are awaited, because the adapter can report five
        // items before the RecyclerView has laid any of them out.
        waitFor(() -> list.getAdapter().getItemCount() == 5 && row(list, 0) != null);
        String first = texts(row(list, 0));
        for (String s : new String[]{"10000000000001", "2.4 km", "7.50"}) assertTrue(first, first.contains(s));

        // Rows 1 and 2 must both be bound, because a later click on row 1 is expected to close the
        // details opened on row 2.
        list.scrollToPosition(2);
        waitFor(() -> row(list, 2) != null && row(list, 1) != null);
        row(list, 2).findViewById(R.id.history_show_details_btn).performClick();
        waitFor(() -> detailsShown(list, 2));
        String details = texts(row(list, 2));
        assertTrue(details, details.contains("14 min/7.00") && details.contains("Parking outside the zone: 20.00 zł"));
        row(list, 1).findViewById(R.id.history_show_details_btn).performClick();
        // Opening row 1's details must close row 2's: only one row shows its cost details at a
        // time.
        waitFor(() -> detailsShown(list, 1) && !detailsShown(list, 2));

        // Scrolling far past the end reaches the last row, which requests the next page; five plus
        // two rows gives the seven awaited.
        list.scrollBy(0, 100_000);
        waitFor(() -> list.getAdapter().getItemCount() == 7);
        assertEquals(View.GONE, history.findViewById(R.id.history_empty_txt).getVisibility());
    }

    @Test
    public void emptyHistoryShowsEmptyText() {
        signIn("500100300");
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        waitFor(() -> history.findViewById(R.id.history_empty_txt).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) history.findViewById(R.id.history_recycler)).getAdapter().getItemCount());
    }

    @Test
    public void nextPageAfterAFailureAndWhileCoveredStillLoads() {
        signIn("500100200");
        ActivityController<HistoryActivity> controller = Robolectric.buildActivity(HistoryActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.history_recycler);
        View progress = controller.get().findViewById(R.id.history_progress);
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        // Only the next "history" request gets a 500; the retry further on is answered normally.
        backend.answerNext("history", new MockResponse().setResponseCode(500));
        list.scrollBy(0, 100_000);
        waitFor(() -> progress.getVisibility() == View.GONE);   // the failed page 2: no endless spinner

        // A small scroll up and then far down again brings the last row back, which asks for page
        // 2 a second time.
        list.scrollBy(0, -100);
        list.scrollBy(0, 100_000);   // page 2 again, answered while the ride map covers the list
        // The page arrives while the activity is paused and stopped; after start and resume, the
        // progress view must still be GONE.
        controller.pause().stop();
        waitFor(() -> list.getAdapter().getItemCount() == 7);
        controller.start().resume();
        assertEquals(View.GONE, progress.getVisibility());
    }
}
