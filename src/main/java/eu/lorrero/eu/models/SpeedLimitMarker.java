package eu.lorrero.eu.models;

/**
 * A speed-limit sign on the map (km/h).
 */
public class SpeedLimitMarker {

    private double latitude;
    private double longitude;
    private int speed;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getSpeed() {
        return speed;
    }
}
