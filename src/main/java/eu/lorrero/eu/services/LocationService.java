/*
 * Runs a background service that reports GPS availability and position on the EventBus as
 * LostLocationModel events from a self-rescheduling main-thread handler loop. onStartCommand may
 * promote the service to foreground, restarts the loop and registers with the bus; onDestroy
 * removes the pending round and unregisters, so the loop ends with the service.
 */
package eu.lorrero.eu.services;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import androidx.core.app.ActivityCompat;

import eu.lorrero.eu.models.LostLocationModel;
import eu.lorrero.eu.utils.EventBus;
import eu.lorrero.eu.utils.ServiceLauncherHelper;

public class LocationService extends Service {

    private Runnable runnable;
    private final Handler handler = new Handler();


  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {

      if (intent != null && intent.getBooleanExtra(ServiceLauncherHelper.SHOULD_BE_FOREGROUND, false)) {
         if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
             ServiceLauncherHelper.startLocationServiceForegroundNotification(this);
         }
      }

    loopLocation();

    EventBus.get().register(this);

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

  // Reports GPS state and last known location immediately, then every 10 s
  private void loopLocation() {

      // The manager is looked up once per loop start and captured by the runnable; if it is null,
      // the loop keeps rescheduling but never posts anything.
      final LocationManager manager = (LocationManager) getSystemService( Context.LOCATION_SERVICE );

      // A further start replaces the running loop instead of adding another.
      handler.removeCallbacks(runnable);
      handler.postDelayed(runnable = () -> {

          if (manager != null) {
              if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                  // GPS switched off is reported as false with no location.
                  EventBus.get().post(new LostLocationModel(false, null));
              } else {

                  Location location = null;

                  // Without either location permission, the location stays null, so subscribers
                  // see GPS enabled with no position; a last known fix can also be null when the
                  // provider has none yet.
                  if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                      == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                      == PackageManager.PERMISSION_GRANTED )
                  location = manager.getLastKnownLocation( LocationManager.GPS_PROVIDER );

                  EventBus.get().post(new LostLocationModel(true, location));
              }
          }

          handler.postDelayed(runnable, 10000L);
        }, 0);
  }


}
