/*
 * Sends the user's language, the device id and the version to the backend's splash call, then
 * passes the answer to whichever SplashScreen is attached when it arrives. Call onAttach before
 * splashInit, and onStop when the screen stops, so that a late answer finds no screen. A
 * successful answer with a body goes to setSplashInit, any other answer to openAuth, and a network
 * failure is only logged.
 */
package eu.lorrero.eu.screens.splash;

import eu.lorrero.eu.api.API;
import eu.lorrero.eu.models.SplashInit;
import eu.lorrero.eu.utils.LangUtil;
import eu.lorrero.eu.utils.StorageHelperWorkAround;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Asks the backend how the app may start (SplashInit) and hands the answer to the attached
 * SplashScreen.
 */
public class SplashManager {

    private final API api;
    private final StorageHelperWorkAround storageHelperWorkAround;
    /**
     * Set by onAttach and cleared by onStop; the callback reads it only when the answer arrives.
     */
    private SplashScreen splashScreen;

    @Inject
    public SplashManager(API api, StorageHelperWorkAround storageHelperWorkAround) {
        this.api = api;
        this.storageHelperWorkAround = storageHelperWorkAround;
    }

    public void onAttach(SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }

    public void onStop() {
        splashScreen = null;
    }

    /**
     * A refused answer (a session the backend no longer knows) counts as not signed in.
     */
    void splashInit(String deviceId, String version) {
        api.splashInit(LangUtil.getLang(storageHelperWorkAround.getStorageHelper()), deviceId, version).enqueue(new Callback<SplashInit>() {
            @Override
            public void onResponse(Call<SplashInit> call, Response<SplashInit> response) {
                // The answer may come after onStop cleared the screen; without this check the
                // callback would call a method on null.
                if (splashScreen == null) return;
                if (response.isSuccessful() && response.body() != null)
                    splashScreen.setSplashInit(response.body());
                else
                    splashScreen.openAuth();
            }

            @Override
            public void onFailure(Call<SplashInit> call, Throwable t) {
                // The attached screen is not told of a failure.
                Timber.d("Quick Splash Manager %s", t.getLocalizedMessage());
            }
        });
    }
}
