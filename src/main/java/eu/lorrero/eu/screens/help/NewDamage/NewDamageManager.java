package eu.lorrero.eu.screens.help.NewDamage;

import eu.lorrero.eu.api.API;
import eu.lorrero.eu.models.CommunicationData;
import eu.lorrero.eu.utils.LangUtil;
import eu.lorrero.eu.utils.StorageHelper;

import java.io.File;
import java.util.Objects;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * interact with the Other modules/Api to send and request data
 */
public class NewDamageManager {

    private final API mApi;
    private final StorageHelper mStorageHelper;
    /**
     * The activity reference exists only between onAttach and onStop. Callbacks check it for null,
     * so a response that arrives after onStop is dropped.
     */
    private NewDamageActivity newDamageActivity;

    @Inject
    public NewDamageManager(API api, StorageHelper storageHelper) {
        mApi = api;
        mStorageHelper = storageHelper;
    }

    /**
     * create RequestBody object with string value
     *
     * @param val:string value
     * @return RequestBody with val as an Object body
     */
    public static RequestBody stringToRequestBody(String val) {
        // Every text part, including the language and the id, is sent with the multipart/form-data
        // media type.
        return RequestBody.create(MediaType.parse("multipart/form-data"), val);
    }

    void onAttach(NewDamageActivity newDamageActivity) {
        this.newDamageActivity = newDamageActivity;
    }

    /**
     * Callbacks still in flight stay queued. They simply find no activity to report to.
     */
    void onStop() {
        newDamageActivity = null;
    }

    /**
     * report the damage
     *
     * @param vehicleId:   related vehicleId
     * @param lat:         latitude of the related scanner
     * @param lng:         longitude of the related scanner
     * @param imageIds:    ids of the uploaded images of the problem
     * @param damageIds:   ids of the damaged parts
     * @param description: additional description
     * @param deviceId:    the device id
     */
    public void reportDamage(String vehicleId, double lat, double lng, String imageIds, String damageIds, String description, String deviceId) {
        // The request is asynchronous, and on Android Retrofit delivers these callbacks on the
        // main thread. On a failure, or an unsuccessful response, the activity shows the error.
        mApi.reportDamages(LangUtil.getLang(mStorageHelper), vehicleId, lat, lng, imageIds, damageIds, description, deviceId).enqueue(new Callback<CommunicationData>() {
            @Override
            public void onResponse(Call<CommunicationData> call, Response<CommunicationData> response) {
                if (response.isSuccessful() && newDamageActivity != null) {
                    // A successful response with an empty body throws NullPointerException here
                    // instead of being skipped.
                    newDamageActivity.showMessage(Objects.requireNonNull(response.body()));
                } else if (newDamageActivity != null) {
                    newDamageActivity.failed();
                }
            }

            @Override
            public void onFailure(Call<CommunicationData> call, Throwable t) {
                if (newDamageActivity != null) newDamageActivity.failed();
            }
        });
    }

    /**
     * upload image to the server,and receive the server name of the image
     *
     * @param image:    image that should be uploaded.
     * @param position: initial position of the image on the UI
     * @param deviceId: the device id
     */
    public void uploadAndCheckAnother(File image, int position, String deviceId) {
        /* creation of the parameter required by the server*/
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), image);
        // The server reads the file from the part named file. The file's own name is sent as the
        // upload filename.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", image.getName(), requestFile);
        // The position passes through unchanged to uploadResponse. This lets the activity match
        // each returned id to its photo slot even when several uploads finish out of order.
        mApi.uploadImage(stringToRequestBody(LangUtil.getLang(mStorageHelper)), body, stringToRequestBody(deviceId)).enqueue(new Callback<CommunicationData>() {
            @Override
            public void onResponse(Call<CommunicationData> call, Response<CommunicationData> response) {
                // An empty body counts as a failed upload here, unlike in reportDamage.
                if (response.isSuccessful() && newDamageActivity != null && response.body() != null) {
                    newDamageActivity.uploadResponse(response.body().getId(), position);
                } else if (newDamageActivity != null) {
                    newDamageActivity.failed();
                }
            }

            @Override
            public void onFailure(Call<CommunicationData> call, Throwable t) {
                // A failed upload stops the send chain, and the activity shows the error.
                Timber.d("Quick Profile Manager %s", t.getLocalizedMessage());
                if (newDamageActivity != null) newDamageActivity.failed();
            }
        });
    }
}
