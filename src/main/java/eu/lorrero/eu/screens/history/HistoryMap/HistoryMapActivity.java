/*
 * Draws one finished ride's route on a Google map. onCreate injects dependencies and asks for the
 * map asynchronously. onResume attaches the activity to HistoryMapManager and, while no route is
 * held, requests the route with the "historyId" extra and the device id. The map and the route
 * arrive in either order, through onMapReady and setRoute, and both call drawRoute, which draws
 * only once both are present.
 */
package eu.lorrero.eu.screens.history.HistoryMap;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import eu.lorrero.eu.App;
import eu.lorrero.eu.R;
import eu.lorrero.eu.models.RoutePoint;
import eu.lorrero.eu.utils.DeviceUtils;
import eu.lorrero.eu.utils.LangUtil;
import eu.lorrero.eu.utils.StorageHelper;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Shows the route of the finished ride given as the "historyId" extra as a line on the map, with
 * the camera over the whole route.
 */
public class HistoryMapActivity extends AppCompatActivity implements OnMapReadyCallback {

    @Inject HistoryMapManager historyMapManager;
    @Inject StorageHelper storageHelper;

    private GoogleMap map;
    /**
     * Null until the backend answers; the line is drawn once both the map and the route are there.
     */
    private List<RoutePoint> route;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come first, because the next line reads storageHelper.
        App.component.inject(this);
        LangUtil.setLocaleByUserLang(getResources(), storageHelper);
        setContentView(R.layout.activity_history_map);
        findViewById(R.id.history_map_back).setOnClickListener(v -> onBackPressed());
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        historyMapManager.onAttach(this);
        // A route that has arrived is kept across pause and resume, so it is fetched only while
        // none has come. A response dropped while the screen was paused leads to a new request
        // here.
        if (route == null)
            historyMapManager.getRoute(getIntent().getIntExtra("historyId", 0), DeviceUtils.getDeviceId(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Detaching means a response that lands while the screen is paused is discarded and never
        // reaches this screen.
        historyMapManager.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        drawRoute();
    }

    /**
     * HistoryMapManager calls this with the body of a successful response.
     */
    public void setRoute(List<RoutePoint> route) {
        this.route = route;
        drawRoute();
    }

    private void drawRoute() {
        // Returns early for whichever of map or route arrives first. An empty route draws no line
        // and leaves the camera where it is.
        if (map == null || route == null || route.isEmpty()) return;
        List<LatLng> points = new ArrayList<>();
        // The start values lie outside the valid coordinate ranges, so the first point sets every
        // bound.
        double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        for (RoutePoint point : route) {
            points.add(new LatLng(point.getLatitude(), point.getLongitude()));
            minLat = Math.min(minLat, point.getLatitude());
            maxLat = Math.max(maxLat, point.getLatitude());
            minLng = Math.min(minLng, point.getLongitude());
            maxLng = Math.max(maxLng, point.getLongitude());
        }
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.addAll(points);
        polylineOptions.width(8);
        polylineOptions.color(getResources().getColor(R.color.orange));
        map.addPolyline(polylineOptions);
        // The zoom at which the route's larger span fills about the screen width, at most 17.
        double span = Math.max(Math.max(maxLat - minLat, maxLng - minLng), 0.001);
        // Example: a span of 0.01 degrees gives log2(36000) ≈ 15.1. A single point hits the 0.001
        // floor, which gives log2(360000) ≈ 18.5, and the cap brings that down to 17.
        float zoom = (float) Math.min(17, Math.log(360 / span) / Math.log(2));
        map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                .target(new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2))
                .zoom(zoom)
                .build()));
    }
}
