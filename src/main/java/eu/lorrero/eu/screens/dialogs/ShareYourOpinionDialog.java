package eu.lorrero.eu.screens.dialogs;

import android.content.Intent;
import android.net.Uri;

import eu.lorrero.eu.MainActivity;
import eu.lorrero.eu.R;

/**
 * Asks the user to rate the app: "rate" opens its page in the store, "later" closes.
 */
public class ShareYourOpinionDialog {
    private final MainActivity activity;

    public ShareYourOpinionDialog(MainActivity activity) {
        this.activity = activity;
    }

    public void showDialog() {
        PromptDialog.build(activity, activity.getString(R.string.share_your_opinion), activity.getString(R.string.rate_us_info),
                activity.getString(R.string.rate), activity.getString(R.string.later),
                () -> activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())))).show();
    }
}
