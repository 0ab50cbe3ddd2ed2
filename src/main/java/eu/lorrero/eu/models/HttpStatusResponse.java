package eu.lorrero.eu.models;

/**
 * Answer that only reports a status.
 */
public class HttpStatusResponse {

    private String status;

    public boolean isSuccessStatus() {
        return "success".equals(status);
    }
}
