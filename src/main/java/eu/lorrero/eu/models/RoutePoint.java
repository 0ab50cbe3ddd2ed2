package eu.lorrero.eu.models;

/**
 * A point of a past ride's route.
 */
public class RoutePoint {

    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
