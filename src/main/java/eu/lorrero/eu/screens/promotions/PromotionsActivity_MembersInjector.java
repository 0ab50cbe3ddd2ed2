/*
 * Sets a PromotionsActivity's three injected fields from Dagger providers. injectMembers takes one
 * value from each provider and passes it to a static setter that writes the activity's field
 * directly, so those fields must be visible in this package.
 */
package eu.lorrero.eu.screens.promotions;

import dagger.MembersInjector;

import eu.lorrero.eu.appservices.ImagesCache;
import eu.lorrero.eu.utils.StorageHelper;

import javax.inject.Provider;

public final class PromotionsActivity_MembersInjector implements MembersInjector<PromotionsActivity> {
  private final Provider<PromotionsManager> promotionsManagerProvider;

  private final Provider<StorageHelper> storageHelperProvider;

  private final Provider<ImagesCache> cacheProvider;

  public PromotionsActivity_MembersInjector(Provider<PromotionsManager> promotionsManagerProvider,
      Provider<StorageHelper> storageHelperProvider, Provider<ImagesCache> cacheProvider) {
    this.promotionsManagerProvider = promotionsManagerProvider;
    this.storageHelperProvider = storageHelperProvider;
    this.cacheProvider = cacheProvider;
  }

  public static MembersInjector<PromotionsActivity> create(
      Provider<PromotionsManager> promotionsManagerProvider,
      Provider<StorageHelper> storageHelperProvider, Provider<ImagesCache> cacheProvider) {
    return new PromotionsActivity_MembersInjector(promotionsManagerProvider, storageHelperProvider, cacheProvider);
  }

  @Override
  public void injectMembers(PromotionsActivity instance) {
    // Each provider is asked on every call, so whether the instance is new or shared depends on
    // its binding. The order is manager, storage helper, cache.
    injectPromotionsManager(instance, promotionsManagerProvider.get());
    injectStorageHelper(instance, storageHelperProvider.get());
    injectCache(instance, cacheProvider.get());
  }

  public static void injectPromotionsManager(PromotionsActivity instance,
      PromotionsManager promotionsManager) {
    instance.promotionsManager = promotionsManager;
  }

  public static void injectStorageHelper(PromotionsActivity instance,
      StorageHelper storageHelper) {
    instance.storageHelper = storageHelper;
  }

  /**
   * The static setters can set one field alone, for example to give an activity a different cache.
   */
  public static void injectCache(PromotionsActivity instance, ImagesCache cache) {
    instance.cache = cache;
  }
}
