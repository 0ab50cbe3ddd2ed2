/*
 * Field names match the JSON keys exactly, me_scooter and service included. That is why these
 * getters keep the underscore form.
 */
package eu.lorrero.eu.models;

/**
 * A scooter on the map; me_scooter 1 = rented by me, service 1 = in service.
 */
public class ScooterData {

    private int id;
    private String qr;
    private double latitude;
    private double longitude;
    /**
     * An int percentage. When passed to ClusterMarker, a value of 80 becomes the snippet "80%".
     */
    private int battery;
    private int me_scooter;
    private int service;

    public int getId() {
        return id;
    }

    public String getQr() {
        return qr;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getBattery() {
        return battery;
    }

    public int getMe_scooter() {
        return me_scooter;
    }

    public int getService() {
        return service;
    }
}
