/*
 * Started service that refreshes the avatar. Each start reads the stored avatar key and stops at
 * once if there is none. Otherwise it downloads the image for the current language and device,
 * decodes it, and posts UpdateUser on EventBus when decoding works. Every outcome ends with
 * stopSelf(startId), and START_NOT_STICKY keeps the system from restarting the service after it is
 * killed.
 */
package eu.lorrero.eu.services;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;

import eu.lorrero.eu.App;
import eu.lorrero.eu.api.ImageAPI;
import eu.lorrero.eu.models.StorageKeys;
import eu.lorrero.eu.models.UpdateUser;
import eu.lorrero.eu.utils.BitmapHelper;
import eu.lorrero.eu.utils.DeviceUtils;
import eu.lorrero.eu.utils.EventBus;
import eu.lorrero.eu.utils.LangUtil;
import eu.lorrero.eu.utils.StorageHelper;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Fetches the stored avatar and posts it as UpdateUser for the drawer, then stops. Retrofit
 * answers on the main thread, where the bus expects its posts.
 */
public class ImageService extends Service {

    @Inject BitmapHelper bitmapHelper;
    @Inject ImageAPI imageAPI;
    @Inject StorageHelper storageHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection happens once, in onCreate, which always runs before the first onStartCommand,
        // so the fields are ready for every start.
        App.component.inject(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String avatar = storageHelper.getString(StorageKeys.AVATAR);
        if (avatar.isEmpty()) {
            // stopSelf(startId) stops the service only if this is the latest start received. A
            // newer start whose download is still running keeps it alive.
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        imageAPI.getImage(LangUtil.getLang(storageHelper), avatar, DeviceUtils.getDeviceId(this)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // decodeStream returns null when the bytes are not a readable image, and then
                    // nothing is posted.
                    Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                    if (bitmap != null) EventBus.get().post(new UpdateUser(bitmap));
                }
                stopSelf(startId);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Timber.d("Quick Image Service %s", t.getLocalizedMessage());
                stopSelf(startId);
            }
        });
        // Returns at once. The download finishes later in the callback, which stops the service
        // itself.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
