/*
 * Runs the main map screen: it shows scooters as clustered markers, draws zone polygons,
 * speed-limit markers and parking spots, and starts rents, reservations and walking routes.
 * getMapAsync leads to onMapReady, which wires a ClusterManager and a custom renderer to the map
 * and starts handler loops that wait for zones and speed-limit markers to reach their caches.
 * Location arrives through the event bus in meLocation; the first time the stored
 * CAN_LOAD_SCOOTERS flag is set, it starts the periodic scooter-refresh and city-check loops.
 * MapsManager is attached in onResume and detached in onPause, and it reports back through
 * package-private methods such as showList, setUpDrivingList, changeState, meState and
 * showScooterPreviewDialog. meLocation, mMap, mClusterManager, scooterDrivingList and
 * lastShownScooter are shared across these paths, and several of them are null until their
 * callbacks have run.
 */
package eu.lorrero.eu.screens.maps;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.maps.android.MarkerManager;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.squareup.otto.Subscribe;

import eu.lorrero.eu.App;
import eu.lorrero.eu.R;
import eu.lorrero.eu.models.BusLocation;
import eu.lorrero.eu.models.ClusterMarker;
import eu.lorrero.eu.models.GameChange;
import eu.lorrero.eu.models.GameData;
import eu.lorrero.eu.models.HelpIconChange;
import eu.lorrero.eu.models.MeState;
import eu.lorrero.eu.models.OpenDrawer;
import eu.lorrero.eu.models.OpenReportDialog;
import eu.lorrero.eu.models.PolygonArea;
import eu.lorrero.eu.models.RequestLocation;
import eu.lorrero.eu.models.ScooterData;
import eu.lorrero.eu.models.ScooterDriving;
import eu.lorrero.eu.models.ScooterReservation;
import eu.lorrero.eu.models.ScooterReservationStatusResponse;
import eu.lorrero.eu.models.SpeedLimitMarker;
import eu.lorrero.eu.models.Spot;
import eu.lorrero.eu.models.StorageKeys;
import eu.lorrero.eu.models.SubscribeTopic;
import eu.lorrero.eu.models.XmasPromo;
import eu.lorrero.eu.models.Zone;
import eu.lorrero.eu.models.events.OnStartLongRentActivity;
import eu.lorrero.eu.screens.dialogs.EmptyCardDialog;
import eu.lorrero.eu.screens.dialogs.ErrorPaymentDialog;
import eu.lorrero.eu.screens.dialogs.GameWinnerDialog;
import eu.lorrero.eu.screens.dialogs.LackOfFundsDialog;
import eu.lorrero.eu.screens.dialogs.NotificationDialog;
import eu.lorrero.eu.screens.dialogs.ParkingSpotInfoDialog;
import eu.lorrero.eu.screens.dialogs.SuccessPaymentDialog;
import eu.lorrero.eu.screens.dialogs.UnreadNotificationsDialog;
import eu.lorrero.eu.screens.group_rent.GroupRentActivity;
import eu.lorrero.eu.screens.long_term_rent.LongTermRentActivity;
import eu.lorrero.eu.screens.notifications.NotificationsActivity;
import eu.lorrero.eu.screens.notifications.NotificationsManager;
import eu.lorrero.eu.screens.price_list.PriceListManager;
import eu.lorrero.eu.screens.scanner.ScannerActivity;
import eu.lorrero.eu.screens.splash.SplashScreen;
import eu.lorrero.eu.screens.tutorial.TutorialActivity;
import eu.lorrero.eu.screens.xmas.XmasActivity;
import eu.lorrero.eu.screens.zones_tutorial.ZonesTutorialActivity;
import eu.lorrero.eu.utils.BitmapHelper;
import eu.lorrero.eu.utils.DateTimeUtil;
import eu.lorrero.eu.utils.DeviceUtils;
import eu.lorrero.eu.utils.DrivingListSizeProducer;
import eu.lorrero.eu.utils.EventBus;
import eu.lorrero.eu.utils.LangUtil;
import eu.lorrero.eu.utils.LocationUtils;
import eu.lorrero.eu.utils.NotificationUtils;
import eu.lorrero.eu.utils.ScootersCache;
import eu.lorrero.eu.utils.StorageHelper;
import eu.lorrero.eu.utils.Variables;
import eu.lorrero.eu.utils.ZonesCache;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.RejectedExecutionException;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for map readiness and for four kinds of cluster events. Only the item click does any
 * work; the cluster click returns false, so it does not consume the event, and the two info-window
 * handlers are empty.
 */
public class MapsFragment extends Fragment implements OnMapReadyCallback,
        ClusterManager.OnClusterClickListener<ClusterMarker>,
        ClusterManager.OnClusterInfoWindowClickListener<ClusterMarker>,
        ClusterManager.OnClusterItemClickListener<ClusterMarker>,
        ClusterManager.OnClusterItemInfoWindowClickListener<ClusterMarker>
{

    /**
     * All injected fields are filled by App.component.inject in onViewCreated, so they are null in
     * the constructor and in onCreateView. For this reason the END_ACTION branch of the broadcast
     * receiver checks mapsManager for null.
     */
    @Inject
    MapsManager mapsManager;

    @Inject
    PriceListManager priceListManager;

    @Inject
    StorageHelper storageHelper;

    @Inject
    NotificationUtils notificationUtils;

    @Inject
    NotificationsManager notificationsManager;

    @Inject
    BitmapHelper bitmapHelper;

    /**
     * ButterKnife binds every view field below in onCreateView. They may only be touched while the
     * fragment's view exists.
     */
    @BindView(R.id.active_rent_card)
    CardView activeRentCard;

    @BindView(R.id.active_rent_txt)
    TextView activeRentTxt;

    @BindView(R.id.xmasCard)
    CardView xmasCard;

    @BindView(R.id.tv_reservation_time_text)
    TextView reservationTimeTxt;

    @BindView(R.id.tv_reservation_time_value)
    TextView reservationTimeValue;

    @BindView(R.id.scooter_preview_layout)
    ConstraintLayout scooterPreviewLayout;

    @BindView(R.id.scooter_preview_txt1)
    TextView scooterPreviewTxt1;

    @BindView(R.id.scooter_preview_txt2)
    TextView scooterPreviewTxt2;

    @BindView(R.id.scooter_preview_txt3)
    TextView scooterPreviewTxt3;

    @BindView(R.id.scooter_preview_txt4)
    TextView scooterPreviewTxt4;

    @BindView(R.id.scooter_preview_qr_code_txt)
    TextView scooterPreviewQrCodeTxt;

    @BindView(R.id.scooter_preview_battery_txt)
    TextView scooterPreviewBatteryTxt;

    @BindView(R.id.scooter_preview_start_price_txt)
    TextView scooterPreviewStartPriceTxt;

    @BindView(R.id.scooter_preview_price_per_minute_txt)
    TextView scooterPreviewPricePerMinuteTxt;

    @BindView(R.id.scooter_preview_lead_btn)
    Button scooterPreviewLeadBtn;

    @BindView(R.id.scooter_preview_report_btn)
    Button scooterPreviewReportBtn;

    @BindView(R.id.scooter_reserved_layout)
    ConstraintLayout scooterReservedLayout;

    @BindView(R.id.scooter_reservation_btn)
    Button scooterReservationBtn;

    @BindView(R.id.scooter_alarm_btn)
    ImageView scooterAlarmBtn;

    @BindView(R.id.map_scan_and_go_txt)
    TextView scanAndGoTxt;

    @BindView(R.id.progress_overlay)
    View progressMapLayout;

    @BindView(R.id.map_spot_btn)
    ImageButton spotBtn;

    @BindView(R.id.map_minutes_card)
    CardView longRentMinutesCard;

    @BindView(R.id.maps_minutes_txt)
    TextView longRentMinutesTxt;

    @BindView(R.id.map_scan_layout)
    ConstraintLayout scanLayout;

    @BindView(R.id.wayCard)
    CardView wayCard;

    @BindView(R.id.map_notifications_btn)
    ImageButton notificationsBtn;

    @BindView(R.id.map_zones_tut_btn)
    ImageButton zonesTutBtn;

    @BindView(R.id.map_zones_tut_text)
    TextView zonesTutTxt;

    /**
     * Assigned in onMapReady and null before it, which is why the spot, speed-limit, camera and
     * route paths test it first.
     */
    private GoogleMap mMap;

    /**
     * Each handler drives one self-reposting loop on the looper of the thread that constructed the
     * fragment. onDestroy clears all five of them.
     */
    private Handler cityCheckHandler = new Handler();
    private Handler awaitForZonesHandler = new Handler();
    private Handler refreshScootersHandler = new Handler();
    private Handler awaitForSpeedLimitMarkersHandler = new Handler();
    private Handler reservationCounterHandler = new Handler();

    /**
     * Each runnable is kept in a field so that it can repost itself by reference and so that
     * removeCallbacks can cancel exactly that runnable.
     */
    private Runnable cityCheckRunnable;
    private Runnable awaitForZonesRunnable;
    private Runnable refreshScootersRunnable;
    private Runnable awaitForSpeedLimitMarkersRunnable;
    private Runnable reservationCounterRunnable;

    /**
     * Icon caches: cache is keyed by drawable resource id, and speedLimitsMarkersCache by the
     * speed value drawn on the icon. Both are created in initCache.
     */
    private LruCache<Integer, BitmapDescriptor> cache;
    private LruCache<Integer, BitmapDescriptor> speedLimitsMarkersCache;

    private ClusterManager<ClusterMarker> mClusterManager;

    private ActivityResultLauncher<Intent> longTermRentActivityLauncher;
    private ActivityResultLauncher<Intent> groupRentActivityLauncher;

    /**
     * Set once the map is ready. meLocation sends the area location only after that point.
     */
    private boolean mapLoaded = false;
    /**
     * True from onViewCreated or onResume until onPause. The 60-second loops keep running while it
     * is false but skip their network calls.
     */
    private boolean canGetFromApi = false;
    /**
     * Tells whether the camera has already been placed on the user. Whichever of onMapReady or
     * meLocation places it first sets this, so the other does not move the camera again.
     */
    private boolean initMe = false;
    private boolean areSpotsVisible = false;
    /**
     * Set by the first drawPolygon. After that setZones stops redrawing and onResume stops
     * requesting zones.
     */
    private boolean loadedZones = false;
    /**
     * Set by showList. onResume uses it to redraw scooters from ScootersCache without waiting for
     * the network.
     */
    private boolean areScootersInCache = false;

    /**
     * The walking route drawn by TaskParser. It is removed before each new route is drawn and by
     * hideWay.
     */
    private Polyline polyline;

    /**
     * meLastLocation keeps the value meLocation held before the latest bus event. Group rent and
     * rent start fall back to it when meLocation is null.
     */
    private Location meLocation;
    private Location meLastLocation;

    /**
     * Camera targets at the start of a move and at the next idle. countDifference compares them to
     * detect large pans.
     */
    private LatLng startLatLng;
    private LatLng stopLatLng;

    /**
     * Reusable output buffer for Location.distanceBetween. Only element 0, the distance in metres,
     * is read.
     */
    private final float[] results = new float[10];

    /**
     * Localities for which a pan triggers a scooter fetch. meState replaces the initial entries
     * with the server's comma-separated city string.
     */
    private String[] myCities = new String[]{"Gdańsk", "Gdynia", "Sopot", "Szczecin"};
    /**
     * Localities whose scooters have already been requested. The city-check loop trims it back to
     * firstCity every minute, so a city can be fetched again later.
     */
    private List<String> loadedCities = new ArrayList<>();
    /**
     * These lists accumulate across showList calls and are deduplicated by scooter id. They are
     * cleared only when a refresh brings a non-empty list.
     */
    private List<ClusterMarker> clusterMarkerList = new ArrayList<>();
    private List<ScooterData> scooterList = new ArrayList<>();
    /**
     * Holds the reservations the renderer compares against item ids. It is replaced wholesale by
     * updateScooterReservationList.
     */
    private List<ScooterReservation> scooterReservationList = new ArrayList<>();

    /**
     * spotList is filled from the subscribed topic; spotMarkerList holds the spot markers
     * currently on the map so that hideSpots can remove them.
     */
    private List<Spot> spotList = new ArrayList<>();
    private List<Marker> spotMarkerList = new ArrayList<>();

    /**
     * The polygons currently drawn, kept so that refreshPolygons can remove them before redrawing.
     */
    private List<Polygon> currentPolygonList = new ArrayList<>();

    private ScootersCache scootersCache;
    private ZonesCache zonesCache;

    /**
     * The scooter whose preview or reserved panel is open. Every path that hides a panel resets it
     * to null, and onResume checks its reservation status again if a panel is still visible.
     */
    private ClusterMarker lastShownScooter = null;

    /**
     * Holds "3city" or "Szczecin" from getCityFromLocation. It stays empty until zones first
     * appear in the cache, and onResume refreshes polygons only once it is set.
     */
    private String currentZonesRegion = "";
    /**
     * The locality of the user's first successful geocode in the city-check loop. After a reset,
     * it is the only entry put back into loadedCities.
     */
    private String firstCity = "";
    /**
     * The app's versionName, sent with sendArea. It stays empty if the package lookup fails.
     */
    private String version = "";
    /**
     * Filled asynchronously by setPricesInfo. A preview opened before the price callback shows
     * empty prices followed by the currency.
     */
    private String startPrice = "";
    private String pricePerMinute = "";

    /**
     * Registered for local broadcasts with action "Q" from onStart to onStop. The "action" extra
     * selects the work: "notify" re-fetches the user state, and END_ACTION may show a payment
     * dialog and then reloads nearby scooters. Any other value is ignored.
     */
    private final BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            assert intent.getExtras() != null;
            String action = intent.getExtras().getString("action");
            String message = intent.getExtras().getString("message", "");
            String title = intent.getExtras().getString("title", "");

            // A broadcast without an "action" extra throws here rather than falling through the
            // switch.
            switch (Objects.requireNonNull(action)) {
                case "notify":
                    mapsManager.getMEState(DeviceUtils.getDeviceId(getContext()));
                    break;
                case Variables.END_ACTION:
                    String status = intent.getExtras().getString("status", "");

                    // A dialog appears only when both message and status are non-empty. Otherwise
                    // only the scooter reload below runs.
                    if (!message.isEmpty() && !status.isEmpty()) {

                        String scooterQR = intent.getExtras().getString("scooterQR", "");

                        // Any non-empty status other than "success" gets the error dialog, which
                        // also shows the title extra.
                        if ("success".equals(status))
                            new SuccessPaymentDialog().showDialog(getActivity(), message, scooterQR, null);
                        else
                            new ErrorPaymentDialog().showDialog(getActivity(), message, title, null);
                    }

                    // The receiver can fire before injection or before the first location arrives,
                    // so nothing is fetched until all three are present.
                    if (mapsManager != null && meLocation != null && getContext() != null)
                        mapsManager.getScootersByLocation(meLocation.getLatitude(),
                                meLocation.getLongitude(), DeviceUtils.getDeviceId(getContext()));

                    break;
            }
        }
    };

    /* ----------------------------- PROGRESS BAR METHODS -------------------------------------- */
    public void showProgress() {
        // The progress overlay is shown by tryToStartRent and meLocation. setUpDrivingList,
        // changeState and failedChangeState hide it.
        progressMapLayout.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        progressMapLayout.setVisibility(View.GONE);
    }

    /**
     * registerForActivityResult must be called before the fragment is created, so both launchers
     * are registered from the constructor.
     */
    public MapsFragment() {
        setupForActivityResultLaunchers();
    }

    private void setupForActivityResultLaunchers() {
        // A long-term rent refreshes scooters only when the result is RESULT_OK.
        longTermRentActivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                refreshScootersByMyLocation(false);
            }
        });

        // A group rent refreshes scooters whatever result code comes back.
        groupRentActivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            refreshScootersByMyLocation(false);
        });
    }

    /*---------------------------- LIFECYCLE METHODS -------------------------------------------*/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Binding has to follow inflation before any bound view is touched. The root is null, so
        // the XML root's layout parameters are not resolved against container.
        View view = inflater.inflate(R.layout.fragment_maps, null, false);
        ButterKnife.bind(this, view);

        ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);

        // RequestLocation is posted again in onMapReady and onResume. The reply arrives as a
        // BusLocation in meLocation.
        EventBus.get().post(new RequestLocation());

        // Both icon caches must exist before the renderer draws any marker, and marker drawing can
        // only begin after onMapReady.
        initCache();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Injection happens here, after onCreateView has run, and everything below uses the
        // injected fields.
        App.component.inject(this);

        LocationUtils locationUtils = new LocationUtils(requireActivity());
        // The outcome of the GPS prompt is ignored. Location still comes through the bus.
        locationUtils.turnGPSOn(isGPSEnable -> {

        });

        canGetFromApi = true;

        try {
            // If the package lookup fails, the exception is printed and version stays an empty
            // string.
            version = requireContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Both caches are process-wide singletons obtained through getInstance. Their
        // initializeCache runs each time the view is created.
        zonesCache = ZonesCache.getInstance();
        zonesCache.initializeCache();

        scootersCache = ScootersCache.getInstance();
        scootersCache.initializeCache();
    }

    /**
     * Fetches the price list in the background. The callback only stores the two strings, so a
     * preview that is already open keeps its old price text.
     */
    private void setPricesInfo() {
        if (getContext() == null)
            return;

        priceListManager.getPriceList(DeviceUtils.getDeviceId(requireContext()), priceList -> {
            startPrice = PriceListManager.getStartPrice(priceList);
            pricePerMinute = PriceListManager.getPricePerMinute(priceList);
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so broadcasts reach the fragment only while
        // it is started.
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(mMessageReceiver,
                new IntentFilter("Q"));
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(mMessageReceiver);
    }

    /**
     * MapsManager calls this with the zone list. The awaitAndSetZones poll then picks the zones up
     * from the shared cache.
     */
    void setPolygonToCache(List<PolygonArea> polygonAreaList) {
        zonesCache.addZonesToWarehouse(polygonAreaList);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Order matters here: mMap must be set before the listeners and the cluster manager use it,
     * and the renderer and listeners must be in place before the zone and speed-limit polls can
     * add anything.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        EventBus.get().post(new RequestLocation());

        mMap = googleMap;

        // Tapping empty map closes whichever scooter panel is open and forgets the scooter.
        mMap.setOnMapClickListener(latLng -> {
            scooterPreviewLayout.setVisibility(View.GONE);
            scooterReservedLayout.setVisibility(View.GONE);
            lastShownScooter = null;
        });

        mapLoaded = true;

        // Applies the JSON map style stored in res/raw.
        mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(requireActivity(), R.raw.style));

        // The default camera target used when no location has arrived yet. getCityFromLocation
        // uses the same coordinates as its first reference point.
        LatLng pos = new LatLng(54.406587, 18.59461);
        if (meLocation != null) {
            // Marks the camera as placed on the user, so the first BusLocation handled by
            // meLocation does not re-center it.
            initMe = true;

            pos = new LatLng(meLocation.getLatitude(), meLocation.getLongitude());
        }

        // Zoom 10 with a 40-degree tilt. At this zoom the renderer draws clusters with the single
        // group icon, because it uses size icons only above zoom 10.
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(pos)
                .zoom(10)
                .bearing(0)
                .tilt(40)
                .build();
        mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

        mMap.getUiSettings().setMapToolbarEnabled(false);
        mMap.getUiSettings().setZoomControlsEnabled(false);
        mMap.getUiSettings().setCompassEnabled(false);

        mClusterManager = new ClusterManager<>(getActivity(), mMap);

        // A one-element array lets the lambda keep the last camera position. Reclustering happens
        // on the first idle and whenever the zoom changed, but not after a pure pan.
        final CameraPosition[] previousCameraPosition = {null};
        mMap.setOnCameraMoveStartedListener(reason -> startLatLng = mMap.getCameraPosition().target);
        mMap.setOnCameraIdleListener(() -> {
            CameraPosition position = googleMap.getCameraPosition();

            if (previousCameraPosition[0] == null || previousCameraPosition[0].zoom != position.zoom) {
                previousCameraPosition[0] = position;
                mClusterManager.cluster();
            }

            stopLatLng = mMap.getCameraPosition().target;

            // Every pan compares the start and end targets. countDifference fetches scooters only
            // when the camera moved more than 5 km into a listed locality that is not yet loaded.
            if (startLatLng != null && stopLatLng != null)
                countDifference(startLatLng, stopLatLng);
        });

        // The renderer must be set before items are added so that it chooses every icon.
        mClusterManager.setRenderer(new MyClusterRenderer(getActivity(), mMap, mClusterManager));

        // Routing marker and info-window events through the cluster manager lets it dispatch them
        // both to the cluster listeners and to the separate marker collections used for spots and
        // speed limits.
        mMap.setOnInfoWindowClickListener(mClusterManager);
        mMap.setInfoWindowAdapter(mClusterManager.getMarkerManager());
        mMap.setOnMarkerClickListener(mClusterManager);

        mClusterManager.setOnClusterClickListener(this);
        mClusterManager.setOnClusterInfoWindowClickListener(this);
        mClusterManager.setOnClusterItemClickListener(this);
        mClusterManager.setOnClusterItemInfoWindowClickListener(this);

        awaitAndSetZones();

        // once speed limit markers are in the cache, show them on the map
        awaitAndSetSpeedLimitMarkers();
    }

    /**
     * Checks zonesCache after 100 ms and then every 500 ms until zones are present, then draws
     * them for the region under the camera. The poll ends only when zones appear or when onDestroy
     * clears the handler.
     */
    private void awaitAndSetZones() {
        awaitForZonesHandler.postDelayed(awaitForZonesRunnable = () -> {
            if(zonesCache.getZonesFromWarehouse() != null) {
                awaitForZonesHandler.removeCallbacks(awaitForZonesRunnable);
                setZones(getCityFromLocation());
            } else {
                awaitForZonesHandler.postDelayed(awaitForZonesRunnable, 500);
            }
        }, 100);
    }

    /**
     * Draws only when the region changes and no zones have been drawn yet. Because drawPolygon
     * sets loadedZones, later region changes only update currentZonesRegion. The whole cache is
     * drawn whatever the region is.
     */
    private void setZones(String zone) {
        if (!zone.equals(currentZonesRegion)) {
            currentZonesRegion = zone;
            if (!loadedZones)
                refreshPolygons();
        }
    }

    /**
     * Removes the polygons already on the map before redrawing the whole cache, so repeated calls
     * from onResume do not stack duplicate polygons.
     */
    private void refreshPolygons() {
        if (getContext() == null || zonesCache.getZonesFromWarehouse() == null)
            return;

        if (currentPolygonList.size() > 0) {
            for (Polygon polygon: currentPolygonList) {
                polygon.remove();
            }
        }

        drawPolygon(zonesCache.getZonesFromWarehouse());
    }

    /* ------------------------------ MAP REFRESHING METHODS  ---------------------------------- */
    private void drawPolygon(List<PolygonArea> polygons) {
        // The list is reset and loadedZones is set even when the cache holds no areas. In that
        // case zones are not requested again in onResume.
        currentPolygonList.clear();
        loadedZones = true;
        for (PolygonArea area : polygons) {
            PolygonOptions polygonOptions = new PolygonOptions();

            // Vertices are added in the order the area lists them, and that order defines the
            // polygon outline.
            for (Zone coordinates : area.getRegionZoneCoords()) {
                polygonOptions.add(new LatLng(coordinates.getLatitude(), coordinates.getLongitude()));
            }

            String zoneColor = area.getZoneColor();
            // Alpha is written as two hex digits in front of the hex colour. For example,
            // alpha 0.5 with "#00FF00" gives "#8000FF00", which Color.parseColor reads as ARGB.
            // The colour must contain a '#' so that split("#")[1] exists.
            int fillAlpha = (int) Math.round(area.getColorAlpha() * 255);
            String colorTransparencyValue = String.format("%02X", fillAlpha);

            String fillColor = "#" + colorTransparencyValue + zoneColor.split("#")[1];

            // With alpha 0 the prefix is dropped, so a colour such as "#00FF00" is passed as is,
            // and parseColor treats a six-digit colour as fully opaque.
            if (fillAlpha == 0)
                fillColor = "#" + zoneColor.split("#")[1];

            // Without a stroke colour the outline width is 0. With one, the stroke alpha is
            // applied the same way as the fill alpha.
            String strokeColor = area.getStrokeColor();
            if (strokeColor != null) {
                int strokeAlpha = (int) Math.round(area.getStrokeAlpha() * 255);
                colorTransparencyValue = String.format("%02X", strokeAlpha);

                String strokeColorValue = "#" + colorTransparencyValue + strokeColor.split("#")[1];

                if (strokeAlpha == 0)
                    strokeColorValue = "#" + strokeColor.split("#")[1];

                polygonOptions.strokeColor(Color.parseColor(strokeColorValue));
                polygonOptions.strokeWidth(area.getStrokeWidth());
            }
            else
                polygonOptions.strokeWidth(0);

            polygonOptions.fillColor(Color.parseColor(fillColor));
            polygonOptions.clickable(true);
            // The z-index comes from the area type, so areas with a higher type are drawn over
            // those with a lower type. Speed-limit and spot markers use -1.
            polygonOptions.zIndex(area.getType());

            // Stops in the middle of the loop if the activity is gone. Polygons already added
            // remain in currentPolygonList.
            if (getActivity() == null || getActivity().isFinishing()) return;

            Polygon polygon = mMap.addPolygon(polygonOptions);
            // The tag "zoneName@description" is passed as the "polygon" argument to
            // RegionPopUpDialog when the polygon is clicked.
            polygon.setTag(area.getZoneName() + "@" + area.getDescription());
            polygon.setZIndex(area.getType());

            currentPolygonList.add(polygon);
        }

        // A tap on a polygon first closes an open scooter panel. The region popup appears only
        // when no panel is visible, so with a panel open it takes two taps.
        mMap.setOnPolygonClickListener(polygon -> {
            if (scooterPreviewLayout.getVisibility() == View.VISIBLE) {
                scooterPreviewLayout.setVisibility(View.GONE);
                lastShownScooter = null;
            } else if (scooterReservedLayout.getVisibility() == View.VISIBLE) {
                scooterReservedLayout.setVisibility(View.GONE);
                lastShownScooter = null;
            } else if (getActivity() != null && !getActivity().isFinishing()) {
                RegionPopUpDialog dialogFragment = new RegionPopUpDialog();

                Bundle args = new Bundle();
                args.putString("polygon", String.valueOf(polygon.getTag()));
                dialogFragment.setArguments(args);

                if (!getActivity().isFinishing())
                    dialogFragment.show(getActivity().getSupportFragmentManager(), "RegionPopUp");
            }
        });
    }

    /**
     * Checks every 500 ms until subscribeToTheChannel has cached the speed-limit markers and the
     * fragment has a context, then draws them once.
     */
    private void awaitAndSetSpeedLimitMarkers() {
        awaitForSpeedLimitMarkersHandler.postDelayed(awaitForSpeedLimitMarkersRunnable = () -> {
            if(zonesCache.getSpeedLimitMarkers() == null || getContext() == null) {
                awaitForSpeedLimitMarkersHandler.postDelayed(awaitForSpeedLimitMarkersRunnable, 500);
            } else {
                awaitForSpeedLimitMarkersHandler.removeCallbacks(awaitForSpeedLimitMarkersRunnable);
                renderSpeedLimitMarkers();
            }
        }, 500);
    }

    /**
     * The markers go into their own collection of the cluster manager's marker manager, so they
     * stay out of clustering. A positive speed gets an icon with that number drawn on it, and 0 or
     * less gets the plain riding_not_allowed icon. Nothing is drawn if the list is empty or the
     * map is not ready.
     */
    private void renderSpeedLimitMarkers() {
        List<SpeedLimitMarker> speedLimitMarkers = zonesCache.getSpeedLimitMarkers();
        if(speedLimitMarkers.size() > 0 && mMap != null) {
            MarkerManager.Collection speedLimitMarkerCollection = mClusterManager.getMarkerManager().newCollection();
            int resId = R.drawable.riding_not_allowed;
            // getDimension returns pixels for the current screen. The cast truncates the fraction.
            int imageSize = (int) getResources().getDimension(R.dimen.map_speed_limit_marker_size);
            int speed;
            for (SpeedLimitMarker marker : speedLimitMarkers) {
                LatLng position = new LatLng(marker.getLatitude(), marker.getLongitude());
                BitmapDescriptor finalIcon;

                speed = marker.getSpeed();
                if(speed > 0) {
                    finalIcon = getSpeedLimitBitmapDescriptor(speed, imageSize);
                } else {
                    finalIcon = getBitmapDescriptor(resId, imageSize);
                }

                Marker speedLimitMarker = speedLimitMarkerCollection.addMarker(new MarkerOptions()
                        .position(position)
                        .icon(finalIcon)
                        .zIndex(-1));

                // The tag tells the two kinds of marker apart for any click handling on this
                // collection.
                speedLimitMarker.setTag(speed > 0 ? "speed limit" : "riding not allowed");
            }
        }
    }

    /**
     * Returns the label of whichever fixed reference point is nearer to the camera target. It
     * returns "Szczecin" only when the second point is strictly nearer; a tie gives "3city".
     */
    private String getCityFromLocation() {
        LatLng center = mMap.getCameraPosition().target;
        LatLng latLngGda = new LatLng(54.406587, 18.59461);
        LatLng latLngSzcz = new LatLng(53.429953, 14.549735);

        double distanceFromCityGda = getDistance(center, latLngGda);

        double distanceFromCitySzcz = getDistance(center, latLngSzcz);

        String region;
        if (distanceFromCitySzcz < distanceFromCityGda) {
            region = "Szczecin";
        }else {
            region = "3city";
        }

        return region;
    }

    /**
     * Spherical law of cosines: acos gives the central angle in degrees. Multiplying by 60 gives
     * nautical miles, by 1.1515 statute miles, and by 1.609344 kilometres. For example, two points
     * one degree of latitude apart on the same meridian give 1 × 60 × 1.1515 = 69.09 miles, which
     * is about 111.19 km.
     */
    private double getDistance(LatLng latLng1, LatLng latLng2) {

        double theta = latLng1.longitude - latLng2.longitude;
        double dist = Math.sin(Math.toRadians(latLng1.latitude)) * Math.sin(Math.toRadians(latLng2.latitude))
                + Math.cos(Math.toRadians(latLng1.latitude))* Math.cos(Math.toRadians(latLng2.latitude))
                * Math.cos(Math.toRadians(theta));

        dist = Math.acos(dist);
        dist = Math.toDegrees(dist);
        dist = dist * 60 * 1.1515;

        dist = dist * 1.609344;

        return dist;
    }

    /**
     * Posted to a new Handler on the current looper, so the work runs after the camera-idle
     * callback has returned. Only pans longer than 5 km geocode the end target into a locality. If
     * that locality is in myCities and not yet loaded, it is recorded and scooters are fetched
     * around the end target.
     */
    private void countDifference(LatLng startLocation, LatLng endLocation) {
        Handler handler = new Handler();
        handler.post(() -> {

            final double movedDistance = getDistance(startLocation, endLocation);

            if (movedDistance > 5) {

                // getLocality may return null. null passes the empty-string check below, but it
                // matches no entry in myCities, so nothing is fetched.
                String city = "";
                Geocoder geocoder;
                List<Address> addresses;
                geocoder = new Geocoder(getContext(), Locale.getDefault());

                try {
                    addresses = geocoder.getFromLocation(endLocation.latitude, endLocation.longitude, 1);
                    if (addresses.size() > 0) {
                        city = addresses.get(0).getLocality();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (!"".equals(city)) {
                    // If the first city is any of these three names, all three are marked as
                    // loaded together. After that, panning among them triggers no fetch until the
                    // city-check loop resets the list.
                    if ("Gdańsk".equals(firstCity) || "Gdynia".equals(firstCity) || "Sopot".equals(firstCity)) {
                        if (!isCityLoaded("Gdańsk"))
                            loadedCities.add("Gdańsk");
                        if (!isCityLoaded("Gdynia"))
                            loadedCities.add("Gdynia");
                        if (!isCityLoaded("Sopot"))
                            loadedCities.add("Sopot");
                    }
                    // For example, a 300 km pan ending in "Szczecin", when it is listed and not
                    // loaded, adds it and fetches once. A second pan back there fetches nothing
                    // until the next minute's reset.
                    for (String myCity : myCities) {
                        if (myCity.equals(city) && !isCityLoaded(city)) {
                            if ("Gdańsk".equals(city) || "Gdynia".equals(city) || "Sopot".equals(city)) {
                                if (!isCityLoaded("Gdańsk"))
                                    loadedCities.add("Gdańsk");
                                if (!isCityLoaded("Gdynia"))
                                    loadedCities.add("Gdynia");
                                if (!isCityLoaded("Sopot"))
                                    loadedCities.add("Sopot");
                            }
                            loadedCities.add(city);
                            mapsManager.getScootersByLocation(endLocation.latitude, endLocation.longitude, DeviceUtils.getDeviceId(requireContext()));
                        }
                    }
                }
            }
        });
    }

    private boolean isCityLoaded(String city) {
        return loadedCities.contains(city);
    }

    /*---------------------------- NETWORK CONNECTING METHODS -------------------------------------*/

    @Override
    public void onResume() {
        super.onResume();

        LangUtil.setLocaleByUserLang(getResources(), storageHelper);

        mapsManager.onAttach(this);
        EventBus.get().register(this);
        canGetFromApi = true;

        // The steps below run 200 ms later on the main looper. Nothing cancels them on pause, so
        // they check getContext before using it.
        new Handler().postDelayed(() -> {

            EventBus.get().post(new RequestLocation());

            // load or refresh zones on the map
            if (!currentZonesRegion.isEmpty())
                refreshPolygons();

            if (getContext() != null) {

                // if there are scooters in the cache then show them on the map
                if (areScootersInCache && scootersCache.areScootersStored())
                    showList(scootersCache.getScootersFromWarehouse(), false);

                // if there are no zones on the map then request them
                if (!loadedZones)
                    mapsManager.getZones(DeviceUtils.getDeviceId(getContext()));

                mapsManager.getMEState(DeviceUtils.getDeviceId(getContext()));
                mapsManager.getProfile(DeviceUtils.getDeviceId(getContext()));

                // The rent list is requested only when the stored flag says a scooter is rented.
                // setUpDrivingList then rewrites that flag from the reply.
                if (storageHelper.getBool(StorageKeys.IS_SCOOTER_RENTED))
                    mapsManager.getRentList(DeviceUtils.getDeviceId(getContext()));

                // If a panel was left open, its reservation status is checked again so the panel
                // can be refilled with current data.
                if (lastShownScooter != null) {
                    if (scooterPreviewLayout.getVisibility() == View.VISIBLE || scooterReservedLayout.getVisibility() == View.VISIBLE)
                        mapsManager.checkScooterReservationStatus(lastShownScooter);
                }

            }

            setPricesInfo();

        }, 200);
    }

    /**
     * The loops keep running after the manager detaches and the bus subscription ends; with
     * canGetFromApi false they skip their requests until onResume.
     */
    @Override
    public void onPause() {
        super.onPause();

        mapsManager.onStop();
        EventBus.get().unregister(this);

        canGetFromApi = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The handlers' loops hold the fragment, so they end with it.
        cityCheckHandler.removeCallbacksAndMessages(null);
        awaitForZonesHandler.removeCallbacksAndMessages(null);
        refreshScootersHandler.removeCallbacksAndMessages(null);
        awaitForSpeedLimitMarkersHandler.removeCallbacksAndMessages(null);
        reservationCounterHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Copies the given reservations into the fragment's own list. The renderer reads them only the
     * next time items are rendered, because this method does not recluster.
     */
    void updateScooterReservationList(List<ScooterReservation> scooterReservationList){
        this.scooterReservationList.clear();
        this.scooterReservationList.addAll(scooterReservationList);
    }

    /**
     * Turns each scooter into a ClusterMarker. Scooters with getMe_scooter() == 1 get a running
     * counter starting at 1, and the renderer uses it for the "scooter_rent" icon number; for
     * example, if the first and third scooters are the user's they get 1 and 2, and the rest get
     * 0. The list index i is also passed. Existing ids are kept, so only a non-empty refresh
     * replaces old positions, and an empty refresh leaves the old markers.
     */
    void showList(List<ScooterData> scooters, boolean isRefresh) {
        int counter = 0;

        if (getActivity() == null) return;

        if (isRefresh && scooters.size() > 0){
            clusterMarkerList.clear();
            scooterList.clear();
        }

        for (int i = 0; i < scooters.size(); i++) {
             ScooterData scooter = scooters.get(i);

             ClusterMarker clusterMarker;

             if (scooter.getMe_scooter() == 1){
                 counter++;

                 clusterMarker = new ClusterMarker(new LatLng(scooter.getLatitude(),
                         scooter.getLongitude()), scooter.getQr(),
                         scooter.getBattery(), scooter.getId(),
                         i,
                         counter,
                         scooter.getService());
             }else{
                 clusterMarker = new ClusterMarker(new LatLng(scooter.getLatitude(),
                         scooter.getLongitude()), scooter.getQr(),
                         scooter.getBattery(), scooter.getId(),
                         i,
                         0,
                         scooter.getService());
             }

             if (!containsClusterMarker(clusterMarkerList, clusterMarker.getId()))
                 clusterMarkerList.add(clusterMarker);
             if (!containsScooterData(scooterList, scooter.getId()))
                 scooterList.add(scooter);
        }

        // The merged list goes to the shared cache so that onResume can redraw it later.
        scootersCache.addScootersToWarehouse(scooterList);
        areScootersInCache = true;

        // Before onMapReady there is no cluster manager. The lists and the cache are still
        // updated, and the items are shown by the next showList call after the map is ready.
        if (mClusterManager != null) {
            mClusterManager.clearItems();
            mClusterManager.addItems(clusterMarkerList);
            mClusterManager.cluster();
        }
    }

    private boolean containsScooterData(List<ScooterData> list, int value) {
        for (ScooterData scooterData: list) {
            if (scooterData.getId() == value)
                return true;
        }
        return false;
    }

    private boolean containsClusterMarker(List<ClusterMarker> list, int value) {
        for (ClusterMarker clusterMarker: list) {
            if (clusterMarker.getId() == value)
                return true;
        }
        return false;
    }

    /**
     * ButterKnife routes clicks on every listed view id here. An id not handled in the switch is
     * ignored.
     */
    @OnClick({R.id.way, R.id.map_position_btn, R.id.map_menu_btn, R.id.map_scan_layout,
            R.id.map_notifications_btn, R.id.xmasTutorial, R.id.scooter_preview_layout, R.id.scooter_reserved_layout,
            R.id.map_spot_btn, R.id.map_group_rent_btn, R.id.active_rent_card, R.id.maps_minutes_layout,
            R.id.map_zones_tut_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.way:
                hideWay();
                break;
            case R.id.map_menu_btn:
                EventBus.get().post(new OpenDrawer());
                break;
            case R.id.map_notifications_btn:
                Intent notificationsIntent = new Intent(getContext(), NotificationsActivity.class);
                startActivity(notificationsIntent);
                requireActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.map_scan_layout:
                // When the driving list holds exactly four entries, a limit message appears
                // instead of the scanner.
                if (scooterDrivingList.size() == 4) {
                    NotificationDialog.show(getActivity(), getString(R.string.maps_reached_limit));
                } else {
                    // Starts the barcode scanner through the fragment, using ScannerActivity as
                    // the capture screen. The result comes back in onActivityResult.
                    IntentIntegrator.forSupportFragment(MapsFragment.this).setBeepEnabled(false).setOrientationLocked(true).setCaptureActivity(ScannerActivity.class).initiateScan();
                }
                break;
            case R.id.map_position_btn:
                // Does nothing until a location has arrived. Otherwise it animates to zoom 16 on
                // the user.
                if (meLocation != null) {
                    LatLng pos = new LatLng(meLocation.getLatitude(), meLocation.getLongitude());
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(pos)
                            .zoom(16)
                            .bearing(0)
                            .tilt(40)
                            .build();
                    if(getActivity() != null && mMap != null)
                        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                }
                break;
            case R.id.map_zones_tut_btn:
                startZonesTutorialActivity();
                break;
            case R.id.map_spot_btn:
                // Toggles spot markers. The button then shows the opposite icon, and the
                // parking-spot info dialog may appear whenever spots are turned on.
                if(areSpotsVisible) {
                    areSpotsVisible = false;
                    hideSpots();
                    Glide.with(requireContext())
                            .load(R.drawable.maps_spot_on_icon)
                            .placeholder(R.drawable.maps_spot_on_icon)
                            .into(spotBtn);
                } else {
                    areSpotsVisible = true;
                    showSpots();
                    Glide.with(requireContext())
                            .load(R.drawable.maps_spot_off_icon)
                            .placeholder(R.drawable.maps_spot_off_icon)
                            .into(spotBtn);
                    showParkingSpotInfoDialog();
                }
                break;
            // The group-rent button and the active-rent card both open the group rent screen.
            case R.id.map_group_rent_btn:
            case R.id.active_rent_card:
                startGroupRentActivity();
                break;
            case R.id.xmasTutorial:
                startActivity(new Intent(getActivity(), XmasActivity.class));
                requireActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                break;
            case R.id.maps_minutes_layout:
                startLongRentActivity();
                break;
            // Tapping an open panel closes it and forgets the scooter, just as a map tap does.
            case R.id.scooter_preview_layout:
                scooterPreviewLayout.setVisibility(View.GONE);
                lastShownScooter = null;
                break;
            case R.id.scooter_reserved_layout:
                scooterReservedLayout.setVisibility(View.GONE);
                lastShownScooter = null;
                break;
        }
    }

    /**
     * Passes the current location, or the previous one if the current one is null. With neither,
     * the activity gets no coordinates.
     */
    private void startGroupRentActivity() {
        Intent groupRentIntent = new Intent(getContext(), GroupRentActivity.class);

        if (meLocation != null) {
            groupRentIntent.putExtra("latitude", meLocation.getLatitude());
            groupRentIntent.putExtra("longitude", meLocation.getLongitude());
        }
        else if(meLastLocation != null) {
            groupRentIntent.putExtra("latitude", meLastLocation.getLatitude());
            groupRentIntent.putExtra("longitude", meLastLocation.getLongitude());
        }

        groupRentActivityLauncher.launch(groupRentIntent);
        requireActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void startZonesTutorialActivity() {
        Intent zonesTutorialIntent = new Intent(getContext(), ZonesTutorialActivity.class);
        startActivity(zonesTutorialIntent);
        requireActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Sends START_ACTION with the QR code, using the current location, then the previous location,
     * and finally 0,0. The manager's reply arrives in changeState or failedChangeState, and either
     * one hides the progress shown here.
     */
    private void tryToStartRent(String qrCode) {
        showProgress();

        if (meLocation != null) {
            mapsManager.changeState(Variables.START_ACTION, meLocation.getLatitude(), meLocation.getLongitude(), qrCode, DeviceUtils.getDeviceId(requireContext()), 0d);
        }
        else if(meLastLocation != null) {
            mapsManager.changeState(Variables.START_ACTION, meLastLocation.getLatitude(), meLastLocation.getLongitude(), qrCode, DeviceUtils.getDeviceId(requireContext()), 0d);
        }
        else
            mapsManager.changeState(Variables.START_ACTION, 0.0, 0.0, qrCode, DeviceUtils.getDeviceId(requireContext()), 0d);
    }

    /**
     * Lets the side menu open the long-term rent screen through the bus while the fragment is
     * subscribed.
     */
    @Subscribe
    public void runLongRentActivityFromMenu(OnStartLongRentActivity event) {
        startLongRentActivity();
    }

    private void startLongRentActivity() {
        longTermRentActivityLauncher.launch(new Intent(getContext(), LongTermRentActivity.class));
        requireActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * IntentIntegrator.parseActivityResult returns null for results that are not scan results, and
     * those are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

        if (result != null) {

            if (result.getContents() != null) {
                // Keeps only the digits, so a scanned "AB-0123x" becomes "0123".
                tryToStartRent(result.getContents().replaceAll("[^0-9]", ""));
            } else {

                // When there are no scan contents, a code may come back in the "searchedQrCode"
                // extra. It is passed on as read, even if it is null.
                if(data != null) {
                    String searchedQrCode = data.getStringExtra("searchedQrCode");
                    tryToStartRent(searchedQrCode);
                }

            }
        }
    }

    /**
     * Does nothing without both a location and a context. The Boolean selects whether the manager
     * shows progress.
     */
    public void refreshScootersByMyLocation(Boolean showProgress) {
        if (meLocation != null && getContext() != null) {
            mapsManager.refreshScootersByLocation(meLocation.getLatitude(), meLocation.getLongitude(), DeviceUtils.getDeviceId(requireContext()), showProgress);
        }
    }

    /**
     * Does one refresh with progress at once, then starts two loops: a scooter refresh every 60 s,
     * and a city check that starts immediately and repeats every 60 s.
     */
    private void getScootersFromApi() {

        refreshScootersByMyLocation(true);

        // A further call replaces the running loops instead of adding more.
        refreshScootersHandler.removeCallbacks(refreshScootersRunnable);
        cityCheckHandler.removeCallbacks(cityCheckRunnable);
        refreshScootersHandler.postDelayed(refreshScootersRunnable = () -> {

            if (canGetFromApi)
                refreshScootersByMyLocation(false);

            refreshScootersHandler.postDelayed(refreshScootersRunnable, 60000);

        }, 60000);

        cityCheckHandler.postDelayed(cityCheckRunnable = () -> {

            // The first run that gets a locality stores it as firstCity. Each later run clears
            // loadedCities and puts back only firstCity, so cities reached by panning can trigger
            // a fetch again, for example a city loaded at minute 1 can be fetched again after
            // minute 2.
            if (canGetFromApi && getContext() != null) {
                try {
                    List<Address> addresses;

                    Geocoder geocoder = new Geocoder(getContext(), Locale.getDefault());

                    if (firstCity.isEmpty()) {

                        if (meLocation != null) {

                            addresses = geocoder.getFromLocation(meLocation.getLatitude(), meLocation.getLongitude(), 1);
                            if (addresses.size() > 0) {

                                if (addresses.get(0).getLocality() != null) {
                                    firstCity = addresses.get(0).getLocality();

                                    if (!isCityLoaded(firstCity))
                                        loadedCities.add(firstCity);
                                }

                            }

                        }

                    } else {

                        loadedCities.clear();

                        if (meLocation != null) {
                            addresses = geocoder.getFromLocation(meLocation.getLatitude(), meLocation.getLongitude(), 1);
                            if (addresses.size() > 0) {

                                if (!isCityLoaded(firstCity))
                                    loadedCities.add(firstCity);

                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Reposts whether or not the check ran, so the loop keeps going through paused periods
            // and geocoder failures.
            cityCheckHandler.postDelayed(cityCheckRunnable, 60000);

        }, 0);
    }

    /*---------------------------------- SCOOTER DRIVING LIST UPDATE HANDLING METHODS  -----------------------------------*/

    private List<ScooterDriving> scooterDrivingList = new ArrayList<>();

    /**
     * Keeps the manager's list by reference. Its size drives the four-rent limit and is published
     * through DrivingListSizeProducer, and the stored IS_SCOOTER_RENTED flag and the scan button
     * follow from whether it is empty.
     */
    void setUpDrivingList(List<ScooterDriving> models) {
        hideProgress();

        scooterDrivingList = models;
        DrivingListSizeProducer.setSize(models.size());

        boolean isScooterRented = models.size() > 0;
        storageHelper.setBool(StorageKeys.IS_SCOOTER_RENTED, isScooterRented);

        doWeHaveRent(isScooterRented);
    }

    /**
     * Switches the scan button text and colour and the active-rent card between the renting and
     * idle states.
     */
    private void doWeHaveRent(boolean hasRent) {
        if (hasRent) {
            scanAndGoTxt.setText(getString(R.string.scan_next_and_go));
            scanLayout.setBackground(getResources().getDrawable(R.drawable.green_btn));
            activeRentCard.setVisibility(View.VISIBLE);
        } else {
            scanAndGoTxt.setText(getString(R.string.scan_and_go));
            scanLayout.setBackground(getResources().getDrawable(R.drawable.blue_btn));
            activeRentCard.setVisibility(View.GONE);
        }
    }

    /**
     * Only START_ACTION replies are handled; any other action does nothing, not even hide the
     * progress overlay. On "success" it reloads scooters, clears any route, switches to renting,
     * and shows both a dialog and a system notification that opens SplashScreen. On "error" the
     * code picks the dialog: 8 or 9998 give LackOfFundsDialog, 99 gives EmptyCardDialog, and
     * anything else gives a plain message.
     */
    void changeState(String action, String status, String message, int error) {
        if (Variables.START_ACTION.equals(action)) {
            if ("success".equals(status)) {

                if (meLocation != null && getContext() != null) {
                    mapsManager.getScootersByLocation(meLocation.getLatitude(), meLocation.getLongitude(), DeviceUtils.getDeviceId(getContext()));
                }

                hideWay();

                doWeHaveRent(true);

                Intent intent = new Intent(getActivity(), SplashScreen.class);
                NotificationDialog.show(getActivity(), message);
                notificationUtils.showNotification(getActivity(), "QUICK", message, intent, "");

                storageHelper.setBool(StorageKeys.IS_SCOOTER_RENTED, true);
            }
            if ("error".equals(status)) {

                Intent intent = new Intent(getActivity(), SplashScreen.class);

                if (error == 8 || error == 9998) {
                    new LackOfFundsDialog().showDialog(getActivity(), message);
                } else if (error == 99) {
                    new EmptyCardDialog().showDialog(getActivity());
                } else {
                    NotificationDialog.show(getActivity(), message);
                }
                notificationUtils.showNotification(getActivity(), "QUICK", message, intent, "");
            }

            hideProgress();
        }
    }

    /**
     * Splits the server's city string on commas without trimming, so "Gdynia,Sopot" gives two
     * entries. The help icon switches to "msg" when there are unread tickets. While the first-time
     * flag is still set (it defaults to true), the tutorials run and the game and notification
     * dialogs are skipped for that call.
     */
    void meState(MeState state) {
        myCities = state.getCity().split(",");
        String dialogType = state.getUnreadTicketsCount() > 0 ? "msg" : "hide";
        EventBus.get().post(new HelpIconChange(dialogType));

        if (storageHelper.getBool(StorageKeys.SHOW_FIRST_TIME_TUTORIALS, true))
            runFirstTimeTutorials();
        else {
            if(state.getDialog() == 1)
                new GameWinnerDialog(getActivity()).showDialog(state.getGameRank());

            int unreadMessage = state.getUnreadMessage();
            changeStateOfNotificationIcons(unreadMessage);
            if(unreadMessage > 0) {
                UnreadNotificationsDialog notificationsDialog = new UnreadNotificationsDialog(requireActivity());
                notificationsDialog.showDialog(state.getUnreadMessage());
            }
        }
    }

    /**
     * The flag is cleared first so the tutorials run once. Both activities start back to back, and
     * the zones tutorial opens on top of the parking-spot tutorial.
     */
    private void runFirstTimeTutorials() {
        storageHelper.setBool(StorageKeys.SHOW_FIRST_TIME_TUTORIALS, false);
        goToParkingSpotTutorialImage();
        startZonesTutorialActivity();
    }

    /*----------------------------------- MARKERS METHODS ---------------------------------------*/

    private void initCache() {
        // The size is one eighth of the maximum heap in kilobytes. For example, a 256 MB heap
        // gives 262144 and a cache size of 32768.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        final int cacheSize = maxMemory / 8;
        cache = new LruCache<>(cacheSize);
        speedLimitsMarkersCache = new LruCache<>(cacheSize);
    }

    /**
     * Keyed only by resource id, so the first size requested for an id is the one returned
     * afterwards, even when later callers pass other dimensions.
     */
    private BitmapDescriptor getBitmapDescriptor(int resId, int dims) {
        BitmapDescriptor bitmapDescriptor = cache.get(resId);
        if (bitmapDescriptor == null) {
            bitmapDescriptor = bitmapHelper.bitmapDescriptorFromVector(resId, dims);
            cache.put(resId, bitmapDescriptor);
        }
        return bitmapDescriptor;
    }

    /**
     * Keyed by speed, so every marker with the same limit shares one rendered icon, built from
     * riding_not_allowed with the number drawn on it.
     */
    private BitmapDescriptor getSpeedLimitBitmapDescriptor(int speed, int imageSize) {
        BitmapDescriptor bitmapDescriptor = speedLimitsMarkersCache.get(speed);
        if(bitmapDescriptor == null) {
            String speedString = String.valueOf(speed);
            bitmapDescriptor = bitmapHelper.bitmapDescriptorFromVectorWithText(R.drawable.riding_not_allowed,
                    imageSize,
                    speedString);
            speedLimitsMarkersCache.put(speed, bitmapDescriptor);
        }

        return bitmapDescriptor;
    }

    /*----------------------------------- MISC METHODS ---------------------------------------*/

    void subscribeToTheChannel(SubscribeTopic topic) {
        // The new spots appear the next time spots are turned on. The markers go to the cache that
        // the speed-limit poll waits for. The result of the topic subscription is ignored.
        spotList = topic.getSpots();
        zonesCache.addSpeedLimitMarkersToWarehouse(topic.getMarkers());
        FirebaseMessaging.getInstance().subscribeToTopic(topic.getChannel())
                .addOnCompleteListener(task -> {
                });
    }

    /**
     * Returns false, so the cluster click is not consumed and the default handling goes on.
     */
    @Override
    public boolean onClusterClick(Cluster<ClusterMarker> cluster) {

        return false;
    }

    @Override
    public void onClusterInfoWindowClick(Cluster<ClusterMarker> cluster) {

    }

    /* --------------------------------- RENDER CLASS -------------------------------------- */
    class MyClusterRenderer extends DefaultClusterRenderer<ClusterMarker> {
        /**
         * Groups of four or more are drawn as a cluster icon, and smaller groups as separate
         * scooter markers.
         */
        private static final int MIN_CLUSTER_SIZE = 4;

        /**
         * Rounds to the nearest multiple of ten, with halves going down: 44 gives 40, 45 gives 40,
         * 46 gives 50, and 100 stays 100.
         */
        int round(int number) {
            int floor = (number / 10) * 10;
            int ceiling = floor + 10;
            return ((number - floor) > (ceiling - number)) ? ceiling : floor;
        }

        MyClusterRenderer(Context context, GoogleMap map, ClusterManager<ClusterMarker> clusterManager) {
            super(context, map, clusterManager);
        }

        /**
         * Later checks override earlier ones: first the battery icon, then this user's rented
         * icon, then the reservation icon, then the service icon. For example, battery 55 at zoom
         * 16 or less gives "battery70"; above zoom 16, round(55) is 50, which gives "b50p".
         */
        @Override
        protected void onBeforeClusterItemRendered(ClusterMarker item, MarkerOptions markerOptions) {
            super.onBeforeClusterItemRendered(item, markerOptions);

            float zoom = mMap.getCameraPosition().zoom;

            if (getActivity() != null) {

                int dims = (int) getActivity().getResources().getDimension(R.dimen.scooter_icon_size);
                int resId;

                if (zoom > 16) {
                    resId = getActivity().getResources().getIdentifier("b" + round(item.getBattery()) + "p", "drawable", getActivity().getPackageName());
                }else {
                    // Battery buckets: below 21 gives 20, below 41 gives 40, below 71 gives 70,
                    // and anything else gives 90.
                    int batteryLevel = 90;
                    if (item.getBattery() < 21)
                        batteryLevel = 20;
                    else if (item.getBattery() < 41)
                        batteryLevel = 40;
                    else if (item.getBattery() < 71)
                        batteryLevel = 70;

                    resId = getActivity().getResources().getIdentifier("battery" + batteryLevel, "drawable", getActivity().getPackageName());
                }

                if (item.getMe() > 0) {
                    // A positive counter from showList selects "scooter_rent" followed by that
                    // number, so the user's scooters are numbered on the map.
                    resId = getActivity().getResources().getIdentifier("scooter_rent" + item.getMe(), "drawable", getActivity().getPackageName());
                }

                for (ScooterReservation scooterReservation: scooterReservationList) {
                    if(scooterReservation.getScooterId() == (item.getId())) {
                        resId = R.drawable.scooter_reservation;
                        break;
                    }
                }

                if (item.getServiceMode() == 1)
                    resId = R.drawable.scooter_service;

                if (getContext() != null)
                    markerOptions.icon(getBitmapDescriptor(resId, dims));
            }
        }

        /**
         * Above zoom 10, the icon shows a bucketed size: 5 to 9 are exact, 10 to 99 round down to
         * the ten (37 gives "c30"), 100 or more give "c100", and the remaining size, 4, gives
         * "c4". At zoom 10 or less every cluster uses the group icon.
         */
        @Override
        protected void onBeforeClusterRendered(Cluster<ClusterMarker> cluster, MarkerOptions markerOptions) {
            if (mMap.getCameraPosition().zoom > 10) {
                int finalSize;
                if (cluster.getSize() > MIN_CLUSTER_SIZE && cluster.getSize() <= 9) {
                    finalSize = cluster.getSize();
                } else if (cluster.getSize() >= 10 && cluster.getSize() <= 99) {
                    finalSize = cluster.getSize() - (cluster.getSize() % 10);
                } else if (cluster.getSize() >= 100) {
                    finalSize = 100;
                } else {
                    finalSize = MIN_CLUSTER_SIZE;
                }

                if (getContext() == null || getActivity() == null) return;
                int dims = (int) getResources().getDimension(R.dimen.scooter_icon_size);
                markerOptions.icon(getBitmapDescriptor(requireActivity().getResources()
                                .getIdentifier("c" + finalSize, "drawable", getActivity().getPackageName()),
                        dims));
            } else {
                if (getContext() == null) return;
                int dims = (int) getResources().getDimension(R.dimen.group_icon_size);

                markerOptions.icon(getBitmapDescriptor(R.drawable.group_scooter, dims));
            }
        }

        @Override
        protected void onClusterItemRendered(ClusterMarker item, Marker marker) {
            super.onClusterItemRendered(item, marker);
        }

        /**
         * Pairs with MIN_CLUSTER_SIZE: a group of three is drawn as three separate markers.
         */
        @Override
        protected boolean shouldRenderAsCluster(Cluster<ClusterMarker> cluster) {
            return cluster.getSize() >= MIN_CLUSTER_SIZE;
        }
    }

    /**
     * A scooter in service mode only gets an apology dialog. Otherwise it becomes lastShownScooter
     * and its reservation status is requested; showScooterPreviewDialog takes such an item
     * together with its ScooterReservationStatusResponse. Returning false leaves the marker click
     * unconsumed.
     */
    @Override
    public boolean onClusterItemClick(ClusterMarker item) {
        if(item.getServiceMode() == 1) {
            // if chosen scooter has a service mode on then show info dialog
            new AlertDialog.Builder(getContext())
                    .setTitle(getString(R.string.apologize))
                    .setMessage(getString(R.string.scooter_service))
                    .setPositiveButton(android.R.string.yes, (dialog, which) -> {

                    }).show();
        } else {
            // if chosen scooter has no service mode on then load dialog with scooter info and connected options
            lastShownScooter = item;
            mapsManager.checkScooterReservationStatus(item);
        }

        return false;
    }

    @Override
    public void onClusterItemInfoWindowClick(ClusterMarker item) {

    }

    /*---------------------- RECEIVE UPDATED GEO LOCATION METHODS AND ANOTHER THAT REFRESH IT  ---------------------*/

    @Subscribe
    public void meLocation(BusLocation event) {
        meLastLocation = meLocation;
        meLocation = event.getLocation();

        if (meLocation == null) {
            return;
        }

        // CAN_LOAD_SCOOTERS works as a one-shot switch. The first location after it is set starts
        // the refresh loops, and the flag is then cleared.
        if (storageHelper.getBool(StorageKeys.CAN_LOAD_SCOOTERS)) {
            showProgress();

            getScootersFromApi();
            storageHelper.setBool(StorageKeys.CAN_LOAD_SCOOTERS, false);
        }

        // The area is sent once per SEND_AREA_LOCATION flag, and only after the map is ready. If
        // the map is not ready yet, the flag stays set for a later location.
        if (storageHelper.getBool(StorageKeys.SEND_AREA_LOCATION) && mapLoaded) {
            mapsManager.sendArea(storageHelper.getString(StorageKeys.FCM_TOKEN), version, meLocation.getLatitude(), meLocation.getLongitude(),
                    DeviceUtils.getDeviceId(requireContext()));

            storageHelper.setBool(StorageKeys.SEND_AREA_LOCATION, false);
        }

        // The my-location layer may be enabled only with a location permission. Without either
        // permission the method stops here.
        if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        if (mMap != null) {
            mMap.setMyLocationEnabled(true);
            mMap.getUiSettings().setMyLocationButtonEnabled(false);
        }

        // Centres the camera once on the first usable location, unless onMapReady already did so.
        if (!initMe) {

            LatLng pos;

            if(meLocation != null)
                pos = new LatLng(meLocation.getLatitude(), meLocation.getLongitude());
            else pos = new LatLng(54.406587, 18.59461);

            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(pos)
                    .zoom(10)
                    .bearing(0)
                    .tilt(40)
                    .build();

            if (mMap != null)
                mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

            initMe = true;

        }

        // Resets the bell icon when the stored unread count is zero.
        if (storageHelper.getInt(StorageKeys.UNREAD_NOTIFICATIONS) == 0)
            Glide.with(this)
                    .load(R.drawable.maps_notifications)
                    .placeholder(R.drawable.maps_notifications)
                    .into(notificationsBtn);
    }

    /**
     * Within 100 m the scanner opens, unless four rents are already running. Farther away,
     * navigation starts, so 80 m opens the scanner and 250 m starts navigation. Nothing happens
     * without a location.
     */
    private void onRentButtonClicked(double latitude, double longitude) {
        if (meLocation != null) {
            Location.distanceBetween(meLocation.getLatitude(), meLocation.getLongitude(), latitude, longitude, results);

            if (results[0] < 100) {

                if (scooterDrivingList.size() == 4)
                    NotificationDialog.show(getActivity(), getString(R.string.maps_reached_limit));
                else
                    IntentIntegrator.forSupportFragment(MapsFragment.this).setBeepEnabled(false).setOrientationLocked(true).setCaptureActivity(ScannerActivity.class).initiateScan();

            } else // navigate user to the scooter
                navigateToTheScooter(latitude, longitude);
        }
    }

    /**
     * Requests walking navigation ("mode=w") from the Google Maps app. If no activity can handle
     * the intent, the route is drawn in the app instead.
     */
    private void navigateToTheScooter(double destinationLatitude, double destinationLongitude) {

        Uri gmmIntentUri = Uri.parse("google.navigation:q=" + destinationLatitude + "," + destinationLongitude + "&mode=w");
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);

        // set google maps as default app
        mapIntent.setPackage("com.google.android.apps.maps");

        if (mapIntent.resolveActivity(requireActivity().getPackageManager()) != null) {
            startActivity(mapIntent);
        } else {
            navigateToTheScooterFallback(destinationLatitude, destinationLongitude);
        }

    }

    /**
     * Builds the Directions request from the current location and runs it on the thread pool. If
     * the executor rejects the task, no route is drawn.
     */
    private void navigateToTheScooterFallback(double destinationLatitude, double destinationLongitude) {
        String url = getRequestUrl(new LatLng(meLocation.getLatitude(), meLocation.getLongitude()), new LatLng(destinationLatitude, destinationLongitude));
        TaskRequestDirections taskRequestDirections = new TaskRequestDirections();

        try {
            taskRequestDirections.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
        } catch (RejectedExecutionException e) {

        }
    }

    /**
     * Produces the base URL followed by
     * "maps/api/directions/json?origin=lat,lng&destination=lat,lng&sensor=false&mode=walking&key="
     * and the key string resource.
     */
    private String getRequestUrl(LatLng origin, LatLng dest) {

        String str_org = "origin=" + origin.latitude + "," + origin.longitude;

        String str_dest = "destination=" + dest.latitude + "," + dest.longitude;

        String sensor = "sensor=false";

        String mode = "mode=walking";

        String param = str_org + "&" + str_dest + "&" + sensor + "&" + mode;

        String output = "json";

        return getString(R.string.directions_base_url) + "maps/api/directions/" + output + "?" + param + "&key=" + getString(R.string.google_maps_key);

    }

    /**
     * Fetches the Directions response off the main thread and then hands it to TaskParser. On
     * IOException the body is empty, JSON parsing then fails, and the "direction not found" toast
     * appears.
     */
    public class TaskRequestDirections extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            String responseString = "";
            try {
                responseString = requestDirection(strings[0]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return responseString;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            //Parse json here
            TaskParser taskParser = new TaskParser();
            taskParser.execute(s);
        }
    }

    /**
     * Joins the response lines without separators. Exceptions inside the try are printed and give
     * an empty string, while closing the stream and disconnecting happen in finally.
     */
    private String requestDirection(String reqUrl) throws IOException {
        String responseString = "";
        InputStream inputStream = null;
        HttpURLConnection httpURLConnection = null;
        try {
            URL url = new URL(reqUrl);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.connect();

            inputStream = httpURLConnection.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            StringBuilder stringBuilder = new StringBuilder();
            String line = "";

            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }

            responseString = stringBuilder.toString();
            bufferedReader.close();
            inputStreamReader.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (inputStream != null)
                inputStream.close();

            httpURLConnection.disconnect();
        }

        return responseString;
    }

    /**
     * Parses the JSON in the background into routes. Each route is a list of maps with "lat" and
     * "lng" strings, and a JSON error gives null.
     */
    public class TaskParser extends AsyncTask<String, Void, List<List<HashMap<String, String>>> > {

        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... strings) {

            JSONObject jsonObject;
            List<List<HashMap<String, String>>> routes = null;

            try {
                jsonObject = new JSONObject(strings[0]);

                DirectionsParser directionsParser = new DirectionsParser();

                // Starts parsing data
                routes = directionsParser.parse(jsonObject);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return routes;
        }

        /**
         * Removes the previous route first. A new PolylineOptions is made for each route, so when
         * there are several, only the last one is drawn. With no routes, a toast appears instead
         * and the route card stays hidden.
         */
        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> lists) {
            //Get list route and display it into the map

            ArrayList points = null;

            PolylineOptions polylineOptions = null;

            if (polyline != null)
                polyline.remove();

            if (lists != null) {
                for (List<HashMap<String, String>> path : lists) {
                    points = new ArrayList();
                    polylineOptions = new PolylineOptions();

                    for (HashMap<String, String> point : path) {
                        double lat = Double.parseDouble(Objects.requireNonNull(point.get("lat")));
                        double lon = Double.parseDouble(Objects.requireNonNull(point.get("lng")));

                        points.add(new LatLng(lat, lon));

                    }

                    polylineOptions.addAll(points);
                    polylineOptions.width(6);
                    polylineOptions.color(getResources().getColor(R.color.black));
                    polylineOptions.geodesic(true);
                }
            }

            if (polylineOptions != null) {
                polyline = mMap.addPolyline(polylineOptions);

                wayCard.setVisibility(View.VISIBLE);
            } else {
                if(!isDetached())
                    Toast.makeText(getContext(), getString(R.string.direction_not_found), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Called from the route card and after a successful rent start. It removes the line and hides
     * the card.
     */
    private void hideWay() {
        if (polyline != null)
            polyline.remove();

        wayCard.setVisibility(View.GONE);
    }

    /*---------------------------------- NOTIFICATIONS ----------------------------------------*/

    public void showXmasPromo(XmasPromo promo) {

        // The card appears whenever the promo flag is 1. The promo activity opens at most once per
        // calendar day, tracked by the key "showXmas" followed by today's date in yyyy-MM-dd form.
        if (promo != null && promo.getPromo() == 1) {
            xmasCard.setVisibility(View.VISIBLE);

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date();
            String now = formatter.format(date);

            if (!storageHelper.getBool("showXmas" + now)) {
                storageHelper.setBool("showXmas" + now, true);
                Intent intent = new Intent(getActivity(), XmasActivity.class);
                startActivity(intent);
                requireActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }
    }

    public void showToastMessage(String message) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Any running countdown stops first. A scooter reserved by someone else gets only the reserved
     * panel. Otherwise the preview is filled with distance-dependent text: 100 m or more shows
     * "lead", closer shows "rent", matching the threshold in onRentButtonClicked. A scooter
     * already rented (rent == 1) has its button disabled.
     */
    public void showScooterPreviewDialog(ClusterMarker item, ScooterReservationStatusResponse response) {
        if(meLocation == null) return;

        reservationCounterHandler.removeCallbacks(reservationCounterRunnable);
        if(response.isReserved() && !response.isReservedByMe()) {
            scooterReservedLayout.setVisibility(View.VISIBLE);
        } else {
            scooterPreviewLayout.setVisibility(View.VISIBLE);
            Glide.with(requireContext()).load(R.drawable.alarm).into(scooterAlarmBtn);

            LatLng gpsLocation = new LatLng(meLocation.getLatitude(), meLocation.getLongitude());
            LatLng scooterLocation = item.getPosition();

            Location.distanceBetween(gpsLocation.latitude, gpsLocation.longitude, scooterLocation.latitude, scooterLocation.longitude, results);

            scooterPreviewQrCodeTxt.setText(item.getQr());
            scooterPreviewBatteryTxt.setText(item.getBattery() + "%");
            scooterPreviewStartPriceTxt.setText(startPrice + " " + getString(R.string.currency));
            scooterPreviewPricePerMinuteTxt.setText(pricePerMinute + " " + getString(R.string.currency));
            scooterPreviewLeadBtn.setText(getString(results[0] >= 100 ? R.string.lead : R.string.rent_a_scooter));
            scooterAlarmBtn.setOnClickListener(view -> mapsManager.setScooterAlarm(item.getId(), meLocation.getLatitude(), meLocation.getLongitude()));

            if(response.isReservedByMe()) {
                setScooterReservationBtnCancelBehaviour(item.getId(), response.getExpiredAt());
            } else {
                setScooterReservationBtnBehaviour(item.getId());
            }

            scooterPreviewLeadBtn.setOnClickListener(view -> {
                scooterPreviewLayout.setVisibility(View.GONE);
                lastShownScooter = null;
                onRentButtonClicked(item.getPosition().latitude, item.getPosition().longitude);
            });

            scooterPreviewReportBtn.setOnClickListener(view -> {
                scooterPreviewLayout.setVisibility(View.GONE);
                lastShownScooter = null;
                EventBus.get().post(new OpenReportDialog(item.getQr()));
            });

            if(response.getRent() == 1) {
                scooterPreviewLeadBtn.setText(getString(R.string.already_rented));
                scooterPreviewLeadBtn.setEnabled(false);
            } else {
                scooterPreviewLeadBtn.setEnabled(true);
            }
        }
    }

    /**
     * Shows the fixed "10:00 min" reservation time. The reserve request sends meLocation as it is
     * when the button is clicked.
     */
    public void setScooterReservationBtnBehaviour(int id) {
        reservationTimeTxt.setText(getString(R.string.reservation_time));
        reservationTimeValue.setText("10:00 min");
        scooterReservationBtn.setText(getString(R.string.book_it));
        scooterReservationBtn.setOnClickListener(view -> mapsManager.setScooterReservation(id, meLocation));
    }

    /**
     * Cancelling stops the countdown before asking the manager. The countdown starts right away
     * from expiredAt.
     */
    public void setScooterReservationBtnCancelBehaviour(int id, String expiredAt) {
        reservationTimeTxt.setText(getString(R.string.reservation_active));
        scooterReservationBtn.setText(getString(R.string.cancel_booking));
        scooterReservationBtn.setOnClickListener(view -> {
            reservationCounterHandler.removeCallbacks(reservationCounterRunnable);
            mapsManager.cancelScooterReservation(id);
        });
        runReservationCounter(id, expiredAt);
    }

    /**
     * Ticks every second from expiredAt. At or past expiry it shows "0:00", restores the booking
     * button, refreshes scooters and stops. Errors are logged and the ticking goes on.
     */
    private void runReservationCounter(int id, String expiredAt) {
        reservationCounterHandler.removeCallbacks(reservationCounterRunnable);
        reservationCounterHandler.post(reservationCounterRunnable = () -> {
            try {
                long countdownTime = DateTimeUtil.getTimeDiffFromNow(expiredAt);
                // Zero still counts as time left and keeps ticking. Only a negative difference
                // ends the reservation display.
                if(countdownTime >= 0) {
                    reservationTimeValue.setText(DateTimeUtil.convertToMinutesAndSecondsString(countdownTime));
                } else {
                    reservationTimeValue.setText("0:00");
                    reservationCounterHandler.removeCallbacks(reservationCounterRunnable);
                    setScooterReservationBtnBehaviour(id);
                    refreshScootersByMyLocation(false);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reposts after an exception as well, so a bad expiredAt keeps failing once a second
            // until the handler is cleared.
            reservationCounterHandler.postDelayed(reservationCounterRunnable, 1000);
        });
    }

    /*------------------------------- SPOTS MAP LOADING METHODS ----------------------------------*/

    private void hideSpots() {
        // Removes the markers from the map and forgets them. spotList is kept, so showing spots
        // again redraws them.
        if(spotMarkerList.size() > 0) {
            for (Marker marker: spotMarkerList) {
                marker.remove();
            }
            spotMarkerList.clear();
        }
    }

    /**
     * Each call makes a new marker collection. Clicking a marker tagged "spot" opens the
     * parking-spot tutorial, and returning false lets the default marker handling go on.
     */
    private void showSpots() {
        if(spotList.size() > 0 && mMap != null) {
            MarkerManager.Collection mSpotMarkerClusterCollection = mClusterManager.getMarkerManager().newCollection();

            for (Spot spot: spotList) {

                LatLng myLatLon = new LatLng(spot.getLatitude(), spot.getLongitude());

                MarkerOptions myMarker = new MarkerOptions();
                myMarker.position(myLatLon);

                int dimension = (int) getResources().getDimension(R.dimen.maps_spot_size);
                myMarker.icon(getBitmapDescriptor(R.drawable.maps_spot_icon, dimension));
                myMarker.zIndex(-1);

                Marker spotMarker = mSpotMarkerClusterCollection.addMarker(myMarker);
                spotMarker.setTag("spot");

                spotMarkerList.add(spotMarker);
            }

            // handle spot markers click
            mSpotMarkerClusterCollection.setOnMarkerClickListener(marker -> {
                if("spot".equals(marker.getTag())) {
                    goToParkingSpotTutorialImage();
                }
                return false;
            });
        }
    }

    private void showParkingSpotInfoDialog() {
        // The dialog appears until the stored flag turns false. The flag defaults to true, and
        // ParkingSpotInfoDialog receives the StorageHelper.
        if(storageHelper.getBool(StorageKeys.SHOW_PARKING_SPOT_INFO_DIALOG, true)) {
            new ParkingSpotInfoDialog(getActivity(), storageHelper).showDialog();
        }
    }

    private void goToParkingSpotTutorialImage() {
        // The boolean extra asks TutorialActivity to open on the parking-spot image.
        Intent intent = new Intent(requireContext(), TutorialActivity.class);
        intent.putExtra("GO_TO_PARKING_SPOT_INFO_IMAGE", true);
        startActivity(intent);
    }

    /*---------------------------------- ERROR METHODS ---------------------------------------*/

    void failedChangeState() {
        // Clears the overlay shown by tryToStartRent and shows a generic retry message.
        hideProgress();
        NotificationDialog.show(getActivity(), getString(R.string.error_try_again));
    }

    /*---------------------------------- GAME METHODS ---------------------------------------*/

    void changeGameData(GameData gameData) {
        // Passes driving time, distance and range to bus subscribers as a GameChange.
        EventBus.get().post(new GameChange(gameData.getDrivingTime(), gameData.getDrivingDistance(), gameData.getDrivingRange()));
    }

    public void changeStateOfNotificationIcons(int unreadNotifications) {
        // The count is stored first so that meLocation can later reset the icon when it reads
        // zero.
        storageHelper.setInteger(StorageKeys.UNREAD_NOTIFICATIONS, unreadNotifications);
        if(unreadNotifications == 0) {
            Glide.with(this)
                    .load(R.drawable.maps_notifications)
                    .placeholder(R.drawable.maps_notifications)
                    .into(notificationsBtn);
        } else {
            Glide.with(this)
                    .load(R.drawable.maps_notifications_unread)
                    .placeholder(R.drawable.maps_notifications_unread)
                    .into(notificationsBtn);
        }
    }

    public void setLongRentFreeMinutesBtn(int minutes) {
        // Shows the minutes exactly as given, with no unit.
        longRentMinutesTxt.setText(String.valueOf(minutes));
    }
}
