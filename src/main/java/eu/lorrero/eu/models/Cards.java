/*
 * The expiry month, expiry year and last four digits are strings, so any leading zero the server
 * sends, as in "03", is kept as sent.
 */
package eu.lorrero.eu.models;

/**
 * A saved payment card.
 */
public class Cards {

    private String id;
    private String name;
    private String expiry_month;
    private String expiry_year;
    private String num_last_4;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getExpiry_month() {
        return expiry_month;
    }

    public String getExpiry_year() {
        return expiry_year;
    }

    public String getNum_last_4() {
        return num_last_4;
    }
}
