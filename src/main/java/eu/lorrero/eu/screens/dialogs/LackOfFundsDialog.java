package eu.lorrero.eu.screens.dialogs;

import android.app.Activity;
import android.content.Intent;

import eu.lorrero.eu.R;
import eu.lorrero.eu.screens.payment.wallet.WalletActivity;

/**
 * The backend's "not enough funds" message, with a way to top up in the wallet.
 */
public class LackOfFundsDialog {
    public void showDialog(Activity activity, String message) {
        PromptDialog.build(activity, activity.getString(R.string.apologize), message,
                activity.getString(R.string.wallet), activity.getString(R.string.cancel),
                () -> activity.startActivity(new Intent(activity, WalletActivity.class))).show();
    }
}
