/*
 * Requests the FAQ in the stored language for a device id and passes a successful body to the
 * FaqActivity attached through onAttach. onStop detaches it, so a response arriving afterwards is
 * dropped. Failures are only logged and leave the activity untouched.
 */
package eu.lorrero.eu.screens.faq;

import eu.lorrero.eu.api.API;
import eu.lorrero.eu.models.Faq;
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
 * Loads the FAQ through the API and hands it to the attached activity.
 */
public class FaqManager {

    private final API api;
    private final StorageHelper storageHelper;
    /**
     * Set only between onAttach and onStop; while null, responses are discarded.
     */
    private FaqActivity faqActivity;

    @Inject
    public FaqManager(API api, StorageHelper storageHelper) {
        this.api = api;
        this.storageHelper = storageHelper;
    }

    public void onAttach(FaqActivity faqActivity) {
        this.faqActivity = faqActivity;
    }

    public void onStop() {
        faqActivity = null;
    }

    void getFaq(String deviceId) {
        api.getFaq(LangUtil.getLang(storageHelper), deviceId).enqueue(new Callback<List<Faq>>() {
            @Override
            public void onResponse(Call<List<Faq>> call, Response<List<Faq>> response) {
                // A non-successful response is ignored just like a failure; a successful one must
                // carry a body, because requireNonNull throws on null.
                if (response.isSuccessful() && faqActivity != null)
                    faqActivity.setAdapterList(Objects.requireNonNull(response.body()));
            }

            @Override
            public void onFailure(Call<List<Faq>> call, Throwable t) {
                Timber.d("Quick Faq Manager %s", t.getLocalizedMessage());
            }
        });
    }
}
