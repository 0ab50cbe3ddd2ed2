/*
 * Fetches the tutorial image list and each image's bytes with Retrofit and hands the results to
 * the attached TutorialActivity. onAttach stores the activity only when none is stored, and onStop
 * clears it. Each success callback checks for a stored activity, so replies that arrive after
 * onStop are discarded. Both requests send the language from StorageHelper and the device id.
 * Failures and unsuccessful responses produce no call to the activity.
 */
package eu.lorrero.eu.screens.tutorial;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import eu.lorrero.eu.api.API;
import eu.lorrero.eu.models.Images;
import eu.lorrero.eu.utils.DeviceUtils;
import eu.lorrero.eu.utils.LangUtil;
import eu.lorrero.eu.utils.StorageHelper;

import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TutorialManager {

    private TutorialActivity tutorialActivity;
    private final API api;
    private final StorageHelper storageHelper;

    @Inject
    public TutorialManager(API api, StorageHelper storageHelper) {
        this.api = api;
        this.storageHelper = storageHelper;
    }

    void onAttach(TutorialActivity activity) {
        // The first activity attached is kept; any later one is ignored until onStop clears the
        // field.
        if (tutorialActivity == null) {
            tutorialActivity = activity;
        }
    }

    void onStop(){
        tutorialActivity = null;
    }

    /**
     * order is passed back unchanged so the activity can place the bitmap at its index in the
     * server list, whatever order the downloads finish in.
     */
    public void getImage(Context context, String imageUrl, int order){
        api.getImage(LangUtil.getLang(storageHelper), imageUrl, DeviceUtils.getDeviceId(context))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (tutorialActivity != null){
                            if (response.isSuccessful()){
                                // requireNonNull throws if a successful response has no body, and
                                // decodeStream returns null for bytes it cannot decode.
                                Bitmap image = BitmapFactory.decodeStream(Objects.requireNonNull(response.body()).byteStream());
                                // The bitmap is cached under its URL before it is listed, so a
                                // later setTutorialImages finds it and skips the download.
                                tutorialActivity.addBitmapToMemoryCache(imageUrl, image);
                                tutorialActivity.addBitmapToList(order, image);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                    }
                });
    }

    void getTutorialImages(String deviceId){
        api.getTutorialImages(LangUtil.getLang(storageHelper), deviceId).enqueue(new Callback<List<Images>>() {
            @Override
            public void onResponse(Call<List<Images>> call, Response<List<Images>> response) {
                if (response.isSuccessful()){
                    if (tutorialActivity != null){
                        // The body is passed on as is; setTutorialImages then starts one download
                        // for each image not already cached.
                        tutorialActivity.setTutorialImages(response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Images>> call, Throwable t) {

            }
        });
    }
}
