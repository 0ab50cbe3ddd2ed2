/*
 * Shows one push notification that opens the given intent when tapped, and records in storage that
 * a help-desk message arrived. showNotification draws a random id so separate notifications seldom
 * replace each other, then branches on the platform version. From Android 8 on it ensures the
 * shared high-importance channel and wraps the intent in a task stack; older versions use a direct
 * activity PendingIntent with auto-cancel. In both branches, the types msg and new set the
 * openHelpDesk flag before posting.
 */
package eu.lorrero.eu.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import eu.lorrero.eu.R;

import java.util.Random;

import javax.inject.Inject;

public class NotificationUtils {

    private final StorageHelperWorkAround storageHelperWorkAround;

    @Inject
    public NotificationUtils(StorageHelperWorkAround storageHelperWorkAround) {
        this.storageHelperWorkAround = storageHelperWorkAround;
    }

    public void showNotification(Context context, String title, String content, Intent intent, String type) {

        // One random number serves as notification id
        final int notifyId = new Random().nextInt();

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel;
        // From Android 8 on, every push goes to one fixed channel; creating it again changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = "quick";
            String name = "QuickApp";
            int importance = NotificationManager.IMPORTANCE_HIGH;

            channel = new NotificationChannel(id, name, importance);

            if (manager != null) {
                manager.createNotificationChannel(channel);
            }

            // The flag is set even when the NotificationManager is missing and nothing is shown.
            if ("msg".equals(type) || "new".equals(type)) {
                storageHelperWorkAround.setBool("openHelpDesk", true);
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, id)
                    .setSmallIcon(R.drawable.notification_icon)
                    .setContentTitle(title)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(content))
                    .setContentText(content);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addNextIntent(intent);

            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for equal intents
            // and replaces its extras with those of the newest call.
            PendingIntent resultPendingIntent =
                    stackBuilder.getPendingIntent(
                            0,
                            PendingIntent.FLAG_UPDATE_CURRENT
                    );
            builder.setContentIntent(resultPendingIntent);
            if (manager != null) {
                manager.notify(notifyId, builder.build());
            }

        } else {

            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Below Android 8 channels do not exist, so this id only satisfies the builder; for
            // example, notifyId 42 gives "quick42".
            String id = "quick" + notifyId;

            if ("msg".equals(type) || "new".equals(type)) {
                storageHelperWorkAround.setBool("openHelpDesk", true);
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, id)
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.drawable.notification_icon)
                    .setContentTitle(title)
                    .setChannelId(id)
                    .setAutoCancel(true)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                    .setContentText(content);

            if (manager != null) {

                manager.notify(notifyId, builder.build());
            }
        }
    }
}
