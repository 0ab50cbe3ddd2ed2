package eu.lorrero.eu.screens.dialogs;

import android.app.Activity;

import eu.lorrero.eu.R;

/**
 * Tells that a BLIK top-up went through (the wallet reloads its balance meanwhile).
 */
public class BlikSuccessDialog {
    public void showDialog(Activity activity) {
        PromptDialog.build(activity, activity.getString(R.string.blik), activity.getString(R.string.blik_success),
                activity.getString(R.string.OK), null, null).show();
    }
}
