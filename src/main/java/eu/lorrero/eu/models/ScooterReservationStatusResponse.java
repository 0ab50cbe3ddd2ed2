package eu.lorrero.eu.models;

import com.google.gson.annotations.SerializedName;

/**
 * Reservation state of one scooter; rent 1 = the user can rent it now.
 */
public class ScooterReservationStatusResponse {

    private boolean reserved;
    @SerializedName("reserved_by_me")
    private boolean reservedByMe;
    @SerializedName("expired_at")
    private String expiredAt;
    private int rent;

    public boolean isReserved() {
        return reserved;
    }

    public boolean isReservedByMe() {
        return reservedByMe;
    }

    public String getExpiredAt() {
        return expiredAt;
    }

    public int getRent() {
        return rent;
    }
}
