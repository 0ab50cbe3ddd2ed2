/*
 * Lists the user's active rides through GroupRentManager and lets each be paused, resumed or ended
 * at the position read from the launching intent. The manager is attached in onResume and detached
 * in onPause, and every resume reloads the list, so answers reach the screen only while it is in
 * the foreground. Each request shows the progress view. setRides, changeState and failed are the
 * manager's callbacks, and changeState starts a fresh load, so the list is fetched again after
 * each answered action.
 */
package eu.lorrero.eu.screens.group_rent;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import eu.lorrero.eu.App;
import eu.lorrero.eu.R;
import eu.lorrero.eu.models.CommunicationData;
import eu.lorrero.eu.models.ScooterDriving;
import eu.lorrero.eu.models.StorageKeys;
import eu.lorrero.eu.screens.dialogs.NotificationDialog;
import eu.lorrero.eu.screens.notifications.NotificationsManager;
import eu.lorrero.eu.screens.splash.SplashScreen;
import eu.lorrero.eu.utils.BitmapHelper;
import eu.lorrero.eu.utils.DeviceUtils;
import eu.lorrero.eu.utils.LangUtil;
import eu.lorrero.eu.utils.NotificationUtils;
import eu.lorrero.eu.utils.StorageHelper;
import eu.lorrero.eu.utils.Variables;

import javax.inject.Inject;

/**
 * The user's active rides, each with pause or resume and end, sent at the position the map passed
 * ("latitude"/"longitude", 0,0 without a fix). Each answer shows as a dialog and a notification,
 * and the list reloads. Back returns RESULT_OK, on which the map refreshes.
 */
public class GroupRentActivity extends AppCompatActivity {

    @Inject
    GroupRentManager groupRentManager;
    @Inject
    BitmapHelper bitmapHelper;
    @Inject
    StorageHelper storageHelper;
    @Inject
    NotificationUtils notificationUtils;
    @Inject
    NotificationsManager notificationsManager;

    private double latitude, longitude;
    private final Adapter adapter = new Adapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to run before storageHelper is used on the next line.
        App.component.inject(this);
        LangUtil.setLocaleByUserLang(getResources(), storageHelper);
        setContentView(R.layout.activity_group_rent);

        // A missing extra defaults to 0.0, so without a position every action is sent at 0,0.
        latitude = getIntent().getDoubleExtra("latitude", 0.0);
        longitude = getIntent().getDoubleExtra("longitude", 0.0);

        RecyclerView recycler = findViewById(R.id.group_rent_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(adapter);
        findViewById(R.id.group_rent_back).setOnClickListener(v -> onBackPressed());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Attaching before loading matters, because the manager discards any answer that arrives
        // while no activity is attached, including the answer to this very request.
        groupRentManager.onAttach(this);
        loadRides();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Once detached, responses that arrive while the screen is paused are dropped, and the
        // progress view stays as it was until the reload in the next onResume.
        groupRentManager.onStop();
    }

    @Override
    public void onBackPressed() {
        // Set before finishing, so the caller receives RESULT_OK on every back press, whether or
        // not anything changed.
        setResult(RESULT_OK);
        super.onBackPressed();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void loadRides() {
        findViewById(R.id.group_rent_progress).setVisibility(View.VISIBLE);
        groupRentManager.getRentList(DeviceUtils.getDeviceId(this));
    }

    private void sendAction(String action, ScooterDriving ride) {
        findViewById(R.id.group_rent_progress).setVisibility(View.VISIBLE);
        groupRentManager.changeState(action, latitude, longitude, ride.getQr(), DeviceUtils.getDeviceId(this));
    }

    /**
     * Called by the manager with a non-null list; it hides the progress, shows the empty text when
     * there are zero rides and replaces the adapter's list wholesale.
     */
    void setRides(List<ScooterDriving> rides) {
        findViewById(R.id.group_rent_progress).setVisibility(View.GONE);
        findViewById(R.id.group_rent_empty_txt).setVisibility(rides.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.list = rides;
        adapter.notifyDataSetChanged();
    }

    /** The backend's answer to a pause, resume or end of the ride with this QR. */
    void changeState(String action, String qr, CommunicationData answer) {
        // Only a successful end stores the QR under END_RENT_SCOOTER_QR; a failed end, a pause or
        // a resume leaves the stored value as it is.
        if (Variables.END_ACTION.equals(action) && "success".equals(answer.getStatus()))
            storageHelper.setString(StorageKeys.END_RENT_SCOOTER_QR, qr);

        NotificationDialog.show(this, answer.getMessage());
        // The same message is also posted as a system notification, and tapping it opens
        // SplashScreen.
        notificationUtils.showNotification(this, "QUICK", answer.getMessage(), new Intent(this, SplashScreen.class), "");
        // The progress view shown by sendAction stays on through this reload until setRides or
        // failed hides it.
        loadRides();
    }

    void failed() {
        findViewById(R.id.group_rent_progress).setVisibility(View.GONE);
        Toast.makeText(this, getString(R.string.error_try_again), Toast.LENGTH_SHORT).show();
    }

    class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {
        List<ScooterDriving> list = new ArrayList<>();

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_group_rent, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            ScooterDriving ride = list.get(position);
            // A ride counts as paused only when its state is exactly "pause"; any other state,
            // null included, shows as riding and offers pause.
            boolean paused = "pause".equals(ride.getState());
            holder.qr.setText(ride.getQr());
            holder.state.setText(getString(paused ? R.string.group_rent_paused : R.string.group_rent_riding) + " - " + ride.getStartedAt());
            holder.pauseBtn.setText(paused ? R.string.group_rent_resume : R.string.group_rent_pause);
            // The button sends the opposite of the current state: resume for a paused ride, pause
            // otherwise.
            holder.pauseBtn.setOnClickListener(v -> sendAction(paused ? Variables.RESUME_ACTION : Variables.PAUSE_ACTION, ride));
            holder.endBtn.setOnClickListener(v -> sendAction(Variables.END_ACTION, ride));
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            final TextView qr, state;
            final Button pauseBtn, endBtn;

            ViewHolder(View itemView) {
                super(itemView);
                qr = itemView.findViewById(R.id.group_rent_qr_txt);
                state = itemView.findViewById(R.id.group_rent_state_txt);
                pauseBtn = itemView.findViewById(R.id.group_rent_pause_btn);
                endBtn = itemView.findViewById(R.id.group_rent_end_btn);
            }
        }
    }
}
