package eu.lorrero.eu.models;

/**
 * A message of a ticket. type "text", "image" (content = the image url) or, locally, "local" (content = Base64 PNG).
 */
public class TicketMessage {

    private int id;
    private String date;
    private String content;
    private String type;
    private User user;

    public TicketMessage(int id, String date, String content, String type, User user) {
        this.id = id;
        this.date = date;
        this.content = content;
        this.type = type;
        this.user = user;
    }

    public String getDate() {
        return date;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public User getUser() {
        return user;
    }
}
