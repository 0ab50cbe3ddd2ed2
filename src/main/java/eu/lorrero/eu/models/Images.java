package eu.lorrero.eu.models;

/**
 * An image to download (tutorial, promotions).
 */
public class Images {

    private String url;

    public String getUrl() {
        return url;
    }
}
