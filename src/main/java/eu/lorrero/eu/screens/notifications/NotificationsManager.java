/*
 * Sends one notifications request per getNotifications call, tagged with the stored language and
 * the device id. A successful, non-null body goes to the activity registered by onAttach. onStop
 * clears that reference, so answers that arrive in between are dropped. Failures and unsuccessful
 * responses never reach the activity.
 */
package eu.lorrero.eu.screens.notifications;

import java.util.List;

import eu.lorrero.eu.api.API;
import eu.lorrero.eu.models.UserNotification;
import eu.lorrero.eu.utils.LangUtil;
import eu.lorrero.eu.utils.StorageHelper;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Loads the user's in-app notifications for the attached NotificationsActivity.
 */
public class NotificationsManager {

    private final API api;
    private final StorageHelper storageHelper;
    private NotificationsActivity notificationsActivity;

    @Inject
    public NotificationsManager(API api, StorageHelper storageHelper) {
        this.api = api;
        this.storageHelper = storageHelper;
    }

    void onAttach(NotificationsActivity notificationsActivity) {
        this.notificationsActivity = notificationsActivity;
    }

    void onStop() {
        notificationsActivity = null;
    }

    void getNotifications(String deviceId) {
        api.getNotifications(LangUtil.getLang(storageHelper), deviceId).enqueue(new Callback<List<UserNotification>>() {
            @Override
            public void onResponse(Call<List<UserNotification>> call, Response<List<UserNotification>> response) {
                // All three conditions must hold. An error status or an empty body calls nothing,
                // so the activity's spinner keeps showing.
                if (response.isSuccessful() && response.body() != null && notificationsActivity != null)
                    notificationsActivity.setNotifications(response.body());
            }

            @Override
            public void onFailure(Call<List<UserNotification>> call, Throwable t) {
                // Only network-level failures are logged here; an HTTP error response is dropped
                // without a log in onResponse.
                Timber.d("Notifications manager %s", t.getLocalizedMessage());
            }
        });
    }
}
