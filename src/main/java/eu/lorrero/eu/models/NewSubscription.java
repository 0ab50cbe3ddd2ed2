/*
 * Status and message of a subscribe call, filled by deserialization. Each is null if its key is
 * absent.
 */
package eu.lorrero.eu.models;

/**
 * Answer of subscribe.
 */
public class NewSubscription {

    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
