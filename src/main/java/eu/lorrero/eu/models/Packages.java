package eu.lorrero.eu.models;

import com.google.gson.annotations.SerializedName;

/**
 * A top-up package: amount in the currency and its tile icons (selected, not selected).
 */
public class Packages {

    private int id;
    private int amount;
    private String icon;
    @SerializedName("icon_off")
    private String iconOff;

    public int getId() {
        return id;
    }

    public int getAmount() {
        return amount;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconOff() {
        return iconOff;
    }
}
