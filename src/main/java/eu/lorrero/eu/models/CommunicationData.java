package eu.lorrero.eu.models;

/**
 * Generic answer: status ("success" or "error"), message, the id of what was created (image, ticket), an url (avatar), and an error code (changeState: 8/9998 no funds, 99 no card).
 */
public class CommunicationData {

    private String status;
    private String message;
    private int id;
    private String url;
    private int error;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public int getError() {
        return error;
    }
}
