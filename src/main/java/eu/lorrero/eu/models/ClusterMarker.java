package eu.lorrero.eu.models;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

/**
 * One scooter on the map's cluster manager. me is the running number of the user's own rides
 * (0 for other scooters), which picks the "scooter_rentN" icon; serviceMode 1 marks a scooter in
 * service. listIndex is the scooter's place in the list it came from.
 */
public class ClusterMarker implements ClusterItem {
    private final LatLng mPosition;
    private final String qr;
    private final int battery;
    private final int id;
    private final int listIndex;
    private final int me;
    private final int serviceMode;

    public ClusterMarker(LatLng mPosition, String qr, int battery, int id, int listIndex, int me, int serviceMode) {
        this.mPosition = mPosition;
        this.qr = qr;
        this.battery = battery;
        this.id = id;
        this.listIndex = listIndex;
        this.me = me;
        this.serviceMode = serviceMode;
    }

    @Override
    public LatLng getPosition() {
        return mPosition;
    }

    @Override
    public String getTitle() {
        return qr;
    }

    @Override
    public String getSnippet() {
        return battery + "%";
    }

    public String getQr() {
        return qr;
    }

    public int getBattery() {
        return battery;
    }

    public int getId() {
        return id;
    }

    public int getMe() {
        return me;
    }

    public int getServiceMode() {
        return serviceMode;
    }
}
