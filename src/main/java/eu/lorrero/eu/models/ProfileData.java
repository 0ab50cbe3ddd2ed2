package eu.lorrero.eu.models;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user's profile; freeMinutes are the long-term rent minutes left today.
 */
public class ProfileData {

    private String username;
    private String email;
    private String phone;
    private String avatar;
    @SerializedName("free_minutes")
    private int freeMinutes;
    /** The consent flags, as the splash gets them. */
    private Agreements agreements;

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getFreeMinutes() {
        return freeMinutes;
    }

    public Agreements getAgreements() {
        return agreements;
    }
}
