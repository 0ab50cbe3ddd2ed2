/*
 * Builds a PriceListManager from three providers. get() asks each provider for a value and passes
 * them to the constructor in the order api, storageHelper, pricingCache. newInstance does the same
 * with values already in hand. get() itself creates a new manager on every call.
 */
package eu.lorrero.eu.screens.price_list;

import dagger.internal.Factory;

import eu.lorrero.eu.api.API;
import eu.lorrero.eu.appservices.PricingCache;
import eu.lorrero.eu.utils.StorageHelper;

import javax.inject.Provider;

public final class PriceListManager_Factory implements Factory<PriceListManager> {
  private final Provider<API> apiProvider;

  private final Provider<StorageHelper> storageHelperProvider;

  private final Provider<PricingCache> pricingCacheProvider;

  public PriceListManager_Factory(Provider<API> apiProvider, Provider<StorageHelper> storageHelperProvider,
      Provider<PricingCache> pricingCacheProvider) {
    this.apiProvider = apiProvider;
    this.storageHelperProvider = storageHelperProvider;
    this.pricingCacheProvider = pricingCacheProvider;
  }

  @Override
  public PriceListManager get() {
    // Provider values are fetched in constructor order on every call.
    return newInstance(apiProvider.get(), storageHelperProvider.get(), pricingCacheProvider.get());
  }

  public static PriceListManager_Factory create(Provider<API> apiProvider, Provider<StorageHelper> storageHelperProvider,
      Provider<PricingCache> pricingCacheProvider) {
    return new PriceListManager_Factory(apiProvider, storageHelperProvider, pricingCacheProvider);
  }

  public static PriceListManager newInstance(API api, StorageHelper storageHelper, PricingCache pricingCache) {
    return new PriceListManager(api, storageHelper, pricingCache);
  }
}
