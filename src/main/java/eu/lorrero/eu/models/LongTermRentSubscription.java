/*
 * Holds one plan as Gson maps it, with minute_cost, free_min_per_day and free_unlock renamed to
 * camelCase. The same class is used for offers and for the running plan. Fields a given response
 * does not send stay null, or 0 for ints.
 */
package eu.lorrero.eu.models;

import com.google.gson.annotations.SerializedName;

/**
 * A long-term rent offer or, in Subscriptions.active, the user's running one (interval, minutes left, end date). freeUnlock -1 = no start fee. clicked is UI state.
 */
public class LongTermRentSubscription {

    private int id;
    private String name;
    private String icon;
    private String interval;
    /**
     * amount and minuteCost are strings, so they are shown as sent. They must be parsed before any
     * arithmetic.
     */
    private String amount;
    @SerializedName("minute_cost")
    private String minuteCost;
    @SerializedName("free_min_per_day")
    private int freeMinPerDay;
    @SerializedName("free_unlock")
    private int freeUnlock;
    private int minutes;
    private String date;
    private boolean clicked;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getInterval() {
        return interval;
    }

    public String getAmount() {
        return amount;
    }

    public String getMinuteCost() {
        return minuteCost;
    }

    public int getFreeMinPerDay() {
        return freeMinPerDay;
    }

    public int getFreeUnlock() {
        return freeUnlock;
    }

    public int getMinutes() {
        return minutes;
    }

    public String getDate() {
        return date;
    }

    public boolean isClicked() {
        return clicked;
    }

    /**
     * clicked is the only field meant to change after deserialization. It never comes from the
     * server's keys, since the server data has no such meaning.
     */
    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }
}
