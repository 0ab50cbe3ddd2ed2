package eu.lorrero.eu.models;

/**
 * A vertex of a zone outline.
 */
public class Zone {

    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
