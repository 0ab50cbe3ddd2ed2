/*
 * The constructor fixes the on/off flag and a Location, and neither changes afterwards. Nothing
 * here stops location from being null, so readers should check it.
 */
package eu.lorrero.eu.models;

import android.location.Location;

/**
 * Event: location on (attach) or off.
 */
public class LostLocationModel {

    private boolean attach;
    private Location location;

    public LostLocationModel(boolean attach, Location location) {
        this.attach = attach;
        this.location = location;
    }

    public boolean isAttach() {
        return attach;
    }

    public Location getLocation() {
        return location;
    }
}
