/*
 * Hosts the main screen: a navigation drawer whose menu opens other screens and dialogs, and a
 * container that receives MapsFragment once location is available. onCreate injects dependencies,
 * builds the drawer, stores the messaging token and requests fine and coarse location. Once both
 * are granted a location service starts, and while the activity is resumed, fused updates are
 * cached in location and posted on the EventBus as BusLocation. The activity is registered on the
 * bus only between onResume and onPause, so its subscriber methods run only in the foreground.
 * Boolean flags keep the map fragment, the localize screen, the no-internet dialog and the first
 * location post from repeating.
 */
package eu.lorrero.eu;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.squareup.otto.Subscribe;

import eu.lorrero.eu.api.API;
import eu.lorrero.eu.models.BusLocation;
import eu.lorrero.eu.models.GameChange;
import eu.lorrero.eu.models.HelpIconChange;
import eu.lorrero.eu.models.HowItWorksVisited;
import eu.lorrero.eu.models.LostConnectionModel;
import eu.lorrero.eu.models.LostLocationModel;
import eu.lorrero.eu.models.MenuItemRecycler;
import eu.lorrero.eu.models.OpenDrawer;
import eu.lorrero.eu.models.OpenReportDialog;
import eu.lorrero.eu.models.RequestLocation;
import eu.lorrero.eu.models.StorageKeys;
import eu.lorrero.eu.models.UpdateUser;
import eu.lorrero.eu.models.events.OnStartLongRentActivity;
import eu.lorrero.eu.screens.dialogs.DiscountCodeDialog;
import eu.lorrero.eu.screens.dialogs.ShareYourOpinionDialog;
import eu.lorrero.eu.screens.faq.FaqActivity;
import eu.lorrero.eu.screens.help.HelpActivity;
import eu.lorrero.eu.screens.help.NewDamage.NewDamageActivity;
import eu.lorrero.eu.screens.history.HistoryActivity;
import eu.lorrero.eu.screens.maps.MapsFragment;
import eu.lorrero.eu.screens.maps.MapsLocalizeActivity;
import eu.lorrero.eu.screens.payment.wallet.WalletActivity;
import eu.lorrero.eu.screens.price_list.PriceListActivity;
import eu.lorrero.eu.screens.profile.ProfileDialog;
import eu.lorrero.eu.screens.promotions.PromotionsActivity;
import eu.lorrero.eu.screens.referral.ReferralDialog;
import eu.lorrero.eu.screens.tutorial.TutorialActivity;
import eu.lorrero.eu.services.ImageService;
import eu.lorrero.eu.utils.EventBus;
import eu.lorrero.eu.utils.LangUtil;
import eu.lorrero.eu.utils.MainAdapter;
import eu.lorrero.eu.utils.ServiceLauncherHelper;
import eu.lorrero.eu.utils.StorageHelper;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class MainActivity extends AppCompatActivity implements
        MainAdapter.ItemClickListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Request code for MapsLocalizeActivity; onActivityResult reads the attachLoc extra only from
     * results that carry this code.
     */
    private static final int TURN_ON_LOCATION_INTENT_REQUEST_CODE = 1547;
    /**
     * Preferred gap between fused location updates: 1000 * 15 = 15000 ms.
     */
    private static final long INTERVAL = 1000 * 15;
    /**
     * Lower bound on the gap, 1000 * 4 = 4000 ms, so updates can arrive more often than the 15000
     * ms that is preferred.
     */
    private static final long FASTEST_INTERVAL = 1000 * 4;
    /**
     * Shared by askForLocationPermissions and onRequestPermissionsResult; permission results with
     * any other code are ignored there.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;
    /**
     * Set inside the task that loadFragment posts, once MapsFragment is committed; after that,
     * loadFragment does nothing.
     */
    private boolean attachMaps = false;
    /**
     * True while MapsLocalizeActivity is open, or after it returned attachLoc=true; it stops
     * locationChecker from launching that screen again.
     */
    private boolean attachLoc = false;
    /**
     * Created in startLocationUpdates, so it stays null until the permissions are granted;
     * stopLocationUpdates checks for that.
     */
    private FusedLocationProviderClient fusedLocationProviderClient;
    private LocationRequest mLocationRequest;
    private LocationCallback mLocationCallback;

    @Inject
    public StorageHelper storageHelper;
    @Inject
    public API api;
    /**
     * Cleared for 3000 ms by disableProfileButton so that repeated taps open only one
     * ProfileDialog; onResume also sets it back to true.
     */
    private boolean canOpenProfile = true;
    private RecyclerView menuRecycler;
    private MainAdapter mainAdapter;
    private TextView navUsername, totalTimeTxt, totalDistanceTxt;
    private ImageView avatar;
    private TextView drivingTimeGame, drivingDistanceGame;
    private ImageView drivingBadgeGame;
    private ImageView avatarOutside;
    /**
     * Last known fix, filled from LostLocationModel, the fused callback or the GPS provider's last
     * fix. It is null until one arrives, and then the report and help screens get 0.0 coordinates.
     */
    private Location location = null;
    /**
     * Guards the no-internet dialog: set on the first LostConnectionModel and reset only by the
     * dialog's button.
     */
    private boolean dialogDisplayed = false;
    /**
     * Static, so it tells whether any MainActivity instance is between onResume and onPause.
     */
    private static boolean active;
    /**
     * Makes onRequestLocation post the initial BusLocation at most once per activity instance.
     */
    private boolean sendInitialLocationOnce = false;
    /**
     * Colour of the game rank. onGameChange updates it and the profile item passes it to
     * ProfileDialog as its "rank" argument; it starts as blue.
     */
    private String gameBadge = "blue";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for as long as this window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_main);
        // Injection must come before every use of storageHelper below, starting with the locale
        // lookup.
        App.component.inject(this);
        LangUtil.setLocaleByUserLang(getResources(), storageHelper);
        // initializeAppBar assigns the header views, so it has to run before refreshProfileTexts
        // writes to them.
        initializeAppBar();
        refreshProfileTexts();
        // Fetches the messaging instance token asynchronously; on failure nothing is written, so
        // FCM_TOKEN keeps whatever it held before.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        return;
                    }
                    storageHelper.setString(StorageKeys.FCM_TOKEN, task.getResult().getToken());
                });

        // A stored openHelpDesk flag opens the help screen and is cleared first, so a later
        // onCreate does not open it again from storage.
        if (storageHelper.getBool("openHelpDesk")) {
            storageHelper.setBool("openHelpDesk", false);
            Intent intent = new Intent(this, HelpActivity.class);
            startActivity(intent);
        }
        // The launching intent can ask for the same with a true openHelpDesk extra; a false or
        // absent extra does nothing.
        if (getIntent() != null && getIntent().hasExtra("openHelpDesk")) {
            if (getIntent().getBooleanExtra("openHelpDesk", false)) {
                storageHelper.setBool("openHelpDesk", false);
                Intent intent = new Intent(this, HelpActivity.class);
                startActivity(intent);
            }
        }
        // Starts the location service when both permissions are already held; otherwise it shows
        // the system request, whose answer arrives in onRequestPermissionsResult.
        enableMyLocation();
    }

    /**
     * Handles the answer to the two-permission request, and both fine and coarse must be granted
     * to start the location service. On a denial, if the system would still show a rationale for
     * both, the request is repeated. Otherwise, for example after "don't ask again", a
     * non-cancelable dialog sends the user to the app's settings page and finishes this activity.
     * Results with fewer than two entries, such as an interrupted request, are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE && grantResults.length > 1) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                ServiceLauncherHelper.startLocationService(MainActivity.this);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean showFineRationale = shouldShowRequestPermissionRationale(permissions[0]);
                    boolean showCoarseRationale = shouldShowRequestPermissionRationale(permissions[1]);
                    if (showFineRationale && showCoarseRationale) {
                        askForLocationPermissions();
                    } else {
                        new MaterialAlertDialogBuilder(this)
                                .setMessage(getString(R.string.location_permission_needed_info))
                                .setCancelable(false)
                                .setPositiveButton("OK", (dialog, which) -> {
                                    dialog.dismiss();
                                    goToAppDetailsSettings();
                                    finish();
                                })
                                .show();
                    }
                } else {
                    askForLocationPermissions();
                }
            }
        }
    }

    /**
     * Opens the system settings page for this package, where the user can grant the denied
     * location permissions by hand.
     */
    private void goToAppDetailsSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);

        startActivity(intent);
    }

    private void enableMyLocation() {
        if (areLocationPermissionsGranted()) {
            ServiceLauncherHelper.startLocationService(this);
        } else {
            askForLocationPermissions();
        }
    }

    /**
     * Needs both fine and coarse location; if either one is missing, this counts as not granted.
     */
    private boolean areLocationPermissionsGranted() {
        return isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION) && isPermissionGranted(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Both branches ask for fine then coarse location in that order, which
     * onRequestPermissionsResult relies on when it reads grantResults[0] and grantResults[1].
     */
    private void askForLocationPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.requestPermissions(
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    LOCATION_PERMISSION_REQUEST_CODE);
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    LOCATION_PERMISSION_REQUEST_CODE);
        }
    }

    private boolean isPermissionGranted(String permissionToCheck) {
        return ContextCompat.checkSelfPermission(this, permissionToCheck) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Hooks a drawer toggle to the drawer layout, builds the menu list and looks up the header
     * views that the profile, game and username updates use later.
     */
    private void initializeAppBar() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, null, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);

        menuRecycler = navigationView.findViewById(R.id.menuRecycler);
        initRecyclerView();

        navUsername = navigationView.findViewById(R.id.username);
        totalTimeTxt = navigationView.findViewById(R.id.total_time_txt);
        totalDistanceTxt = navigationView.findViewById(R.id.total_distance_txt);
        // An empty stored username shows the welcome text followed by " Driver!" instead.
        navUsername.setText(storageHelper.getString(StorageKeys.USERNAME).isEmpty() ? getString(R.string.welcome) + " Driver!" : storageHelper.getString(StorageKeys.USERNAME));
        avatar = navigationView.findViewById(R.id.avatar);
        drivingDistanceGame = navigationView.findViewById(R.id.driving_distance_game);
        drivingTimeGame = navigationView.findViewById(R.id.driving_time_game);
        avatarOutside = navigationView.findViewById(R.id.avatar_outside);
        drivingBadgeGame = navigationView.findViewById(R.id.driving_badge_game);
    }

    /**
     * Reapplies the header texts after onCreate has set the locale from the user's language.
     */
    private void refreshProfileTexts() {
        navUsername.setText(storageHelper.getString(StorageKeys.USERNAME).isEmpty() ? getString(R.string.welcome) + " Driver!" : storageHelper.getString(StorageKeys.USERNAME));
        totalTimeTxt.setText(getString(R.string.time_label));
        totalDistanceTxt.setText(getString(R.string.distance_label));
    }

    /**
     * Blocks the profile menu item for 3000 ms; the re-enable runs on a Handler bound to the
     * current thread's looper.
     */
    private void disableProfileButton() {
        canOpenProfile = false;
        new Handler().postDelayed(() -> canOpenProfile = true, 3000);
    }

    /**
     * Fills the adapter with no help-icon event, so the help item starts unflagged; this activity
     * receives the item clicks in onItemClick.
     */
    private void initRecyclerView() {
        List<MenuItemRecycler> items = getMenuItemsList(null);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        menuRecycler.setLayoutManager(layoutManager);
        mainAdapter = new MainAdapter(this);
        mainAdapter.setClickListener(this);
        menuRecycler.setAdapter(mainAdapter);
        menuRecycler.setHasFixedSize(true);
        // With no item animator, the clear-and-refill done by the event handlers below swaps the
        // list without item animations.
        menuRecycler.setItemAnimator(null);
        mainAdapter.setList(items);
    }

    /**
     * Rebuilds the whole list and rereads HOW_IT_WORKS_VISITED so the tutorial item's flag follows
     * the stored value; passing no event also resets the help item to unflagged.
     */
    @Subscribe
    public void onHowItWorksVisited(HowItWorksVisited event) {
        List<MenuItemRecycler> items = getMenuItemsList(null);
        mainAdapter.clear();
        mainAdapter.setList(items);
    }

    /**
     * Rebuilds the list with the event, so the help item is flagged when the event type is "new"
     * or "msg"; any other type clears the flag.
     */
    @Subscribe
    public void onHelpIconChange(HelpIconChange event) {
        List<MenuItemRecycler> items = getMenuItemsList(event);
        mainAdapter.clear();
        mainAdapter.setList(items);
    }

    /**
     * Builds the twelve drawer entries in display order, each with a menu id, a title, an icon and
     * a boolean. The boolean is true only for the tutorial item while HOW_IT_WORKS_VISITED is
     * unset, and for the help item when the event type is "new" or "msg". For example, with a null
     * event and the tutorial already visited, every flag is false.
     */
    private List<MenuItemRecycler> getMenuItemsList(HelpIconChange event) {
        List<MenuItemRecycler> items = new ArrayList<>();
        items.add(new MenuItemRecycler(R.id.menu_promotions, getString(R.string.promotions), R.drawable.menu_promotions, false));
        items.add(new MenuItemRecycler(R.id.menu_long_term_rent, getString(R.string.long_term_rent), R.drawable.menu_long_term_rent, false));
        items.add(new MenuItemRecycler(R.id.menu_tutorial, getString(R.string.tutorial), R.drawable.menu_tutorial_icon, !storageHelper.getBool(StorageKeys.HOW_IT_WORKS_VISITED)));
        items.add(new MenuItemRecycler(R.id.menu_price_list, getString(R.string.price_list), R.drawable.menu_price_list_icon, false));
        items.add(new MenuItemRecycler(R.id.menu_wallet, getString(R.string.wallet), R.drawable.menu_wallet_icon, false));
        items.add(new MenuItemRecycler(R.id.menu_history, getString(R.string.history), R.drawable.menu_history_icon, false));
        if (event != null && ("new".equals(event.getType()) || "msg".equals(event.getType())))
            items.add(new MenuItemRecycler(R.id.menu_help, getString(R.string.help), R.drawable.menu_help_icon, true));
        else
            items.add(new MenuItemRecycler(R.id.menu_help, getString(R.string.help), R.drawable.menu_help_icon, false));
        items.add(new MenuItemRecycler(R.id.menu_my_account, getString(R.string.my_account), R.drawable.menu_settings_icon, false));
        items.add(new MenuItemRecycler(R.id.menu_discount_code, getString(R.string.discount_code), R.drawable.menu_discount_code_icon, false));
        items.add(new MenuItemRecycler(R.id.menu_referral, getString(R.string.referral_code), R.drawable.menu_referral_icon, false));
        items.add(new MenuItemRecycler(R.id.menu_faq, getString(R.string.faq), R.drawable.menu_faq_icon, false));
        items.add(new MenuItemRecycler(R.id.menu_share_your_opinion, getString(R.string.share_your_opinion), R.drawable.menu_share_opinion_icon, false));

        return items;
    }

    /**
     * Reacts to the location state reported on the bus. An attaching model loads the map fragment
     * and caches its fix if it carries one. A detaching model opens MapsLocalizeActivity for a
     * result, but only while attachLoc is false.
     */
    @Subscribe
    public void locationChecker(LostLocationModel model) {
        if (model.isAttach()) {
            loadFragment();
            if (model.getLocation() != null) {
                location = model.getLocation();
            }
        } else if (!attachLoc) {
            Intent intent = new Intent(this, MapsLocalizeActivity.class);
            startActivityForResult(intent, TURN_ON_LOCATION_INTENT_REQUEST_CODE);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            attachLoc = true;
        }
    }

    /**
     * Only an event that arrives while dialogDisplayed is clear can reach the dialog, and the
     * dialog appears only when the activity is in the foreground and not finishing.
     */
    @Subscribe
    public void onLostConnection(LostConnectionModel model) {

        if (!dialogDisplayed) {
            dialogDisplayed = true;
            if (active && !isFinishing()) {
                showNoInternetDialog();
            }
        }
    }

    /**
     * Shows a non-cancelable, untitled dialog that only its button can close.
     */
    public void showNoInternetDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_no_net_connection);
        Window window = dialog.getWindow();
        if (window == null) return;
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is the display width in pixels minus 50, for example 1080 - 50 = 1030 on a screen
        // 1080 pixels wide; the height wraps the content.
        lp.width = screenWidth - 50;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        Button noNetBtn = dialog.findViewById(R.id.noNetBtn);
        // This is the only place dialogDisplayed is cleared, which lets the next lost-connection
        // event show the dialog again.
        noNetBtn.setOnClickListener(view -> {
            dialog.dismiss();
            dialogDisplayed = false;
        });
        dialog.show();
    }

    /**
     * Uses only an OK result from MapsLocalizeActivity that carries data. attachLoc takes the
     * returned extra: true loads the map, while a false or missing extra lets locationChecker open
     * that screen again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TURN_ON_LOCATION_INTENT_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            attachLoc = data.getBooleanExtra("attachLoc", false);
            if (attachLoc) {
                loadFragment();
            }
        }
    }

    /**
     * Registers for bus events and restarts location updates each time the activity comes to the
     * foreground; onPause undoes both, so the subscribers here do not fire while paused.
     */
    @Override
    protected void onResume() {
        super.onResume();
        EventBus.get().register(this);
        active = true;
        startService(new Intent(this, ImageService.class));
        canOpenProfile = true;
        startLocationUpdates();
        // Reapplies the stored username on each resume, with the same welcome fallback as
        // initializeAppBar.
        if (navUsername != null && storageHelper != null) {
            navUsername.setText(storageHelper.getString(StorageKeys.USERNAME).isEmpty() ? getString(R.string.welcome) + " Driver!" : storageHelper.getString(StorageKeys.USERNAME));
        }
    }

    /**
     * Removes the callback created by the last startLocationUpdates; if the client was never
     * created because the permissions were missing, nothing happens.
     */
    protected void stopLocationUpdates() {
        if (fusedLocationProviderClient != null) {
            fusedLocationProviderClient.removeLocationUpdates(mLocationCallback);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.get().unregister(this);
        active = false;
        stopLocationUpdates();
    }

    /**
     * Shows the game's time and distance and picks images by rank. "1st", "2st" and "3st" load the
     * matching badge with the blue outline. "green", "yellow" and "red" change only the outline
     * and keep the current badge. Any other rank leaves gameBadge and both images unchanged.
     */
    @Subscribe
    public void onGameChange(GameChange event) {
        drivingTimeGame.setText(event.getTime());
        drivingDistanceGame.setText(event.getDistance());

        switch (event.getRank()) {
            case "1st":
                gameBadge = "blue";
                Glide.with(this).load(R.drawable.driving_badge_1).into(drivingBadgeGame);
                Glide.with(this).load(R.drawable.avatar_outside_blue).into(avatarOutside);
                break;
            case "2st":
                gameBadge = "blue";
                Glide.with(this).load(R.drawable.driving_badge_2).into(drivingBadgeGame);
                Glide.with(this).load(R.drawable.avatar_outside_blue).into(avatarOutside);
                break;
            case "3st":
                gameBadge = "blue";
                Glide.with(this).load(R.drawable.driving_badge_3).into(drivingBadgeGame);
                Glide.with(this).load(R.drawable.avatar_outside_blue).into(avatarOutside);
                break;
            case "green":
                gameBadge = "green";
                Glide.with(this).load(R.drawable.avatar_outside_green).into(avatarOutside);
                break;
            case "yellow":
                gameBadge = "yellow";
                Glide.with(this).load(R.drawable.avatar_outside_yellow).into(avatarOutside);
                break;
            case "red":
                gameBadge = "red";
                Glide.with(this).load(R.drawable.avatar_outside_red).into(avatarOutside);
                break;
        }
    }

    /**
     * A bitmap updates both the username and the avatar; without one, only the username text is
     * rewritten, with no welcome fallback.
     */
    @Subscribe
    public void updateUser(UpdateUser event) {
        if (event.getBitmap() != null) {
            updateProfile(event.getBitmap());
        } else {
            navUsername.setText(storageHelper.getString(StorageKeys.USERNAME));
        }
    }

    /**
     * Loads the bitmap into the header avatar, cropped to a circle by Glide.
     */
    public void updateProfile(Bitmap bitmap) {
        navUsername.setText(storageHelper.getString(StorageKeys.USERNAME));
        Glide.with(this).load(bitmap).apply(RequestOptions.circleCropTransform()).into(avatar);
    }

    /**
     * Back first closes an open drawer. With the drawer closed and IS_SCOOTER_RENTED set, the
     * default back action runs only after the user confirms leaving; choosing no keeps the
     * activity.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (storageHelper.getBool(StorageKeys.IS_SCOOTER_RENTED)) {
                new AlertDialog.Builder(this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle(getString(R.string.close_app))
                        .setMessage(getString(R.string.active_driving_error))
                        .setPositiveButton(getString(R.string.yes), (dialog, which) -> super.onBackPressed())
                        .setNegativeButton(getString(R.string.no), null)
                        .show();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * action_settings is consumed without any action; other items fall through to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Puts MapsFragment into the container unless attachMaps is already set. The transaction is
     * posted rather than run inline, and it is skipped if the activity is finishing by then.
     * commitAllowingStateLoss lets it commit even after the instance state was saved, in which
     * case the change is not kept in that saved state.
     */
    private void loadFragment() {
        if (!attachMaps) {
            new Handler().postDelayed(() -> {
                if (!isFinishing()) {
                    attachMaps = true;
                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fm.beginTransaction();
                    fragmentTransaction.replace(R.id.container, new MapsFragment());
                    fragmentTransaction.commitAllowingStateLoss();
                }
            }, 0);
        }
    }

    @Subscribe
    public void onRequestLocation(RequestLocation event) {
        // The first location is sent only once. The flag is set only when a cached fix exists, or
        // when the GPS provider is on, permissions are granted and it has a last fix, so a failed
        // attempt can be retried on the next request.
        if (!sendInitialLocationOnce) {
            if (location != null) {
                sendInitialLocationOnce = true;
                // Subscribers get the cached fix right away instead of waiting for the next fused
                // update.
                EventBus.get().post(new BusLocation(location));
            } else {
                LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                if (locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && areLocationPermissionsGranted()) {
                    location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    if (location != null) {
                        sendInitialLocationOnce = true;
                        EventBus.get().post(new BusLocation(location));
                    }
                }
            }
        }
    }

    @Subscribe
    public void onOpenDrawer(OpenDrawer event) {
        openDrawer();
    }

    /**
     * Posting defers the open until the current message, such as the bus dispatch, has finished.
     */
    public void openDrawer() {
        new Handler().post(() -> {
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            drawer.openDrawer(Gravity.START);
        });
    }

    /**
     * Opens the damage report with the cached coordinates, or 0.0 for both when there is no fix.
     * The QR code is cut down to its digits, for example "AB-12 34" becomes "1234".
     */
    @Subscribe
    public void onOpenReportDialog(OpenReportDialog event) {
        Intent newDamageActivity = new Intent(MainActivity.this, NewDamageActivity.class);
        newDamageActivity.putExtra("latitude", location != null ? location.getLatitude() : 0.0);
        newDamageActivity.putExtra("longitude", location != null ? location.getLongitude() : 0.0);
        newDamageActivity.putExtra("qrCode", event.getQr().replaceAll("[^0-9]", ""));
        startActivity(newDamageActivity);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Dispatches on the clicked view's id, matched against the R.id values used in
     * getMenuItemsList; an id without a case still closes the drawer.
     */
    @Override
    public void onItemClick(View view, int position) {
        switch (view.getId()) {
            case R.id.menu_promotions: {
                startActivity(new Intent(MainActivity.this, PromotionsActivity.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            }
            case R.id.menu_long_term_rent: {
                // Long-term rent is only announced on the bus; nothing in this class starts a
                // screen for it.
                EventBus.get().post(new OnStartLongRentActivity());
                break;
            }
            case R.id.menu_tutorial: {
                startActivity(new Intent(MainActivity.this, TutorialActivity.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            }
            case R.id.menu_price_list: {
                startActivity(new Intent(MainActivity.this, PriceListActivity.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            }
            case R.id.menu_wallet: {
                startActivity(new Intent(MainActivity.this, WalletActivity.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            }
            case R.id.menu_history: {
                startActivity(new Intent(MainActivity.this, HistoryActivity.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            }
            case R.id.menu_help: {
                // Rebuilding the menu with no event clears the help item's flag before the help
                // screen opens.
                onHowItWorksVisited(new HowItWorksVisited());
                Intent helpActivity = new Intent(MainActivity.this, HelpActivity.class);
                // Coordinates fall back to 0.0 when no fix has been cached.
                helpActivity.putExtra("latitude", location != null ? location.getLatitude() : 0.0);
                helpActivity.putExtra("longitude", location != null ? location.getLongitude() : 0.0);
                startActivity(helpActivity);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            }
            case R.id.menu_my_account: {
                // The drawer close is posted at once and the dialog 300 ms later.
                // disableProfileButton stops a second tap within 3000 ms from scheduling another
                // dialog.
                if (canOpenProfile) {
                    closeDrawer();
                    disableProfileButton();
                    new Handler().postDelayed(() -> {
                        ProfileDialog editProfile = new ProfileDialog();
                        Bundle args = new Bundle();
                        args.putString("rank", gameBadge);
                        editProfile.setArguments(args);
                        editProfile.show(getSupportFragmentManager(), "Profile");
                    }, 300);
                }
                break;
            }
            case R.id.menu_discount_code: {
                new DiscountCodeDialog(this).showDialog();
                break;
            }
            case R.id.menu_referral: {
                new ReferralDialog().show(getSupportFragmentManager(), "Referral");
                break;
            }
            case R.id.menu_faq: {
                startActivity(new Intent(MainActivity.this, FaqActivity.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            }
            case R.id.menu_share_your_opinion: {
                new ShareYourOpinionDialog(this).showDialog();
                break;
            }
        }
        // Every click closes the drawer, including ids with no case; for the profile item this is
        // a second close request after the one above.
        closeDrawer();
    }

    private void closeDrawer() {
        new Handler().post(() -> {
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            drawer.closeDrawer(Gravity.START);
        });
    }

    /**
     * Does nothing without both permissions. Otherwise, each call builds a fresh request and
     * callback, replacing the fields, before updates are requested from the fused client.
     */
    protected void startLocationUpdates() {
        if (!areLocationPermissionsGranted()) {
            return;
        }
        createLocationRequest();
        createLocationCallback();
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        fusedLocationProviderClient.requestLocationUpdates(mLocationRequest, mLocationCallback, null);
    }

    /**
     * High accuracy, with INTERVAL as the preferred spacing and FASTEST_INTERVAL as the minimum
     * spacing between deliveries.
     */
    private void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(INTERVAL); // 15 sec
        mLocationRequest.setFastestInterval(FASTEST_INTERVAL); // 4 sec
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Each result caches its most recent fix in location, which the reports, the help screen and
     * onRequestLocation read, and posts it as a BusLocation; a result with no last location is
     * dropped.
     */
    private void createLocationCallback() {
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                Location lastLocation = locationResult.getLastLocation();
                if (lastLocation != null) {
                    Timber.d("onLocationChanged");
                    location = lastLocation;
                    EventBus.get().post(new BusLocation(lastLocation));
                }
            }
        };
    }

    /**
     * Starts location updates when the Google API client connects; without the permissions,
     * startLocationUpdates returns early.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        startLocationUpdates();
    }

    /**
     * No action is taken when the connection is suspended or fails.
     */
    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }
}
