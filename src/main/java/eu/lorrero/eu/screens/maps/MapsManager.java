package eu.lorrero.eu.screens.maps;

import android.location.Location;

import eu.lorrero.eu.R;
import eu.lorrero.eu.api.API;
import eu.lorrero.eu.models.ClusterMarker;
import eu.lorrero.eu.models.CommunicationData;
import eu.lorrero.eu.models.GameData;
import eu.lorrero.eu.models.MeState;
import eu.lorrero.eu.models.PolygonArea;
import eu.lorrero.eu.models.ProfileData;
import eu.lorrero.eu.models.ScooterData;
import eu.lorrero.eu.models.ScooterDriving;
import eu.lorrero.eu.models.ScooterReservation;
import eu.lorrero.eu.models.ScooterReservationStatusResponse;
import eu.lorrero.eu.models.StorageKeys;
import eu.lorrero.eu.models.SubscribeTopic;
import eu.lorrero.eu.models.XmasPromo;
import eu.lorrero.eu.utils.DeviceUtils;
import eu.lorrero.eu.utils.LangUtil;
import eu.lorrero.eu.utils.StorageHelper;

import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Feeds the map: scooters and reservations, zones, the area's spots and topic, rides, the account
 * state, profile, game and Christmas promo, and the scooter card's actions. Answers go to the
 * attached MapsFragment; while none is attached (between onStop and onAttach) they are dropped.
 */
public class MapsManager {

    private final API api;
    private final StorageHelper storageHelper;
    private MapsFragment mapsFragment;
    /** The device id for the card's calls, which the map makes without one. */
    private String deviceId;

    /** Runs with the attached map and a successful answer's body. */
    private interface OnAnswer<T> {
        void onAnswer(MapsFragment fragment, T body);
    }

    /** Runs with the attached map when a request failed or was refused. */
    private interface OnFailed {
        void onFailed(MapsFragment fragment);
    }

    @Inject
    public MapsManager(API api, StorageHelper storageHelper) {
        this.api = api;
        this.storageHelper = storageHelper;
        // A new map loads its scooters once; MapsFragment clears the flag when that first load
        // begins, so later fixes do not start more refresh loops.
        storageHelper.setBool(StorageKeys.CAN_LOAD_SCOOTERS, true);
    }

    public void onAttach(MapsFragment mapsFragment) {
        this.mapsFragment = mapsFragment;
        deviceId = DeviceUtils.getDeviceId(mapsFragment.requireContext());
    }

    public void onStop() {
        mapsFragment = null;
    }

    /**
     * Stores the spot page of the tutorial (read by TutorialActivity), sets the bell, which
     * meState leaves alone on the first run, and hands the state on.
     */
    void getMEState(String deviceId) {
        api.getMe(lang(), deviceId).enqueue(answer((fragment, state) -> {
            storageHelper.setInteger(StorageKeys.SPOT_IMAGE_INDEX, state.getSpotIndex());
            fragment.changeStateOfNotificationIcons(state.getUnreadMessage());
            fragment.meState(state);
        }, null));
    }

    /** The long-term rent minutes left (profile), the driving game and the Christmas promo. */
    void getProfile(String deviceId) {
        api.getProfileMe(lang(), deviceId).enqueue(answer((fragment, profile) ->
                fragment.setLongRentFreeMinutesBtn(profile.getFreeMinutes()), null));
        api.getGameData(lang(), deviceId).enqueue(answer(MapsFragment::changeGameData, null));
        api.getXmasPromo(lang(), deviceId).enqueue(answer(MapsFragment::showXmasPromo, null));
    }

    void getRentList(String deviceId) {
        api.getRentList(lang(), deviceId).enqueue(answer(MapsFragment::setUpDrivingList, null));
    }

    void getZones(String deviceId) {
        api.getZones(lang(), deviceId).enqueue(answer(MapsFragment::setPolygonToCache, null));
    }

    /** Scooters around a place, added to those shown. */
    void getScootersByLocation(double lat, double lng, String deviceId) {
        loadScooters(lat, lng, deviceId, false);
    }

    /** Scooters around the user, replacing those shown; with showProgress the overlay covers the wait. */
    void refreshScootersByLocation(double lat, double lng, String deviceId, Boolean showProgress) {
        if (showProgress && mapsFragment != null)
            mapsFragment.showProgress();
        loadScooters(lat, lng, deviceId, true);
    }

    /**
     * The user's reservations come first, so the renderer already knows them when the scooters
     * are clustered.
     */
    private void loadScooters(double lat, double lng, String deviceId, boolean isRefresh) {
        OnFailed hide = MapsFragment::hideProgress;
        Runnable scooters = () -> api.getScooters(lang(), lat, lng, deviceId).enqueue(answer((fragment, list) -> {
            fragment.hideProgress();
            fragment.showList(list, isRefresh);
        }, hide));

        api.getReservations(lang(), deviceId).enqueue(new Callback<List<ScooterReservation>>() {
            @Override
            public void onResponse(Call<List<ScooterReservation>> call, Response<List<ScooterReservation>> response) {
                if (response.isSuccessful() && response.body() != null && mapsFragment != null)
                    mapsFragment.updateScooterReservationList(response.body());
                scooters.run();
            }

            @Override
            public void onFailure(Call<List<ScooterReservation>> call, Throwable t) {
                Timber.d("Quick maps Manager %s", t.getLocalizedMessage());
                scooters.run();
            }
        });
    }

    void checkScooterReservationStatus(ClusterMarker item) {
        api.getReservationStatus(lang(), item.getId(), deviceId).enqueue(answer((fragment, status) ->
                fragment.showScooterPreviewDialog(item, status), null));
    }

    /**
     * Success and error answers both go to the map with the message and error code; a refused
     * or failed request shows the "try again" message. A started ride reloads the rides list.
     */
    void changeState(String action, double lat, double lng, String qr, String deviceId, double distance) {
        api.changeState(lang(), action, lat, lng, qr, deviceId, distance).enqueue(answer((fragment, data) -> {
            fragment.changeState(action, data.getStatus(), data.getMessage(), data.getError());
            if ("success".equals(data.getStatus()))
                getRentList(deviceId);
        }, MapsFragment::failedChangeState));
    }

    void sendArea(String fcmToken, String appVersion, double lat, double lng, String deviceId) {
        api.sendArea(lang(), fcmToken, appVersion, lat, lng, deviceId).enqueue(answer(MapsFragment::subscribeToTheChannel, null));
    }

    void setScooterAlarm(int scooterId, double lat, double lng) {
        api.scooterAlarm(lang(), scooterId, lat, lng, deviceId).enqueue(answer((fragment, data) ->
                fragment.showToastMessage(data.getMessage()), null));
    }

    /** A booked scooter turns the button to cancel with the countdown and shows its reservation icon. */
    void setScooterReservation(int scooterId, Location me) {
        api.reserveScooter(lang(), scooterId, me.getLatitude(), me.getLongitude(), deviceId).enqueue(answer((fragment, status) -> {
            if (status.isReservedByMe()) {
                fragment.setScooterReservationBtnCancelBehaviour(scooterId, status.getExpiredAt());
                fragment.refreshScootersByMyLocation(false);
            } else {
                fragment.showToastMessage(fragment.getString(R.string.error_try_again));
            }
        }, null));
    }

    void cancelScooterReservation(int scooterId) {
        api.cancelReservation(lang(), scooterId, deviceId).enqueue(answer((fragment, data) -> {
            if ("success".equals(data.getStatus())) {
                fragment.setScooterReservationBtnBehaviour(scooterId);
                fragment.refreshScootersByMyLocation(false);
            } else {
                fragment.showToastMessage(data.getMessage());
            }
        }, null));
    }

    private String lang() {
        return LangUtil.getLang(storageHelper);
    }

    /**
     * A callback that hands a successful answer with a body to the attached map. Anything else is
     * logged, and onFailed (when given) runs with the attached map.
     */
    private <T> Callback<T> answer(OnAnswer<T> onAnswer, OnFailed onFailed) {
        return new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (mapsFragment != null)
                        onAnswer.onAnswer(mapsFragment, response.body());
                } else {
                    Timber.d("Quick maps Manager %s answered %d", call.request().url(), response.code());
                    if (onFailed != null && mapsFragment != null)
                        onFailed.onFailed(mapsFragment);
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                Timber.d("Quick maps Manager %s", t.getLocalizedMessage());
                if (onFailed != null && mapsFragment != null)
                    onFailed.onFailed(mapsFragment);
            }
        };
    }
}
