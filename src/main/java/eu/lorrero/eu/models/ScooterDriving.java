package eu.lorrero.eu.models;

import com.google.gson.annotations.SerializedName;

/**
 * One of the user's active rides. state "ride" or "pause"; startedAt "yyyy-MM-dd HH:mm:ss"; cost so far.
 */
public class ScooterDriving {

    private int id;
    private String qr;
    private int battery;
    private double latitude;
    private double longitude;
    private String state;
    @SerializedName("started_at")
    private String startedAt;
    private double cost;

    public String getQr() {
        return qr;
    }

    public String getState() {
        return state;
    }

    public String getStartedAt() {
        return startedAt;
    }
}
