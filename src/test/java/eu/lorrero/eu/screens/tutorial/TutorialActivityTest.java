/*
 * Opens the tutorial from the drawer and checks the menu row's unvisited mark, the visited flag
 * stored on opening, and that the pager shows its five images in order with a page counter. Images
 * are matched by colour, using PromotionsActivityTest.shownColour against what the activity's
 * cache holds for tutorial1.png to tutorial5.png; a freshly built main screen must then hide the
 * mark.
 */
package eu.lorrero.eu.screens.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static eu.lorrero.eu.screens.promotions.PromotionsActivityTest.shownColour;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import eu.lorrero.eu.AppTestBase;
import eu.lorrero.eu.MainActivity;
import eu.lorrero.eu.R;
import eu.lorrero.eu.models.StorageKeys;

/** The how-it-works tutorial from the drawer. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TutorialActivityTest extends AppTestBase {

    private static int mark(MainActivity main) {
        // The mark inside the tutorial row of the drawer; VISIBLE before the first visit.
        return main.findViewById(R.id.menu_tutorial).findViewById(R.id.menu_item_mark).getVisibility();
    }

    @Test
    public void tutorialIsMarkedVisitedAndShowsImagesInOrderWithCounter() {
        MainActivity main = openMain("500100200");
        assertEquals(View.VISIBLE, mark(main));
        tapMenu(main, R.id.menu_tutorial);
        TutorialActivity tutorial = next(main);
        // The flag is already stored as the tutorial opens, before its images finish loading.
        assertTrue(storage().getBool(StorageKeys.HOW_IT_WORKS_VISITED));
        waitFor(() -> tutorial.findViewById(R.id.progress_overlay).getVisibility() == View.GONE);
        ViewPager pager = tutorial.findViewById(R.id.tutorial_pager);
        // The adapter holds exactly five pages.
        assertEquals(5, pager.getAdapter().getCount());
        for (int page = 0; page < 5; page++) {
            pager.setCurrentItem(page, false);
            // The expected colour comes from the cache under the same URL the page loads; for
            // example, page 0 uses tutorial1.png.
            int expected = tutorial.cache.getImageFromWarehouse(backend.url("img/tutorial" + (page + 1) + ".png")).getPixel(0, 0);
            waitFor(() -> shownColour(pager) == expected);
            assertEquals((page + 1) + "/5", ((TextView) tutorial.findViewById(R.id.tutorial_counter_txt)).getText().toString());
        }
        // A newly built main screen reads the stored flag and hides the mark.
        assertEquals(View.GONE, mark(Robolectric.buildActivity(MainActivity.class).setup().get()));
    }
}
