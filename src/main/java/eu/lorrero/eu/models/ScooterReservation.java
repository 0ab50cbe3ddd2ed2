package eu.lorrero.eu.models;

import com.google.gson.annotations.SerializedName;

/**
 * A scooter reserved by the user, until expiredAt.
 */
public class ScooterReservation {

    @SerializedName("scooter_id")
    private int scooterId;
    @SerializedName("expired_at")
    private String expiredAt;

    public int getScooterId() {
        return scooterId;
    }
}
