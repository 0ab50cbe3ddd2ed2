/*
 * Adds four tutorial texts to the shared HTTP status response, one per zone colour. Each is bound
 * by @SerializedName to a snake_case JSON key such as grey_zone_info, and a key absent from the
 * JSON leaves its getter returning null.
 */
package eu.lorrero.eu.models.http;

import com.google.gson.annotations.SerializedName;
import eu.lorrero.eu.models.HttpStatusResponse;

/**
 * Texts of the zones tutorial, one per zone colour.
 */
public class ZonesTutorialInfoResponse extends HttpStatusResponse {

    @SerializedName("grey_zone_info")
    private String greyZoneInfo;
    @SerializedName("red_zone_info")
    private String redZoneInfo;
    @SerializedName("blue_zone_info")
    private String blueZoneInfo;
    @SerializedName("yellow_zone_info")
    private String yellowZoneInfo;

    public String getGreyZoneInfo() {
        return greyZoneInfo;
    }

    public String getRedZoneInfo() {
        return redZoneInfo;
    }

    public String getBlueZoneInfo() {
        return blueZoneInfo;
    }

    public String getYellowZoneInfo() {
        return yellowZoneInfo;
    }
}
