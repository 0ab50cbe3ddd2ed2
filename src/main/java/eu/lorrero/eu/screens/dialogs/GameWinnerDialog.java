package eu.lorrero.eu.screens.dialogs;

import android.app.Activity;

import eu.lorrero.eu.R;

/**
 * Congratulates the user on the place won in the driving game.
 */
public class GameWinnerDialog {
    private final Activity activity;

    public GameWinnerDialog(Activity activity) {
        this.activity = activity;
    }

    public void showDialog(int gameRank) {
        PromptDialog.build(activity, activity.getString(R.string.game_winner_title),
                activity.getString(R.string.game_winner_info, gameRank), activity.getString(R.string.OK), null, null).show();
    }
}
