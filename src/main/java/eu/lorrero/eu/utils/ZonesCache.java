package eu.lorrero.eu.utils;

import eu.lorrero.eu.models.PolygonArea;
import eu.lorrero.eu.models.SpeedLimitMarker;

import java.util.List;

/**
 * Keeps the zones and the speed-limit markers for the map. Both are null until they arrive; the
 * map polls for them.
 */
public class ZonesCache {
    private static ZonesCache instance;

    private List<PolygonArea> zones;
    private List<SpeedLimitMarker> speedLimitMarkers;

    public static synchronized ZonesCache getInstance() {
        if (instance == null)
            instance = new ZonesCache();
        return instance;
    }

    /**
     * Forgets the zones, which a new map loads again. The speed-limit markers stay: they come with
     * the area answer, sent once per login.
     */
    public void initializeCache() {
        zones = null;
    }

    public void addZonesToWarehouse(List<PolygonArea> list) {
        zones = list;
    }

    public List<PolygonArea> getZonesFromWarehouse() {
        return zones;
    }

    public void addSpeedLimitMarkersToWarehouse(List<SpeedLimitMarker> list) {
        speedLimitMarkers = list;
    }

    public List<SpeedLimitMarker> getSpeedLimitMarkers() {
        return speedLimitMarkers;
    }
}
