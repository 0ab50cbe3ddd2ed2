/*
 * Fetches the list of damage reports and single report photos over two APIs, each request in the
 * stored language. The results go to the DamagesFragment attached when the reply arrives: report
 * lists to setDamages, photos decoded to bitmaps here and passed to addImage with the url they
 * were asked for. Failures of either request are only logged.
 */
package eu.lorrero.eu.screens.help.Damages;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import eu.lorrero.eu.api.API;
import eu.lorrero.eu.api.ImageAPI;
import eu.lorrero.eu.models.DamageReport;
import eu.lorrero.eu.utils.LangUtil;
import eu.lorrero.eu.utils.StorageHelper;

import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Loads the user's damage reports and their images, and hands them to the attached
 * DamagesFragment.
 */
public class DamagesManager {

    private final API api;
    private final ImageAPI imageAPI;
    private final StorageHelper storageHelper;
    /**
     * Set only between onAttach and onStop; while null, responses are discarded.
     */
    private DamagesFragment damagesFragment;

    @Inject
    public DamagesManager(API api, ImageAPI imageAPI, StorageHelper storageHelper) {
        this.api = api;
        this.imageAPI = imageAPI;
        this.storageHelper = storageHelper;
    }

    public void onAttach(DamagesFragment damagesFragment) {
        this.damagesFragment = damagesFragment;
    }

    public void onStop() {
        damagesFragment = null;
    }

    void getDamages(String deviceId) {
        api.getDamages(LangUtil.getLang(storageHelper), deviceId).enqueue(new Callback<List<DamageReport>>() {
            @Override
            public void onResponse(Call<List<DamageReport>> call, Response<List<DamageReport>> response) {
                // A successful reply with no body makes requireNonNull throw a
                // NullPointerException rather than handing null to setDamages.
                if (response.isSuccessful() && damagesFragment != null)
                    damagesFragment.setDamages(Objects.requireNonNull(response.body()));
            }

            @Override
            public void onFailure(Call<List<DamageReport>> call, Throwable t) {
                Timber.d("Quick Damages Manager %s", t.getLocalizedMessage());
            }
        });
    }

    /**
     * The callback captures the url, so each bitmap is stored under the key it was requested with.
     * Several of these calls may run at once, and each delivers on its own.
     */
    void getImage(String url, String deviceId) {
        imageAPI.getImage(LangUtil.getLang(storageHelper), url, deviceId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful() && damagesFragment != null && response.body() != null) {
                    // decodeStream returns null for data that is not an image, and such a reply is
                    // dropped, like a missing body or a detached fragment.
                    Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                    if (bitmap != null) damagesFragment.addImage(url, bitmap);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Timber.d("Quick Damages Manager %s", t.getLocalizedMessage());
            }
        });
    }
}
