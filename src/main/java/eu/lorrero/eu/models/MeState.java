/*
 * Carries a flat snapshot of account-level values: one double amount, a blocked flag, a city
 * string and ten int counters or settings. Two fields take their JSON keys from annotations
 * ("bonus_time" and "unread_message"); the rest use their field names under Gson's default naming.
 * Every field has a plain getter and setter with no checks, so an instance is only a holder that
 * callers read and overwrite.
 */
package eu.lorrero.eu.models;

import com.google.gson.annotations.SerializedName;

public class MeState {
    /**
     * This is the only double; minAmount and repeatAmount are ints, so a fractional JSON value
     * fits here but not in those two.
     */
    private double amount;
    private int cards;
    private boolean blocked;
    @SerializedName("bonus_time")
    private int bonusTime;
    private int recurrence;
    private int minAmount;
    private int repeatAmount;
    /**
     * Mapped from "unread_message", while unreadTicketsCount two lines down has no annotation and
     * keeps its camel-case key, so the two unread counters follow different JSON naming styles.
     */
    @SerializedName("unread_message")
    private int unreadMessage;
    private int unreadTicketsCount;
    private String city;
    private int dialog;
    private int gameRank;
    private int spotIndex;

    /**
     * Each argument is assigned one-to-one in declaration order with no validation. With thirteen
     * positional parameters, swapping two same-typed ints still compiles silently.
     */
    public MeState(double amount,
                   int cards,
                   boolean blocked,
                   int bonusTime,
                   int recurrence,
                   int minAmount,
                   int repeatAmount,
                   int unreadMessage,
                   int unreadTicketsCount,
                   String city,
                   int dialog,
                   int gameRank,
                   int spotIndex) {
        this.amount = amount;
        this.cards = cards;
        this.blocked = blocked;
        this.bonusTime = bonusTime;
        this.recurrence = recurrence;
        this.minAmount = minAmount;
        this.repeatAmount = repeatAmount;
        this.unreadMessage = unreadMessage;
        this.unreadTicketsCount = unreadTicketsCount;
        this.city = city;
        this.dialog = dialog;
        this.gameRank = gameRank;
        this.spotIndex = spotIndex;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getUnreadMessage() {
        return unreadMessage;
    }

    public void setUnreadMessage(int unreadMessage) {
        this.unreadMessage = unreadMessage;
    }

    public int getRecurrence() {
        return recurrence;
    }

    public void setRecurrence(int recurrence) {
        this.recurrence = recurrence;
    }

    public int getMinAmount() {
        return minAmount;
    }

    public void setMinAmount(int minAmount) {
        this.minAmount = minAmount;
    }

    public int getRepeatAmount() {
        return repeatAmount;
    }

    public void setRepeatAmount(int repeatAmount) {
        this.repeatAmount = repeatAmount;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getCards() {
        return cards;
    }

    public void setCards(int cards) {
        this.cards = cards;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public int getBonusTime() {
        return bonusTime;
    }

    public void setBonusTime(int bonusTime) {
        this.bonusTime = bonusTime;
    }

    public int getDialog() {
        return dialog;
    }

    public void setDialog(int dialog) {
        this.dialog = dialog;
    }

    public int getGameRank() {
        return gameRank;
    }

    public void setGameRank(int gameRank) {
        this.gameRank = gameRank;
    }

    public int getSpotIndex() {
        return spotIndex;
    }

    public void setSpotIndex(int spotIndex) {
        this.spotIndex = spotIndex;
    }

    public int getUnreadTicketsCount() {
        return unreadTicketsCount;
    }

    public void setUnreadTicketsCount(int unreadTicketsCount) {
        this.unreadTicketsCount = unreadTicketsCount;
    }
}
