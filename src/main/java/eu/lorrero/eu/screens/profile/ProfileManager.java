/*
 * Sends the profile screen's network requests (fetch profile, fetch avatar image, update details,
 * upload avatar, log out) and passes each answer back to the ProfileDialog attached through
 * onAttach. Every request carries the user's language, read from StorageHelper, and a device id
 * from the caller, and runs asynchronously through Retrofit's enqueue. onStop drops the dialog
 * reference, after which answers that need the dialog are ignored; the requests themselves keep
 * running. A successful profile fetch or avatar upload chains into getAvatar, so the image arrives
 * after the data that named it.
 */
package eu.lorrero.eu.screens.profile;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import eu.lorrero.eu.api.API;
import eu.lorrero.eu.models.CommunicationData;
import eu.lorrero.eu.models.ProfileData;
import eu.lorrero.eu.utils.LangUtil;
import eu.lorrero.eu.utils.StorageHelper;

import java.io.File;
import java.util.Objects;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class ProfileManager {

    /**
     * Set by onAttach and cleared by onStop. Every callback reads it at the moment the reply
     * arrives, not when the request was made.
     */
    private ProfileDialog profileDialog;
    private final API api;
    StorageHelper storageHelper;

    @Inject
    public ProfileManager(API api, StorageHelper storageHelper) {
        this.api = api;
        this.storageHelper = storageHelper;
    }

    public void onAttach(ProfileDialog profileDialog) {
        this.profileDialog = profileDialog;
    }

    public void onStop() {
        profileDialog = null;
    }

    /**
     * The url goes to api.getImage as given. The communicate flag is not used here and is handed
     * unchanged to setAvatar: it is false after a profile fetch and true after an upload.
     */
    public void getAvatar(String url, boolean communicate, String deviceId) {
        Call<ResponseBody> call = api.getImage(LangUtil.getLang(storageHelper), url, deviceId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful() && profileDialog != null) {
                    // Throws a NullPointerException on a 2xx reply with no body, rather than
                    // decoding a missing stream.
                    Objects.requireNonNull(response.body());
                    // decodeStream returns null for data it cannot decode, and that null reaches
                    // setAvatar as it is.
                    Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                    profileDialog.setAvatar(bitmap, communicate);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) { }
        });
    }

    /**
     * On success the profile is shown first, then its avatar URL is fetched with the same device id.
     */
    void getProfile(String deviceId) {
        Call<ProfileData> call = api.getProfileMe(LangUtil.getLang(storageHelper), deviceId);
        call.enqueue(new Callback<ProfileData>() {
            @Override
            public void onResponse(Call<ProfileData> call, Response<ProfileData> response) {
                if (response.isSuccessful() && profileDialog != null) {
                    profileDialog.showProfile(response.body());
                    // By this point showProfile has already received the body. If the body is empty,
                    // this throws before the avatar request.
                    Objects.requireNonNull(response.body());
                    getAvatar(response.body().getAvatar(), false, deviceId);
                }
            }

            @Override
            public void onFailure(Call<ProfileData> call, Throwable t) {
                Timber.d("Quick Profile Manager %s", t.getLocalizedMessage());
            }
        });
    }

    /**
     * Only a 2xx reply reaches the dialog. A non-2xx reply is dropped without a log entry, and a
     * transport failure is only logged.
     */
    public void logout(String deviceId){
        Call<CommunicationData> call = api.logout(LangUtil.getLang(storageHelper), deviceId);
        call.enqueue(new Callback<CommunicationData>() {
            @Override
            public void onResponse(Call<CommunicationData> call, Response<CommunicationData> response) {
                if (response.isSuccessful() && profileDialog != null) {
                    profileDialog.proceedLogout(response.body());
                }
            }

            @Override
            public void onFailure(Call<CommunicationData> call, Throwable t) {
                Timber.d("Quick Profile Manager %s", t.getLocalizedMessage());
            }
        });
    }

    public void updateProfile(String deviceId, String email, String login) {
        // The API takes the device id first and the login before the email, the reverse of this
        // method's email-then-login order. Keep the two strings in their places when either
        // signature changes.
        Call<CommunicationData> call = api.updateProfile(
                deviceId,
                LangUtil.getLang(storageHelper),
                login,
                email
        );
        call.enqueue(new Callback<CommunicationData>() {
            @Override
            public void onResponse(Call<CommunicationData> call, Response<CommunicationData> response) {
                // Unlike the other requests here, a non-2xx reply still reaches the dialog,
                // through hideProgress, while a transport failure is only logged.
                if (profileDialog != null) {
                    if (response.isSuccessful()) {
                        profileDialog.updateStatus(response.body());
                    } else {
                        profileDialog.hideProgress();
                    }
                }
            }

            @Override
            public void onFailure(Call<CommunicationData> call, Throwable t) {
                Timber.d("Quick Profile Manager %s", t.getLocalizedMessage());
            }
        });
    }

    /**
     * The image is sent as the multipart part named "file". The language and the device id (the part named "token") travel as
     * text parts of the same request.
     */
    public void upload(File file, String deviceId) {

        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);

        Call<CommunicationData> call = api.uploadAvatar(
                stringToRequestBody(LangUtil.getLang(storageHelper)),
                body,
                stringToRequestBody(deviceId));
        call.enqueue(new Callback<CommunicationData>() {
            @Override
            public void onResponse(Call<CommunicationData> call, Response<CommunicationData> response) {
                // This check does not need the dialog; getAvatar checks for it later, when the
                // image arrives, and passes communicate as true.
                if (response.isSuccessful() && response.body() != null) {
                    getAvatar(response.body().getUrl(), true, deviceId);
                }
            }

            @Override
            public void onFailure(Call<CommunicationData> call, Throwable t) {
                Timber.d("Quick Profile Manager %s", t.getLocalizedMessage());
            }
        });
    }

    /**
     * Wraps a plain string as a text part of a multipart request; upload uses it for the language
     * and the device id.
     */
    public static RequestBody stringToRequestBody(String val) {
        return RequestBody.create(MediaType.parse("multipart/form-data"), val);
    }

}
