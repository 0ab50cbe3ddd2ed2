package eu.lorrero.eu.utils;

import eu.lorrero.eu.models.ScooterData;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the scooters last shown on the map, so a resumed map shows them again at once.
 */
public class ScootersCache {
    private static ScootersCache instance;

    private List<ScooterData> scooters = new ArrayList<>();

    public static synchronized ScootersCache getInstance() {
        if (instance == null)
            instance = new ScootersCache();
        return instance;
    }

    /** Empties the warehouse; a new map starts from the backend's answer. */
    public void initializeCache() {
        scooters = new ArrayList<>();
    }

    public void addScootersToWarehouse(List<ScooterData> list) {
        scooters = new ArrayList<>(list);
    }

    public boolean areScootersStored() {
        return !scooters.isEmpty();
    }

    public List<ScooterData> getScootersFromWarehouse() {
        return new ArrayList<>(scooters);
    }
}
