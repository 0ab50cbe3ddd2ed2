/*
 * Shows a parking-spot info dialog with two buttons, and either button closes it. The "don't show
 * again" button first stores false under SHOW_PARKING_SPOT_INFO_DIALOG through StorageHelper.
 * showDialog itself never reads that flag, so it shows the dialog each time it is called.
 */
package eu.lorrero.eu.screens.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import eu.lorrero.eu.R;
import eu.lorrero.eu.models.StorageKeys;
import eu.lorrero.eu.utils.StorageHelper;

public class ParkingSpotInfoDialog {
    private final Activity activity;
    private final StorageHelper storageHelper;

    public ParkingSpotInfoDialog(Activity activity, StorageHelper storageHelper) {
        this.activity = activity;
        this.storageHelper = storageHelper;
    }

    public void showDialog() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back and outside taps are ignored, so only the two buttons close the dialog.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_parking_spot_info);

        final Window window = dialog.getWindow();

        // Without a window the dialog is never shown and no flag is written.
        if (window == null)
            return;

        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int width = size.x;

        WindowManager.LayoutParams params = window.getAttributes();
        // The width is the display width in pixels and the height fills the parent; with the
        // transparent background the layout decides what is visible.
        params.width = width;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        dialog.findViewById(R.id.parking_spot_info_dialog_ok_btn).setOnClickListener(view -> {
            dialog.dismiss();
        });

        dialog.findViewById(R.id.parking_spot_info_dialog_dont_show_again_btn).setOnClickListener(view -> {
            // The flag is written before the dialog closes.
            storageHelper.setBool(StorageKeys.SHOW_PARKING_SPOT_INFO_DIALOG, false);
            dialog.dismiss();
        });

        dialog.show();
    }
}
