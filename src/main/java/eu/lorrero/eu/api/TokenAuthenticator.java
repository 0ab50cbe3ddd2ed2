package eu.lorrero.eu.api;

import android.content.Context;

import eu.lorrero.eu.App;
import eu.lorrero.eu.models.RefreshToken;
import eu.lorrero.eu.models.StorageKeys;
import eu.lorrero.eu.utils.DeviceUtils;
import eu.lorrero.eu.utils.LangUtil;
import eu.lorrero.eu.utils.StorageHelperWorkAround;
import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * On a 401 refreshes the access token once with the stored refresh token, stores the new pair and
 * repeats the request. A refused refresh, or a repeat refused again, ends with the 401.
 * Injected on first use: the component does not exist yet while AppModule builds the client.
 */
public class TokenAuthenticator implements Authenticator {

    APIManager apiManager;
    StorageHelperWorkAround storageHelper;
    private final Context context;

    public TokenAuthenticator(Context context) {
        this.context = context;
    }

    @Override
    public synchronized Request authenticate(Route route, Response response) {
        if (response.priorResponse() != null || response.request().url().encodedPath().endsWith("auth/refresh")) {
            return null;
        }
        if (apiManager == null) {
            App.component.inject(this);
        }
        String token = storageHelper.getLongStringValue(StorageKeys.TOKEN);
        String sent = response.request().header("Authorization");
        if (!token.isEmpty() && !("Bearer " + token).equals(sent)) {
            // Another request refreshed meanwhile.
            return withToken(response, token);
        }
        String refreshToken = storageHelper.getStorageHelper().getString(StorageKeys.REFRESH_TOKEN);
        if (refreshToken.isEmpty()) {
            return null;
        }
        RefreshToken fresh = apiManager.refreshToken(LangUtil.getLang(storageHelper.getStorageHelper()),
                DeviceUtils.getDeviceId(context), refreshToken);
        if (fresh == null) {
            return null;
        }
        storageHelper.setLongStringValue(StorageKeys.TOKEN, fresh.getToken());
        storageHelper.setString(StorageKeys.REFRESH_TOKEN, fresh.getRefreshToken());
        storageHelper.setInteger(StorageKeys.USER_ID, fresh.getUserId());
        return withToken(response, fresh.getToken());
    }

    private static Request withToken(Response response, String token) {
        return response.request().newBuilder().header("Authorization", "Bearer " + token).build();
    }
}
