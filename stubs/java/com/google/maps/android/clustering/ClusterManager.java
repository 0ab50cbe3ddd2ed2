// Stand-in for android-maps-utils' ClusterManager: keeps the items, groups those that lie in the
// same grid cell at the camera's zoom, has the renderer put them on the map stand-in, and routes
// marker and info-window taps to its listeners.
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.MarkerManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraIdleListener,
        GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener {
    /** Side of a grid cell on screen, in dp; the world is 256 * 2^zoom dp wide. */
    private static final double CELL_DP = 100;

    private final GoogleMap map;
    private final MarkerManager markerManager;
    private final MarkerManager.Collection markers;
    private final MarkerManager.Collection clusterMarkers;
    private final List<T> items = new ArrayList<>();
    private DefaultClusterRenderer<T> renderer;
    private float clusteredZoom = Float.NaN;

    private OnClusterClickListener<T> clusterClickListener;
    private OnClusterInfoWindowClickListener<T> clusterInfoWindowClickListener;
    private OnClusterItemClickListener<T> itemClickListener;
    private OnClusterItemInfoWindowClickListener<T> itemInfoWindowClickListener;

    public ClusterManager(Context context, GoogleMap map) {
        this.map = map;
        markerManager = new MarkerManager(map);
        markers = markerManager.newCollection();
        clusterMarkers = markerManager.newCollection();
        renderer = new DefaultClusterRenderer<>(context, map, this);
        markers.setOnMarkerClickListener(marker -> itemClickListener != null
                && itemClickListener.onClusterItemClick(renderer.getClusterItem(marker)));
        markers.setOnInfoWindowClickListener(marker -> {
            if (itemInfoWindowClickListener != null)
                itemInfoWindowClickListener.onClusterItemInfoWindowClick(renderer.getClusterItem(marker));
        });
        clusterMarkers.setOnMarkerClickListener(marker -> clusterClickListener != null
                && clusterClickListener.onClusterClick(renderer.getCluster(marker)));
        clusterMarkers.setOnInfoWindowClickListener(marker -> {
            if (clusterInfoWindowClickListener != null)
                clusterInfoWindowClickListener.onClusterInfoWindowClick(renderer.getCluster(marker));
        });
    }

    public MarkerManager getMarkerManager() {
        return markerManager;
    }

    public MarkerManager.Collection getMarkerCollection() {
        return markers;
    }

    public MarkerManager.Collection getClusterMarkerCollection() {
        return clusterMarkers;
    }

    /** The old renderer's markers go; the new one draws at the next cluster(). */
    public void setRenderer(DefaultClusterRenderer<T> renderer) {
        // The library's setRenderer also calls cluster() at its end, so the new renderer draws at
        // once; here nothing shows until cluster() is called.
        markers.clear();
        clusterMarkers.clear();
        this.renderer = renderer;
    }

    public void addItems(Collection<T> items) {
        this.items.addAll(items);
    }

    public void clearItems() {
        items.clear();
    }

    /** Groups the items by grid cell at the camera's (whole) zoom and has the renderer draw the groups. */
    public void cluster() {
        clusteredZoom = map.getCameraPosition().zoom;
        // The library's default algorithm groups items by distance around each item and runs off
        // the main thread; here items fall into fixed grid squares, computed at once on the
        // calling thread, so two close items on either side of a cell edge stay apart. At zoom 0
        // there are 2.56 cells per side, so x and y indexes run 0 to 2.
        double cells = 256 * Math.pow(2, Math.floor(clusteredZoom)) / CELL_DP;
        Map<Long, StaticCluster<T>> byCell = new LinkedHashMap<>();
        for (T item : items) {
            LatLng position = item.getPosition();
            double x = (position.longitude + 180) / 360;
            double sin = Math.sin(Math.toRadians(position.latitude));
            double y = Math.max(0, Math.min(1, 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)));
            long cell = (long) Math.floor(x * cells) * 100_000_000L + (long) Math.floor(y * cells);
            byCell.computeIfAbsent(cell, c -> new StaticCluster<>()).items.add(item);
        }
        renderer.onClustersChanged(new LinkedHashSet<>(byCell.values()));
    }

    /** Groups again when the camera comes to rest at another zoom. */
    @Override
    public void onCameraIdle() {
        if (map.getCameraPosition().zoom != clusteredZoom)
            cluster();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return markerManager.onMarkerClick(marker);
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        markerManager.onInfoWindowClick(marker);
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        clusterClickListener = listener;
    }

    public void setOnClusterInfoWindowClickListener(OnClusterInfoWindowClickListener<T> listener) {
        clusterInfoWindowClickListener = listener;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        itemClickListener = listener;
    }

    public void setOnClusterItemInfoWindowClickListener(OnClusterItemInfoWindowClickListener<T> listener) {
        itemInfoWindowClickListener = listener;
    }

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterInfoWindowClickListener<T extends ClusterItem> {
        void onClusterInfoWindowClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    public interface OnClusterItemInfoWindowClickListener<T extends ClusterItem> {
        void onClusterItemInfoWindowClick(T item);
    }

    /** A group of items placed at their mean position. */
    private static class StaticCluster<T extends ClusterItem> implements Cluster<T> {
        private final List<T> items = new ArrayList<>();

        @Override
        public LatLng getPosition() {
            double latitude = 0, longitude = 0;
            for (T item : items) {
                latitude += item.getPosition().latitude;
                longitude += item.getPosition().longitude;
            }
            // The library's distance-based algorithm puts a cluster at its first item's position
            // rather than at the mean.
            return new LatLng(latitude / items.size(), longitude / items.size());
        }

        @Override
        public Collection<T> getItems() {
            return new ArrayList<>(items);
        }

        @Override
        public int getSize() {
            return items.size();
        }
    }
}
