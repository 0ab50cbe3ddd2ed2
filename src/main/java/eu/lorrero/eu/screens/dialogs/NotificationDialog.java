/*
 * Shows a full-screen, non-cancelable message dialog with an optional header and an OK button. OK
 * closes the dialog and then runs an optional callback. The static show and the shorter showDialog
 * overloads pass null for the parts they leave out.
 */
package eu.lorrero.eu.screens.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import eu.lorrero.eu.R;
import eu.lorrero.eu.models.ActionCallback;

public class NotificationDialog {
    private final Activity activity;

    public static void show(Activity activity, String msg) {
        NotificationDialog dialog = new NotificationDialog(activity);
        dialog.showDialog(msg);
    }

    public NotificationDialog(Activity activity) {
        this.activity = activity;
    }

    public void showDialog(String msg) {
        showDialog(msg, null, null);
    }

    public void showDialog(String msg, ActionCallback callback) {
        showDialog(msg, null, callback);
    }

    /**
     * A null header keeps whatever header text the layout defines.
     */
    public void showDialog(String msg, String header, ActionCallback callback) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.notification_dialog);

        final Window window = dialog.getWindow();

        // Without a window nothing is shown, so the callback never runs.
        if(window == null) {
            return;
        }

        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        // A transparent window background lets only the layout's own drawing show over the screen.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        if (header != null) {
            TextView headerTxt = dialog.findViewById(R.id.notification_header);
            headerTxt.setText(header);
        }

        TextView msgTxt = dialog.findViewById(R.id.notification_txt);
        msgTxt.setText(msg);

        dialog.findViewById(R.id.notification_ok_btn).setOnClickListener(view -> {
            // The dialog is closed before the callback runs, so the callback may safely open
            // another dialog.
            dialog.dismiss();

            if (callback != null) {
                callback.run();
            }
        });

        dialog.show();
    }
}
