/*
 * Shows a non-cancelable payment-success message with an OK button and an open-damages button.
 * Both buttons run the optional callback and then close the dialog. The damages button also posts
 * an OpenReportDialog with the report ID on the EventBus.
 */
package eu.lorrero.eu.screens.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import eu.lorrero.eu.R;
import eu.lorrero.eu.models.ActionCallback;
import eu.lorrero.eu.models.OpenReportDialog;
import eu.lorrero.eu.utils.EventBus;

import java.util.Objects;

public class SuccessPaymentDialog {
    public void showDialog(Activity activity, String message, String reportId, ActionCallback callback) {
        final Dialog dialog = new Dialog(activity);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.success_payment_dialog);

        TextView messageTxt = dialog.findViewById(R.id.success_payment_msg_txt);
        Button openDamagesBtn = dialog.findViewById(R.id.success_payment_open_damages_btn);
        Button okBtn = dialog.findViewById(R.id.success_payment_ok_btn);

        messageTxt.setText(message);

        // Only the exact string "0" hides the damages button; any other value, null included,
        // leaves it visible.
        if ("0".equals(reportId)) {
            openDamagesBtn.setVisibility(View.GONE);
        }

        openDamagesBtn.setOnClickListener(v -> {
            if (callback != null) {
                callback.run();
            }
            // Order on this path: the callback runs first, then the event is posted, then the
            // dialog closes.
            EventBus.get().post(new OpenReportDialog(reportId));
            dialog.dismiss();
        });

        okBtn.setOnClickListener(v -> {
            if (callback != null) {
                callback.run();
            }

            dialog.dismiss();
        });

        // The listeners are already set, but without a window the method returns and the dialog is
        // never shown.
        Window window = dialog.getWindow();

        if (window == null) {
            return;
        }

        Display display = Objects.requireNonNull(activity).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int width = size.x;

        WindowManager.LayoutParams params = window.getAttributes();
        // The width is 50 pixels less than the display, for example 1080 gives 1030, and the
        // height wraps the content.
        params.width = width - 50;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        dialog.show();
    }
}
