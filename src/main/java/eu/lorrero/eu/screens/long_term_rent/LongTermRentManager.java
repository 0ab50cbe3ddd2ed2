/*
 * Loads subscription offers and creates new subscriptions through the API, sending the language
 * read from StorageHelper, and passes successful bodies to the attached LongTermRentActivity.
 * onAttach sets the activity and onStop clears it, so a response that arrives while no activity is
 * attached is dropped. Failures are only logged.
 */
package eu.lorrero.eu.screens.long_term_rent;

import eu.lorrero.eu.api.API;
import eu.lorrero.eu.models.NewSubscription;
import eu.lorrero.eu.models.Subscriptions;
import eu.lorrero.eu.utils.LangUtil;
import eu.lorrero.eu.utils.StorageHelper;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class LongTermRentManager {

    /**
     * Null before onAttach and after onStop; each callback checks it before use.
     */
    private LongTermRentActivity longTermRentActivity;

    private final API api;
    private final StorageHelper storageHelper;

    @Inject
    public LongTermRentManager(API api, StorageHelper storageHelper) {
        this.api = api;
        this.storageHelper = storageHelper;
    }


    void onAttach(LongTermRentActivity longTermRentActivity) {
        this.longTermRentActivity = longTermRentActivity;
    }

    void onStop() {
        longTermRentActivity = null;
    }

    public void getSubscriptions(String type) {
        // Retrofit's enqueue runs the request in the background and, on Android, delivers the
        // callbacks on the main thread, the same thread on which onAttach and onStop change the
        // activity field.
        api.getSubscriptions(LangUtil.getLang(storageHelper), type).enqueue(new Callback<Subscriptions>() {
            @Override
            public void onResponse(Call<Subscriptions> call, Response<Subscriptions> response) {
                // A response that is not successful is neither delivered nor logged; only
                // onFailure, which handles network or conversion errors, writes a log entry.
                if (response.isSuccessful() && longTermRentActivity != null)
                    longTermRentActivity.setSubscriptions(response.body());
            }

            @Override
            public void onFailure(Call<Subscriptions> call, Throwable t) {
                Timber.e("LongTermRentManager - getSubscriptions error %s", t.getLocalizedMessage());
            }
        });
    }

    public void subscribe(int subscriptionId, String mobilePayToken) {
        api.subscribe(LangUtil.getLang(storageHelper), subscriptionId, mobilePayToken).enqueue(new Callback<NewSubscription>() {
            @Override
            public void onResponse(Call<NewSubscription> call, Response<NewSubscription> response) {
                // Same rule as getSubscriptions: the body goes to the activity only for a
                // successful response while an activity is attached.
                if (response.isSuccessful() && longTermRentActivity != null)
                    longTermRentActivity.newSubscriptionResponse(response.body());
            }

            @Override
            public void onFailure(Call<NewSubscription> call, Throwable t) {
                Timber.e("LongTermRentManager - subscribe error %s", t.getLocalizedMessage());
            }
        });
    }
}
