package eu.lorrero.eu.models;

import java.util.List;

/**
 * Answer of sendArea: the area's spots and speed limits and its push topic.
 */
public class SubscribeTopic {

    private List<Spot> spots;
    private List<SpeedLimitMarker> markers;
    private String channel;

    public List<Spot> getSpots() {
        return spots;
    }

    public List<SpeedLimitMarker> getMarkers() {
        return markers;
    }

    public String getChannel() {
        return channel;
    }
}
