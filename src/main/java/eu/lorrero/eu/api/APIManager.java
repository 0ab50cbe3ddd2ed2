package eu.lorrero.eu.api;

import java.io.IOException;

import eu.lorrero.eu.models.RefreshToken;
import retrofit2.Response;
import timber.log.Timber;

/**
 * Synchronous calls for TokenAuthenticator, which runs on OkHttp's thread.
 */
public class APIManager {

    private final API api;

    public APIManager(API api) {
        this.api = api;
    }

    /** A new token pair, or null when the backend refuses the refresh token or cannot be reached. */
    public RefreshToken refreshToken(String lang, String deviceId, String refreshToken) {
        try {
            Response<RefreshToken> response = api.refreshToken(lang, deviceId, refreshToken, "refresh").execute();
            return response.isSuccessful() ? response.body() : null;
        } catch (IOException e) {
            Timber.e(e, "APIManager - refresh failed");
            return null;
        }
    }
}
