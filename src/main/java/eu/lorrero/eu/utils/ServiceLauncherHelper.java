/*
 * Starts ConnectionService and LocationService from activities and, when needed, promotes a
 * running service to foreground with a silent notification. startService first tries a normal
 * start with SHOULD_BE_FOREGROUND false; if the system refuses, it starts again through
 * startForegroundService with the flag true. The service's onStartCommand reads that flag and
 * calls its matching ...ForegroundNotification method, which gives it the startForeground call
 * that such a start requires. Each service uses its own channel and fixed notification id.
 */
package eu.lorrero.eu.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import eu.lorrero.eu.MainActivity;
import eu.lorrero.eu.R;
import eu.lorrero.eu.screens.splash.SplashScreen;
import eu.lorrero.eu.services.ConnectionService;
import eu.lorrero.eu.services.LocationService;

import java.util.Objects;

public class ServiceLauncherHelper {

    /**
     * Intent extra key that both services read in onStartCommand.
     */
    public static final String SHOULD_BE_FOREGROUND = "SHOULD_BE_FOREGROUND";

    public static void startLocationService(MainActivity mainActivity) {
        startService(new Intent(mainActivity, LocationService.class), mainActivity);
    }

    public static void startConnectionService(SplashScreen splashScreen) {
        startService(new Intent(splashScreen, ConnectionService.class), splashScreen);
    }

    // Falls back to a foreground service when background start is not allowed
    private static void startService(Intent i, AppCompatActivity activity) {

        i.putExtra(SHOULD_BE_FOREGROUND, false);

        try {
            activity.startService(i);

        } catch (IllegalStateException ex) {

            // On Android 8 and later a background start throws IllegalStateException. The flag is
            // only set there because on older versions startForegroundService acts as a plain
            // start, and the service stays in the background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                i.putExtra(SHOULD_BE_FOREGROUND, true);
            }

            ContextCompat.startForegroundService(activity, i);
        }
    }

    public static void startConnectionServiceForegroundNotification(ConnectionService connectionService) {

        startForegroundWithNotification(
                connectionService,
                "eu.lorrero.eu.connection.service",
                "Connection Background Service",
                connectionService.getString(R.string.checking_connection_availability_notification),
                101)
                ;
    }

    public static void startLocationServiceForegroundNotification(LocationService locationService) {

        startForegroundWithNotification(locationService,
                "eu.lorrero.eu.location.service",
                "Location Background Service",
                locationService.getString(R.string.checking_location_availability_notification),
                102)
                ;
    }

    /**
     * Creates the service's channel and calls startForeground. It uses NotificationChannel without
     * a version check, so it is only reached from the two services, which both check for Android 8
     * before calling.
     */
    private static void startForegroundWithNotification(Service service,
                                                        String channelId,
                                                        String channelName,
                                                        String notificationText,
                                                        int notificationId) {

        // IMPORTANCE_NONE together with PRIORITY_MIN keeps the ongoing notification as unobtrusive
        // as the platform allows; creating an existing channel again leaves its settings
        // unchanged.
        NotificationChannel serviceChannel = new NotificationChannel(
                channelId,
                channelName,
                NotificationManager.IMPORTANCE_NONE);

        serviceChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // requireNonNull throws NullPointerException when no NotificationManager is available, and
        // the service is then not promoted.
        Objects.requireNonNull(manager).createNotificationChannel(serviceChannel);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(service, channelId);
        Notification notification = notificationBuilder.setOngoing(true)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(notificationText)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setCategory(Notification.CATEGORY_SERVICE)
                .build();

        service.startForeground(notificationId, notification);
    }
}
