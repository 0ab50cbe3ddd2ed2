package eu.lorrero.eu.models;

import android.location.Location;

/**
 * Event: a new location fix (may be null).
 */
public class BusLocation {

    private Location location;

    public BusLocation(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }
}
