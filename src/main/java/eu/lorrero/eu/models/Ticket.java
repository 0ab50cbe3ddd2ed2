/*
 * Carries one help ticket as Gson parses it, with the JSON key created_at mapped onto createdAt;
 * ChatAdapter shows the row as solved only when getSolved() returns 1.
 */
package eu.lorrero.eu.models;

import com.google.gson.annotations.SerializedName;

/**
 * A help-centre ticket; type and solved (1 = solved) are ints.
 */
public class Ticket {

    private int id;
    private String title;
    @SerializedName("created_at")
    private String createdAt;
    private int type;
    private int solved;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getType() {
        return type;
    }

    public int getSolved() {
        return solved;
    }
}
