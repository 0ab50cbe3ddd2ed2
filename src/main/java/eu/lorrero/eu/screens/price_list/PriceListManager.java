package eu.lorrero.eu.screens.price_list;

import eu.lorrero.eu.api.API;
import eu.lorrero.eu.appservices.PricingCache;
import eu.lorrero.eu.models.PriceList;
import eu.lorrero.eu.utils.LangUtil;
import eu.lorrero.eu.utils.StorageHelper;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Loads the price list once and serves it from PricingCache after that. One instance is shared
 * by the map and the price list screen.
 */
@Singleton
public class PriceListManager {

    public interface OnPriceListLoaded {
        void onPriceListLoaded(PriceList priceList);
    }

    private final API api;
    private final StorageHelper storageHelper;
    private final PricingCache pricingCache;

    @Inject
    public PriceListManager(API api, StorageHelper storageHelper, PricingCache pricingCache) {
        this.api = api;
        this.storageHelper = storageHelper;
        this.pricingCache = pricingCache;
    }

    /**
     * Hands the price list to the callback: at once when it is cached, otherwise once the backend
     * has answered. A failed request is only logged and the callback does not run.
     */
    public void getPriceList(String deviceId, OnPriceListLoaded callback) {
        if (pricingCache.getPriceList() != null) {
            callback.onPriceListLoaded(pricingCache.getPriceList());
            return;
        }

        api.getPriceList(LangUtil.getLang(storageHelper), deviceId).enqueue(new Callback<PriceList>() {
            @Override
            public void onResponse(Call<PriceList> call, Response<PriceList> response) {
                if (response.isSuccessful() && response.body() != null) {
                    pricingCache.setPriceList(response.body());
                    callback.onPriceListLoaded(response.body());
                }
            }

            @Override
            public void onFailure(Call<PriceList> call, Throwable t) {
                Timber.d("Quick price list Manager %s", t.getLocalizedMessage());
            }
        });
    }

    public static String getStartPrice(PriceList priceList) {
        return priceList.getStartPrice();
    }

    public static String getPricePerMinute(PriceList priceList) {
        return priceList.getPricePerMinute();
    }
}
