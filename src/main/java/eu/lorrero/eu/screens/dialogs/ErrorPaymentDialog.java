package eu.lorrero.eu.screens.dialogs;

import android.app.Activity;
import android.app.Dialog;

import eu.lorrero.eu.R;
import eu.lorrero.eu.models.ActionCallback;

/**
 * A failed end-of-ride payment: the push's title (or a default one) and message. Only OK closes
 * it; the callback runs after.
 */
public class ErrorPaymentDialog {
    public void showDialog(Activity activity, String message, String title, ActionCallback callback) {
        Dialog dialog = PromptDialog.build(activity,
                title == null || title.isEmpty() ? activity.getString(R.string.payment_error) : title,
                message, activity.getString(R.string.OK), null, callback == null ? null : callback::run);
        dialog.setCancelable(false);
        dialog.show();
    }
}
