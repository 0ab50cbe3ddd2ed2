/*
 * Fills the priceListManager and storageHelper fields of PriceListActivity from providers, in that
 * order, each time injectMembers runs. The static inject methods set one field each, and create
 * only wraps the two providers in a new injector.
 */
package eu.lorrero.eu.screens.price_list;

import dagger.MembersInjector;

import eu.lorrero.eu.utils.StorageHelper;

import javax.inject.Provider;

public final class PriceListActivity_MembersInjector implements MembersInjector<PriceListActivity> {
  private final Provider<PriceListManager> priceListManagerProvider;

  private final Provider<StorageHelper> storageHelperProvider;

  public PriceListActivity_MembersInjector(Provider<PriceListManager> priceListManagerProvider, Provider<StorageHelper> storageHelperProvider) {
    this.priceListManagerProvider = priceListManagerProvider;
    this.storageHelperProvider = storageHelperProvider;
  }

  public static MembersInjector<PriceListActivity> create(Provider<PriceListManager> priceListManagerProvider, Provider<StorageHelper> storageHelperProvider) {
    return new PriceListActivity_MembersInjector(priceListManagerProvider, storageHelperProvider);
  }

  @Override
  public void injectMembers(PriceListActivity instance) {
    // The manager is assigned before the storage helper, though onCreate reads both only after
    // injection has finished.
    injectPriceListManager(instance, priceListManagerProvider.get());
    injectStorageHelper(instance, storageHelperProvider.get());
  }

  public static void injectPriceListManager(PriceListActivity instance, PriceListManager priceListManager) {
    instance.priceListManager = priceListManager;
  }

  public static void injectStorageHelper(PriceListActivity instance, StorageHelper storageHelper) {
    instance.storageHelper = storageHelper;
  }
}
