/*
 * Gson maps the sign-in answer into this object. show_agreements and refresh_token land in
 * camelCase fields through SerializedName. Every other field uses its own name as the key.
 */
package eu.lorrero.eu.models;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of signIn: status "success01" (SMS code sent; email/referral say which fields to ask) or "success" (signed in, with the tokens).
 */
public class AuthData {

    private String status;
    private String message;
    private boolean email;
    private boolean referral;
    /**
     * Kept as an int rather than a boolean, so the server's numeric flag maps directly. It reads 0
     * when the key is missing.
     */
    @SerializedName("show_agreements")
    private int showAgreements;
    private Agreements agreements;
    private String token;
    @SerializedName("refresh_token")
    private String refreshToken;
    private String username;
    private String avatar;
    /**
     * Reads 0 when the key is absent, so an id of 0 cannot be told apart from a missing id.
     */
    private int id;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public boolean isEmail() {
        return email;
    }

    public boolean isReferral() {
        return referral;
    }

    public int getShowAgreements() {
        return showAgreements;
    }

    public Agreements getAgreements() {
        return agreements;
    }

    public String getToken() {
        return token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getId() {
        return id;
    }
}
