package eu.lorrero.eu.api;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Url;

/** Image downloads on the second client (image_base_url); paths come from the backend's JSON. */
public interface ImageAPI {
    @GET
    Call<ResponseBody> getImage(@Header(API.LANG) String lang, @Url String path, @Header(API.DEVICE) String deviceId);
}
