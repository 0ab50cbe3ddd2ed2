// Stand-in for the Straal card SDK's ExpiryDate (billing service stand-in, see Straal).
package com.straal.sdk.card;

public final class ExpiryDate {
    public final String month;
    public final String year;

    public ExpiryDate(String month, String year) {
        this.month = month;
        this.year = year;
    }
}
