/*
 * Checks the promotions pager against the test backend's list and image host: images arrive
 * through the activity's cache, the progress overlay hides whether the list is empty, fails or
 * loses one image, and the page counter follows the pager. shownColour is also used by the
 * tutorial test; it idles the main looper briefly, then looks for the child page whose left edge
 * equals the pager's scroll offset and returns the centre pixel of its image, so callers can poll
 * it inside waitFor until the expected image is in place.
 */
package eu.lorrero.eu.screens.promotions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;

import eu.lorrero.eu.AppTestBase;
import eu.lorrero.eu.MainActivity;
import eu.lorrero.eu.R;

/** Promotions from the drawer, from the cache and the image host, in the server's order. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PromotionsActivityTest extends AppTestBase {

    /** The colour of the page the pager shows, once its image is in (also for the tutorial's pager). */
    public static int shownColour(ViewPager pager) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            ImageView image = page.findViewById(R.id.promo_slide_img);
            // Only the page at the current scroll offset counts; neighbouring pages the pager
            // keeps, and a page still without a bitmap, are skipped.
            if (page.getLeft() == pager.getScrollX() && image.getDrawable() instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
                return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
            }
        }
        // 0 means no shown page has its bitmap yet, so a waitFor on a real colour keeps polling.
        return 0;
    }

    @Test
    public void imagesShowInServerOrderWithCounter() {
        MainActivity main = openMain("500100200");
        tapMenu(main, R.id.menu_promotions);
        // The activity is only created here, so its cache can be seeded before start and resume
        // trigger the load.
        ActivityController<PromotionsActivity> controller =
                Robolectric.buildActivity(PromotionsActivity.class, shadowOf(main).getNextStartedActivity()).create();
        // An earlier visit left the last image in the cache, so it comes in first.
        Bitmap cached = Bitmap.createBitmap(120, 200, Bitmap.Config.ARGB_8888);
        cached.eraseColor(Color.RED);
        // promo3 is seeded in red under its URL, so the third page is expected to show red from
        // the cache.
        controller.get().cache.addImageToWarehouse(backend.url("img/promo3.png"), cached);
        PromotionsActivity promotions = controller.start().resume().visible().get();
        waitFor(() -> promotions.findViewById(R.id.progress_overlay).getVisibility() == View.GONE);
        ViewPager pager = promotions.findViewById(R.id.promotions_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // The colours for promo1 and promo2 are read back from the cache after loading, so the
        // check does not depend on what the image host serves.
        int[] colours = {promotions.cache.getImageFromWarehouse(backend.url("img/promo1.png")).getPixel(0, 0),
                promotions.cache.getImageFromWarehouse(backend.url("img/promo2.png")).getPixel(0, 0), Color.RED};
        for (int page = 0; page < 3; page++) {
            // Passing false skips the scroll animation, so the scroll offset is already at the
            // page when shownColour looks.
            pager.setCurrentItem(page, false);
            // Copied into a local because the lambda below can only capture an effectively final
            // variable.
            int expected = colours[page];
            waitFor(() -> shownColour(pager) == expected);
            assertEquals((page + 1) + "/3", ((TextView) promotions.findViewById(R.id.promotions_counter_txt)).getText().toString());
        }
    }

    @Test
    public void emptyOrFailedListOrAFailedImageEndsTheProgress() {
        signIn("500100200");
        // answerNext replaces only the next promotions answer, here an empty array.
        backend.answerNext("promotions", new MockResponse().setBody("[]"));
        ActivityController<PromotionsActivity> controller = Robolectric.buildActivity(PromotionsActivity.class).setup();
        View progress = controller.get().findViewById(R.id.progress_overlay);
        waitFor(() -> progress.getVisibility() == View.GONE);

        backend.answerNext("promotions", new MockResponse().setResponseCode(500));
        controller.pause().stop().start().resume();   // a failed list ends the progress too
        waitFor(() -> progress.getVisibility() == View.GONE);

        // Only promo2's image fails; the list itself comes back with its usual answer.
        backend.answerNext("img/promo2", new MockResponse().setResponseCode(500));
        controller.pause().stop().start().resume();   // asked again on return: the other two show
        waitFor(() -> progress.getVisibility() == View.GONE);
        // Of the three images the list names, the failed one gets no page, leaving two.
        assertEquals(2, ((ViewPager) controller.get().findViewById(R.id.promotions_pager)).getAdapter().getCount());
    }

    @Test
    public void stoppedBeforeTheAnswerCountsEachImageOnce() {
        signIn("500100200");
        // The first list answer holds one image and arrives 500 ms late, so the restart below asks
        // again while it is still pending.
        backend.answerNext("promotions", new MockResponse().setBody("[{\"url\":\"" + backend.url("img/promo1.png") + "\"}]")
                .setHeadersDelay(500, TimeUnit.MILLISECONDS));
        ActivityController<PromotionsActivity> controller = Robolectric.buildActivity(PromotionsActivity.class).setup();
        controller.pause().stop().start().resume();
        PromotionsActivity promotions = controller.get();
        waitMillis(1000);   // the first, late answer too
        ((ViewPager) promotions.findViewById(R.id.promotions_pager)).setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2/3", ((TextView) promotions.findViewById(R.id.promotions_counter_txt)).getText().toString());
    }
}
