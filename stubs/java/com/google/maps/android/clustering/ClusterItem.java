// Stand-in for android-maps-utils' ClusterItem: a point the ClusterManager stand-in groups.
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem {
    LatLng getPosition();

    String getTitle();

    String getSnippet();

    /** The item marker's z-index, or null for the default. */
    default Float getZIndex() {
        return null;
    }
}
