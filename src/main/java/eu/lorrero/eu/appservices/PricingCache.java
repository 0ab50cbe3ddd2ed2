package eu.lorrero.eu.appservices;

import eu.lorrero.eu.models.PriceList;

/**
 * Holds the price list once it has been loaded, for the map's scooter card and the price list
 * screen alike (one instance for the app).
 */
public class PricingCache {
    private PriceList priceList;

    /** Null until the price list has been loaded. */
    public PriceList getPriceList() {
        return priceList;
    }

    public void setPriceList(PriceList priceList) {
        this.priceList = priceList;
    }
}
