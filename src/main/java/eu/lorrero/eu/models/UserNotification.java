/*
 * One in-app notification as Gson parses it, with the JSON key created_at mapped onto createdAt;
 * read is kept as an int, where 1 means the notification was seen.
 */
package eu.lorrero.eu.models;

import com.google.gson.annotations.SerializedName;

/**
 * An in-app notification; read 1 = seen.
 */
public class UserNotification {

    private int id;
    private String title;
    private String content;
    @SerializedName("created_at")
    private String createdAt;
    private int read;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getRead() {
        return read;
    }
}
