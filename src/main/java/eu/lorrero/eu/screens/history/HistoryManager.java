package eu.lorrero.eu.screens.history;

import eu.lorrero.eu.api.API;
import eu.lorrero.eu.models.HistoryPages;
import eu.lorrero.eu.utils.LangUtil;
import eu.lorrero.eu.utils.StorageHelper;

import java.util.Objects;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Loads history pages through the API and hands results and failures to the attached activity.
 */
public class HistoryManager {

    private final API api;
    private final StorageHelper storageHelper;
    /**
     * Set only between onAttach and onStop; while null, responses are discarded.
     */
    private HistoryActivity historyActivity;

    @Inject
    public HistoryManager(API api, StorageHelper storageHelper) {
        this.api = api;
        this.storageHelper = storageHelper;
    }

    public void onAttach(HistoryActivity historyActivity) {
        this.historyActivity = historyActivity;
    }

    public void onStop() {
        historyActivity = null;
    }

    void getHistory(int page, String deviceId) {
        // The request language comes from the stored user settings.
        Call<HistoryPages> callResponse = api.getHistory(LangUtil.getLang(storageHelper), page, deviceId);
        callResponse.enqueue(new Callback<HistoryPages>() {
            @Override
            public void onResponse(Call<HistoryPages> call, Response<HistoryPages> response) {
                // Responses arriving with no activity attached are ignored; an unsuccessful one is
                // reported as a failure. A successful response with no body throws here.
                if (response.isSuccessful() && historyActivity != null)
                    historyActivity.setList(Objects.requireNonNull(response.body()));
                else if (historyActivity != null)
                    historyActivity.setListFailed();
            }

            @Override
            public void onFailure(Call<HistoryPages> call, Throwable t) {
                // Failures are logged and reported, so the activity clears its progress bar and
                // loading flag.
                Timber.d("Quick history Manager %s", t.getLocalizedMessage());
                if (historyActivity != null)
                    historyActivity.setListFailed();
            }
        });
    }
}
