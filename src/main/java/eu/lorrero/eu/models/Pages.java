package eu.lorrero.eu.models;

import com.google.gson.annotations.SerializedName;

/**
 * Paging of a list: the last page number and the rows per page.
 */
public class Pages {

    @SerializedName("max_page")
    private int maxPage;
    @SerializedName("size_on_page")
    private int sizeOnPage;

    public int getMaxPage() {
        return maxPage;
    }

    public int getSizeOnPage() {
        return sizeOnPage;
    }
}
