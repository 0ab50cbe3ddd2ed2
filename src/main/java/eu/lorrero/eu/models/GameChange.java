/*
 * Values are set once by the constructor, and there are no setters. All three are strings, so they
 * can be shown as given without formatting.
 */
package eu.lorrero.eu.models;

/**
 * Event: new driving-game time, distance and rank.
 */
public class GameChange {

    private String time;
    private String distance;
    private String rank;

    public GameChange(String time, String distance, String rank) {
        this.time = time;
        this.distance = distance;
        this.rank = rank;
    }

    public String getTime() {
        return time;
    }

    public String getDistance() {
        return distance;
    }

    public String getRank() {
        return rank;
    }
}
