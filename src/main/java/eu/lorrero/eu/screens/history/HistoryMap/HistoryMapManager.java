/*
 * Fetches a finished ride's route through the API, in the user's language, with the rent id and
 * the device id. It passes a successful body to the attached HistoryMapActivity. The activity
 * attaches in onResume and detaches in onPause, so results reach it only while it is in the
 * foreground.
 */
package eu.lorrero.eu.screens.history.HistoryMap;

import eu.lorrero.eu.api.API;
import eu.lorrero.eu.models.RoutePoint;
import eu.lorrero.eu.utils.LangUtil;
import eu.lorrero.eu.utils.StorageHelper;

import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Loads a finished ride's route and hands it to the attached HistoryMapActivity.
 */
public class HistoryMapManager {

    private final API api;
    private final StorageHelper storageHelper;
    /**
     * Set only between onAttach and onStop; while null, responses are discarded.
     */
    private HistoryMapActivity historyMapActivity;

    @Inject
    public HistoryMapManager(API api, StorageHelper storageHelper) {
        this.api = api;
        this.storageHelper = storageHelper;
    }

    public void onAttach(HistoryMapActivity historyMapActivity) {
        this.historyMapActivity = historyMapActivity;
    }

    public void onStop() {
        historyMapActivity = null;
    }

    void getRoute(int rentId, String deviceId) {
        // enqueue runs the request off the main thread. Retrofit on Android delivers these
        // callbacks on the main thread, where setRoute can touch the map.
        api.getRoute(LangUtil.getLang(storageHelper), rentId, deviceId).enqueue(new Callback<List<RoutePoint>>() {
            @Override
            public void onResponse(Call<List<RoutePoint>> call, Response<List<RoutePoint>> response) {
                // A response with an error status is ignored, so the screen keeps showing no line.
                if (response.isSuccessful() && historyMapActivity != null)
                    historyMapActivity.setRoute(Objects.requireNonNull(response.body()));
            }

            @Override
            public void onFailure(Call<List<RoutePoint>> call, Throwable t) {
                // Failures are only logged. The activity's route stays null, so its next onResume
                // asks again.
                Timber.d("Quick History Map Manager %s", t.getLocalizedMessage());
            }
        });
    }
}
