/*
 * Gson fills this report. created_at maps to createdAt, and images is a plain list of url strings.
 */
package eu.lorrero.eu.models;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * One of the user's damage reports, with the urls of its images.
 */
public class DamageReport {

    private int id;
    private String qr;
    private String description;
    private String status;
    @SerializedName("created_at")
    private String createdAt;
    private List<String> images;

    public String getQr() {
        return qr;
    }

    public String getDescription() {
        return description;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Returned as the raw server string. No date parsing happens here.
     */
    public String getCreatedAt() {
        return createdAt;
    }

    public List<String> getImages() {
        return images;
    }
}
