/*
 * Issues the ride-list and state-change requests for GroupRentActivity and routes each answer to
 * the activity attached through onAttach. Every callback first checks that an activity is still
 * attached and drops the answer otherwise. A non-successful response, an empty body and a network
 * failure all end in failed(), while a usable body goes to setRides or changeState.
 */
package eu.lorrero.eu.screens.group_rent;

import java.util.List;

import eu.lorrero.eu.api.API;
import eu.lorrero.eu.api.ImageAPI;
import eu.lorrero.eu.models.CommunicationData;
import eu.lorrero.eu.models.ScooterDriving;
import eu.lorrero.eu.utils.LangUtil;
import eu.lorrero.eu.utils.StorageHelper;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Loads the user's active rides and pauses, resumes or ends one of them for the attached
 * GroupRentActivity.
 */
public class GroupRentManager {

    private final API api;
    private final StorageHelper storageHelper;
    private GroupRentActivity groupRentActivity;

    @Inject
    public GroupRentManager(API api, StorageHelper storageHelper, ImageAPI imageAPI) {
        this.api = api;
        this.storageHelper = storageHelper;
    }

    void onAttach(GroupRentActivity groupRentActivity) {
        this.groupRentActivity = groupRentActivity;
    }

    void onStop() {
        groupRentActivity = null;
    }

    /**
     * Loads in the stored language; a present body replaces the whole displayed list.
     */
    void getRentList(String deviceId) {
        api.getRentList(LangUtil.getLang(storageHelper), deviceId).enqueue(new Callback<List<ScooterDriving>>() {
            @Override
            public void onResponse(Call<List<ScooterDriving>> call, Response<List<ScooterDriving>> response) {
                // The check runs inside each callback, because onStop may clear the field between
                // enqueue and the answer.
                if (groupRentActivity == null)
                    return;
                if (response.isSuccessful() && response.body() != null)
                    groupRentActivity.setRides(response.body());
                else
                    groupRentActivity.failed();
            }

            @Override
            public void onFailure(Call<List<ScooterDriving>> call, Throwable t) {
                Timber.d("Group rent manager %s", t.getLocalizedMessage());
                // A network failure is logged and, if an activity is still attached, reported the
                // same way as an unsuccessful response.
                if (groupRentActivity != null)
                    groupRentActivity.failed();
            }
        });
    }

    /** action is one of Variables.PAUSE_ACTION, RESUME_ACTION, END_ACTION. */
    void changeState(String action, double lat, double lng, String qr, String deviceId) {
        // action and qr are captured and handed back with the answer, so the activity can tell an
        // end apart and record that ride's QR.
        api.changeState(LangUtil.getLang(storageHelper), action, lat, lng, qr, deviceId, 0d).enqueue(new Callback<CommunicationData>() {
            @Override
            public void onResponse(Call<CommunicationData> call, Response<CommunicationData> response) {
                if (groupRentActivity == null)
                    return;
                if (response.isSuccessful() && response.body() != null)
                    groupRentActivity.changeState(action, qr, response.body());
                else
                    groupRentActivity.failed();
            }

            @Override
            public void onFailure(Call<CommunicationData> call, Throwable t) {
                Timber.d("Group rent manager %s", t.getLocalizedMessage());
                if (groupRentActivity != null)
                    groupRentActivity.failed();
            }
        });
    }
}
