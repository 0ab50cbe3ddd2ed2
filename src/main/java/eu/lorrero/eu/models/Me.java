package eu.lorrero.eu.models;

import com.google.gson.annotations.SerializedName;

/**
 * Balances of the account, its card count and the auto-pay flag (1 = on).
 */
public class Me {

    @SerializedName("normal_balance")
    private double normalBalance;
    @SerializedName("bonus_balance")
    private double bonusBalance;
    private int cards;
    private int recurrence;

    public double getNormalBalance() {
        return normalBalance;
    }

    public double getBonusBalance() {
        return bonusBalance;
    }

    public int getCards() {
        return cards;
    }

    public int getRecurrence() {
        return recurrence;
    }
}
