/*
 * Gson maps a token refresh into this object. token keeps its name, refresh_token goes into
 * refreshToken, and user_id into userId, which reads 0 when the key is absent.
 */
package eu.lorrero.eu.models;

import com.google.gson.annotations.SerializedName;

/**
 * A new token pair from refreshToken.
 */
public class RefreshToken {

    private String token;
    @SerializedName("refresh_token")
    private String refreshToken;
    @SerializedName("user_id")
    private int userId;

    public String getToken() {
        return token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public int getUserId() {
        return userId;
    }
}
