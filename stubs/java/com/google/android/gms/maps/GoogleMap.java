// Stand-in for the Google Maps SDK's GoogleMap: keeps what the app puts on the map and calls the
// listeners it is given when the camera moves or, through clickMap/clickMarker, when a test taps it.
package com.google.android.gms.maps;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int REASON_DEVELOPER_ANIMATION = 3;
    private static final float MIN_ZOOM = 2, MAX_ZOOM = 21;

    View view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0, 0);

    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private OnPolygonClickListener polygonClickListener;
    private OnCameraMoveStartedListener cameraMoveStartedListener;
    private OnCameraIdleListener cameraIdleListener;

    GoogleMap(View view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options, polygons);
        polygons.add(polygon);
        return polygon;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines);
        polylines.add(polyline);
        return polyline;
    }

    /**
     * The real GoogleMap has no such getters; here they give a test copies of what the app added,
     * in the order added.
     */
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    public List<Polygon> getPolygons() {
        return new ArrayList<>(polygons);
    }

    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        move(update.apply(this));
    }

    /** Lands at once: the listeners see the start and the rest. */
    public void animateCamera(CameraUpdate update) {
        move(update.apply(this));
    }

    private void move(CameraPosition to) {
        if (cameraMoveStartedListener != null)
            cameraMoveStartedListener.onCameraMoveStarted(REASON_DEVELOPER_ANIMATION);
        camera = new CameraPosition(to.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, to.zoom)), to.tilt, to.bearing);
        if (cameraIdleListener != null)
            cameraIdleListener.onCameraIdle();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** False when the style is not a JSON array; null takes the style off. */
    public boolean setMapStyle(MapStyleOptions style) {
        try {
            if (style != null)
                new JSONArray(style.getJson());
        } catch (JSONException e) {
            return false;
        }
        return true;
    }

    /**
     * Once the permission check passes this does nothing, while the real map turns on its
     * my-location layer.
     */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled && view.getContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && view.getContext().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            throw new SecurityException("my location needs ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /**
     * The listener is kept but never called here; on the real map it runs when the user taps a
     * shown info window.
     */
    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnPolygonClickListener(OnPolygonClickListener listener) {
        polygonClickListener = listener;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        cameraMoveStartedListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    /**
     * A tap on the map, as the user: open info windows close, and the topmost clickable polygon
     * under the point gets the tap, else the map does.
     */
    public void clickMap(LatLng point) {
        for (Marker marker : markers)
            marker.hideInfoWindow();
        Polygon hit = null;
        for (Polygon polygon : polygons)
            if (polygon.isClickable() && inside(point, polygon.getPoints()) && (hit == null || polygon.getZIndex() >= hit.getZIndex()))
                hit = polygon;
        if (hit != null && polygonClickListener != null)
            polygonClickListener.onPolygonClick(hit);
        else if (mapClickListener != null)
            mapClickListener.onMapClick(point);
    }

    private static boolean inside(LatLng point, List<LatLng> ring) {
        boolean in = false;
        for (int i = 0, j = ring.size() - 1; i < ring.size(); j = i++) {
            LatLng a = ring.get(i), b = ring.get(j);
            if ((a.latitude > point.latitude) != (b.latitude > point.latitude)
                    && point.longitude < (b.longitude - a.longitude) * (point.latitude - a.latitude) / (b.latitude - a.latitude) + a.longitude)
                in = !in;
        }
        return in;
    }

    /**
     * A tap on a shown marker, as the user. Unless the marker click listener takes it, the marker's
     * info window opens (when the adapter gives one or the marker has a title) and the camera
     * centres on the marker.
     */
    public void clickMarker(Marker marker) {
        if (!markers.contains(marker))
            return;
        if (markerClickListener != null && markerClickListener.onMarkerClick(marker))
            return;
        if (marker.getTitle() != null || (infoWindowAdapter != null
                && (infoWindowAdapter.getInfoWindow(marker) != null || infoWindowAdapter.getInfoContents(marker) != null)))
            marker.showInfoWindow();
        animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnPolygonClickListener {
        void onPolygonClick(Polygon polygon);
    }

    public interface OnCameraMoveStartedListener {
        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }
}
