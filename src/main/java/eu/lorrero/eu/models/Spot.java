/*
 * Holds the latitude and longitude of a parking spot, read through two getters.
 */
package eu.lorrero.eu.models;

/**
 * A parking spot.
 */
public class Spot {

    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
