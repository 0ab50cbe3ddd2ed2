/*
 * Requests the advent-calendar promo asynchronously, with the language read from storage and the
 * device id, and gives a successful answer to the XmasActivity attached at that moment. The
 * activity must call onAttach before results can reach it and onStop when it goes away. The
 * activity field is the only state they share.
 */
package eu.lorrero.eu.screens.xmas;

import eu.lorrero.eu.api.API;
import eu.lorrero.eu.models.XmasPromo;
import eu.lorrero.eu.utils.LangUtil;
import eu.lorrero.eu.utils.StorageHelper;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Loads the advent-calendar promo (current day and the days' texts) for the attached XmasActivity.
 */
public class XmasManager {

    private final API api;
    private final StorageHelper storageHelper;
    /**
     * Set only between onAttach and onStop. While it is null, answers are discarded.
     */
    private XmasActivity xmasActivity;

    @Inject
    public XmasManager(API api, StorageHelper storageHelper) {
        this.api = api;
        this.storageHelper = storageHelper;
    }

    void onAttach(XmasActivity xmasActivity) {
        this.xmasActivity = xmasActivity;
    }

    void onStop() {
        xmasActivity = null;
    }

    void getPromos(String deviceId) {
        api.getXmasPromo(LangUtil.getLang(storageHelper), deviceId).enqueue(new Callback<XmasPromo>() {
            @Override
            public void onResponse(Call<XmasPromo> call, Response<XmasPromo> response) {
                // Delivered only for a 2xx response with a body while an activity is attached.
                // Anything else is dropped without a retry.
                if (response.isSuccessful() && response.body() != null && xmasActivity != null)
                    xmasActivity.setXmasPromo(response.body());
            }

            @Override
            public void onFailure(Call<XmasPromo> call, Throwable t) {
                Timber.d("Xmas manager %s", t.getLocalizedMessage());
            }
        });
    }
}
