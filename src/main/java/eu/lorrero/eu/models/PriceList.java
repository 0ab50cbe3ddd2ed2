/*
 * The four prices keep the server's text form, with snake_case keys such as start_price mapped to
 * camelCase fields. They can be displayed directly but must be parsed before any calculation.
 */
package eu.lorrero.eu.models;

import com.google.gson.annotations.SerializedName;

/**
 * Prices in the currency, as text.
 */
public class PriceList {

    @SerializedName("start_price")
    private String startPrice;
    @SerializedName("price_per_minute")
    private String pricePerMinute;
    @SerializedName("reservation_price")
    private String reservationPrice;
    @SerializedName("pause_price")
    private String pausePrice;

    public String getStartPrice() {
        return startPrice;
    }

    public String getPricePerMinute() {
        return pricePerMinute;
    }

    public String getReservationPrice() {
        return reservationPrice;
    }

    public String getPausePrice() {
        return pausePrice;
    }
}
