package eu.lorrero.eu.screens.price_list;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;

import java.time.Duration;

import eu.lorrero.eu.AppTestBase;
import eu.lorrero.eu.MainActivity;
import eu.lorrero.eu.R;

/** The price list from the drawer, from the price list the map already loaded. */
public class PriceListActivityTest extends AppTestBase {

    @Test
    public void pricesComeFromTheMapsCachedPriceList() {
        MainActivity main = openMap("500100200");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        waitFor(() -> backend.lastForm("price-list") != null);
        waitMillis(1000);   // its answer is in
        backend.shutdown();   // what follows can only come from the cache
        while (shadowOf(main).getNextStartedActivity() != null) ;
        tapMenu(main, R.id.menu_price_list);
        PriceListActivity prices = next(main);
        String shown = texts(prices.findViewById(android.R.id.content)).replaceAll("(?m)^\\D.*\n", "");   // the values
        assertEquals(String.format("1.50 %1$s\n0.50 %1$s/min\n0.00 %1$s\n0.20 %1$s/min\n", prices.getString(R.string.currency)), shown);
    }
}
