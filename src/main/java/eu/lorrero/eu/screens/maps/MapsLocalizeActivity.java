package eu.lorrero.eu.screens.maps;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import eu.lorrero.eu.R;
import eu.lorrero.eu.utils.LocationUtils;

/**
 * Asks the user to turn location on. Returns RESULT_OK with "attachLoc" true once GPS is on, or
 * false when the user leaves with back, so the main screen may ask again later.
 */
public class MapsLocalizeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps_localize);

        findViewById(R.id.maps_localize_btn).setOnClickListener(view ->
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked each time the user comes back from the location settings.
        new LocationUtils(this).turnGPSOn(isGPSEnable -> {
            if (isGPSEnable)
                finishWith(true);
        });
    }

    @Override
    public void onBackPressed() {
        finishWith(false);
    }

    private void finishWith(boolean attachLoc) {
        setResult(RESULT_OK, new Intent().putExtra("attachLoc", attachLoc));
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
