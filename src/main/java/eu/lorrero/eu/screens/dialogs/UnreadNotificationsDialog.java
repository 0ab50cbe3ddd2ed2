/*
 * Formats the unread count into the message string and shows a prompt whose show button opens
 * NotificationsActivity and whose later button only closes; the activity is fixed at construction
 * and reused by every showDialog call.
 */
package eu.lorrero.eu.screens.dialogs;

import android.app.Activity;
import android.content.Intent;

import eu.lorrero.eu.R;
import eu.lorrero.eu.screens.notifications.NotificationsActivity;

/**
 * Tells how many notifications are unread and offers to open them.
 */
public class UnreadNotificationsDialog {
    private final Activity activity;

    public UnreadNotificationsDialog(Activity activity) {
        this.activity = activity;
    }

    public void showDialog(int unreadCount) {
        PromptDialog.build(activity, activity.getString(R.string.notifications),
                activity.getString(R.string.unread_notifications_info, unreadCount), activity.getString(R.string.show),
                activity.getString(R.string.later), () -> activity.startActivity(new Intent(activity, NotificationsActivity.class))).show();
    }
}
