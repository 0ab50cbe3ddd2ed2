package eu.lorrero.eu.models;

/**
 * Answer of a BLIK order: where to send the user to pay.
 */
public class BlikResponse {

    private String status;
    private String redirect_url;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getRedirect_url() {
        return redirect_url;
    }

    public String getMessage() {
        return message;
    }
}
