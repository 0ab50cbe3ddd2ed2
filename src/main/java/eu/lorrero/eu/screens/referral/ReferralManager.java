/*
 * Requests the user's referral asynchronously, with the language read from storage and the device
 * id, and hands a successful answer to the ReferralDialog attached at that moment. The dialog
 * attaches in onResume and detaches through onStop in onPause. The referralDialog field is the
 * only state the two share.
 */
package eu.lorrero.eu.screens.referral;

import eu.lorrero.eu.api.API;
import eu.lorrero.eu.models.Referral;
import eu.lorrero.eu.utils.LangUtil;
import eu.lorrero.eu.utils.StorageHelper;

import java.util.Objects;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Loads the user's referral code and hands it to the attached ReferralDialog.
 */
public class ReferralManager {

    private final API api;
    private final StorageHelper storageHelper;
    /**
     * Set only between onAttach and onStop; while null, responses are discarded.
     */
    private ReferralDialog referralDialog;

    @Inject
    public ReferralManager(API api, StorageHelper storageHelper) {
        this.api = api;
        this.storageHelper = storageHelper;
    }

    public void onAttach(ReferralDialog referralDialog) {
        this.referralDialog = referralDialog;
    }

    public void onStop() {
        referralDialog = null;
    }

    void getReferral(String deviceId) {
        api.getReferral(LangUtil.getLang(storageHelper), deviceId).enqueue(new Callback<Referral>() {
            @Override
            public void onResponse(Call<Referral> call, Response<Referral> response) {
                // A non-2xx response, or an answer that arrives after the dialog has detached, is
                // ignored.
                if (response.isSuccessful() && referralDialog != null)
                    referralDialog.setReferral(Objects.requireNonNull(response.body()));
            }

            @Override
            public void onFailure(Call<Referral> call, Throwable t) {
                // Failures are only logged. The dialog then keeps sharing disabled and asks again
                // on its next resume.
                Timber.d("Quick Referral Manager %s", t.getLocalizedMessage());
            }
        });
    }
}
