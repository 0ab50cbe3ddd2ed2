/*
 * Opens the FAQ from the drawer and checks that its four questions behave as an accordion: a tap
 * reveals that question's answer, a tap on another question hides the first answer, and a second
 * tap on the open question closes it.
 */
package eu.lorrero.eu.screens.faq;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import eu.lorrero.eu.AppTestBase;
import eu.lorrero.eu.MainActivity;
import eu.lorrero.eu.R;

/** The FAQ from the drawer; a question opens its answer. */
public class FaqActivityTest extends AppTestBase {

    /**
     * Returns the answer view of the row at a child index; the looper is drained and the list
     * measured and laid out at 800 by 5000 pixels first, so visibility changes posted by a click
     * are applied and the rows exist as child views before one is read.
     */
    private static View answer(RecyclerView list, int row) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 5000);
        return list.getChildAt(row).findViewById(R.id.faq_item_answer);
    }

    @Test
    public void questionsListedAndTapOpensOneAnswerAtATime() {
        MainActivity main = openMain("500100200");
        tapMenu(main, R.id.menu_faq);
        FaqActivity faq = next(main);
        RecyclerView list = faq.findViewById(R.id.faq_recycler);
        waitFor(() -> texts(list).contains("Where can I park?"));
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(View.GONE, answer(list, 1).getVisibility());
        list.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, answer(list, 1).getVisibility());
        assertEquals("1.50 zł to start and 0.50 zł for each minute.", ((TextView) answer(list, 1)).getText().toString());
        list.getChildAt(2).performClick();
        assertEquals(View.GONE, answer(list, 1).getVisibility());
        assertEquals(View.VISIBLE, answer(list, 2).getVisibility());
        list.getChildAt(2).performClick();
        assertEquals(View.GONE, answer(list, 2).getVisibility());
    }
}
