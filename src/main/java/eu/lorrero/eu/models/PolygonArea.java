/*
 * Gson reads one map zone into this object. Every key except type and description is snake_case
 * and is renamed through SerializedName. Colours arrive as hex text with separate double alphas,
 * so whoever draws the zone must combine each colour and alpha into one colour value.
 */
package eu.lorrero.eu.models;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A zone on the map: its outline, fill and stroke ("#RRGGBB" with alpha 0..0.99), type (draw order), name and description.
 */
public class PolygonArea {

    /**
     * The Zone points that make up the outline. This is null if the key is absent.
     */
    @SerializedName("region_zone_coords")
    private List<Zone> regionZoneCoords;
    @SerializedName("zone_color")
    private String zoneColor;
    @SerializedName("color_alpha")
    private double colorAlpha;
    @SerializedName("stroke_color")
    private String strokeColor;
    @SerializedName("stroke_alpha")
    private double strokeAlpha;
    /**
     * Read as a float, unlike the two double alphas. It is 0 when missing.
     */
    @SerializedName("stroke_width")
    private float strokeWidth;
    private int type;
    @SerializedName("zone_name")
    private String zoneName;
    private String description;

    public List<Zone> getRegionZoneCoords() {
        return regionZoneCoords;
    }

    public String getZoneColor() {
        return zoneColor;
    }

    public double getColorAlpha() {
        return colorAlpha;
    }

    public String getStrokeColor() {
        return strokeColor;
    }

    public double getStrokeAlpha() {
        return strokeAlpha;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getType() {
        return type;
    }

    public String getZoneName() {
        return zoneName;
    }

    public String getDescription() {
        return description;
    }
}
