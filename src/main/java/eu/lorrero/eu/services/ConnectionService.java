/*
 * Runs a background service that polls the active network on the main-thread handler and posts a
 * LostConnectionModel on the EventBus whenever no usable connection is found. onStartCommand
 * promotes the service to foreground when the launcher set the flag on Android 8 or later, then
 * restarts polling and registers with the bus. onDestroy removes the pending poll through the
 * shared runnable field and unregisters.
 */
package eu.lorrero.eu.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import eu.lorrero.eu.models.LostConnectionModel;
import eu.lorrero.eu.utils.EventBus;
import eu.lorrero.eu.utils.ServiceLauncherHelper;

public class ConnectionService extends Service {

    private Runnable runnable;
    private final Handler handler = new Handler();

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {

      if (intent != null && intent.getBooleanExtra(ServiceLauncherHelper.SHOULD_BE_FOREGROUND, false)) {
         if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
           ServiceLauncherHelper.startConnectionServiceForegroundNotification(this);
         }

      }

    loopConnection();


    EventBus.get().register(this);

    // START_STICKY lets the system recreate the service after it is killed; such a restart may
    // pass a null intent, which the check above treats as a plain background start.
    return START_STICKY;
  }

  @Override
  public void onDestroy() {
        super.onDestroy();

        handler.removeCallbacks(runnable);
        EventBus.get().unregister(this);
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  // Checks connectivity after 2 s, then every 6 s
  private void loopConnection() {

      // A further start replaces the running loop instead of adding another.
      handler.removeCallbacks(runnable);
      // The lambda reschedules itself through the runnable field, so the field is assigned inside
      // this call, before the first run can read it.
      handler.postDelayed(runnable = () -> {

          if(!isOnline())
          EventBus.get().post(new LostConnectionModel());

          handler.postDelayed(runnable, 6000L);
      }, 2000L);
  }

  public boolean isOnline() {
    ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo netInfo = null;
    if (cm != null) {
        netInfo = cm.getActiveNetworkInfo();
    }

    // Online means an active network that is both connected and available; a missing
    // ConnectivityManager or no active network both count as offline.
    return netInfo != null && netInfo.isConnected() && netInfo.isAvailable();
  }

}
