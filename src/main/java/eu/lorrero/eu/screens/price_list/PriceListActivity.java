/*
 * Shows the price list. onCreate injects, applies the user's language, inflates the layout and
 * asks PriceListManager for the prices. showPrices then fills four fields and hides the spinner.
 * When the manager already has the prices cached, the callback runs during onCreate itself;
 * otherwise it runs when the backend answers. A failed request leaves the spinner showing.
 */
package eu.lorrero.eu.screens.price_list;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import eu.lorrero.eu.App;
import eu.lorrero.eu.R;
import eu.lorrero.eu.models.PriceList;
import eu.lorrero.eu.utils.DeviceUtils;
import eu.lorrero.eu.utils.LangUtil;
import eu.lorrero.eu.utils.StorageHelper;

import javax.inject.Inject;

/**
 * Shows the start, per-minute, reservation and pause prices from the shared PriceListManager.
 */
public class PriceListActivity extends AppCompatActivity {

    @Inject
    PriceListManager priceListManager;
    @Inject
    StorageHelper storageHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.component.inject(this);
        LangUtil.setLocaleByUserLang(getResources(), storageHelper);
        setContentView(R.layout.activity_price_list);

        findViewById(R.id.price_list_back).setOnClickListener(view -> onBackPressed());

        // With cached prices, showPrices runs before this call returns, so it must not rely on
        // anything set later in onCreate.
        priceListManager.getPriceList(DeviceUtils.getDeviceId(this), this::showPrices);
    }

    private void showPrices(PriceList priceList) {
        // The leading space separates amount and unit. For example, a start price "2.50" becomes
        // "2.50", a space, then the currency string; the per-minute and pause prices also get
        // "/min" appended.
        String currency = " " + getString(R.string.currency);
        ((TextView) findViewById(R.id.price_list_start_price)).setText(priceList.getStartPrice() + currency);
        ((TextView) findViewById(R.id.price_list_price_per_minute)).setText(priceList.getPricePerMinute() + currency + "/min");
        ((TextView) findViewById(R.id.price_list_reservation_price)).setText(priceList.getReservationPrice() + currency);
        ((TextView) findViewById(R.id.price_list_pause_price)).setText(priceList.getPausePrice() + currency + "/min");
        // The spinner is hidden only after all four fields are filled.
        findViewById(R.id.price_list_progress).setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
