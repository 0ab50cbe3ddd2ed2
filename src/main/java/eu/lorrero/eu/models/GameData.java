/*
 * Maps driving_time, driving_distance and driving_range to camelCase fields. The rank words arrive
 * under driving_range, so getDrivingRange returns a rank, not a distance.
 */
package eu.lorrero.eu.models;

import com.google.gson.annotations.SerializedName;

/**
 * The driving-game totals and rank ("1st", "2st", "3st", "green", "yellow", "red").
 */
public class GameData {

    @SerializedName("driving_time")
    private String drivingTime;
    @SerializedName("driving_distance")
    private String drivingDistance;
    @SerializedName("driving_range")
    private String drivingRange;

    public String getDrivingTime() {
        return drivingTime;
    }

    public String getDrivingDistance() {
        return drivingDistance;
    }

    public String getDrivingRange() {
        return drivingRange;
    }
}
