/*
 * Fills the activity's api and storageHelper fields from the two providers given at construction.
 * Each injectMembers call asks both providers for a value again, api first. The static helpers
 * write the fields directly, which works because the fields are package-private and this class is
 * in the activity's package.
 */
package eu.lorrero.eu.screens.zones_tutorial;

import dagger.MembersInjector;

import eu.lorrero.eu.api.API;
import eu.lorrero.eu.utils.StorageHelper;

import javax.inject.Provider;

public final class ZonesTutorialActivity_MembersInjector implements MembersInjector<ZonesTutorialActivity> {
  private final Provider<API> apiProvider;

  private final Provider<StorageHelper> storageHelperProvider;

  public ZonesTutorialActivity_MembersInjector(Provider<API> apiProvider,
      Provider<StorageHelper> storageHelperProvider) {
    this.apiProvider = apiProvider;
    this.storageHelperProvider = storageHelperProvider;
  }

  public static MembersInjector<ZonesTutorialActivity> create(Provider<API> apiProvider,
      Provider<StorageHelper> storageHelperProvider) {
    return new ZonesTutorialActivity_MembersInjector(apiProvider, storageHelperProvider);
  }

  @Override
  public void injectMembers(ZonesTutorialActivity instance) {
    injectApi(instance, apiProvider.get());
    injectStorageHelper(instance, storageHelperProvider.get());
  }

  /**
   * Can also be called on its own to set only this field, without going through the providers.
   */
  public static void injectApi(ZonesTutorialActivity instance, API api) {
    instance.api = api;
  }

  public static void injectStorageHelper(ZonesTutorialActivity instance,
      StorageHelper storageHelper) {
    instance.storageHelper = storageHelper;
  }
}
