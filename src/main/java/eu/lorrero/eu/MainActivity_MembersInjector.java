/*
 * Dagger members injector that sets MainActivity's storageHelper and api fields, taking each value
 * from its provider when injectMembers runs.
 */
package eu.lorrero.eu;

import dagger.MembersInjector;

import eu.lorrero.eu.api.API;
import eu.lorrero.eu.utils.StorageHelper;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<StorageHelper> storageHelperProvider;

  private final Provider<API> apiProvider;

  public MainActivity_MembersInjector(Provider<StorageHelper> storageHelperProvider, Provider<API> apiProvider) {
    this.storageHelperProvider = storageHelperProvider;
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<MainActivity> create(Provider<StorageHelper> storageHelperProvider, Provider<API> apiProvider) {
    return new MainActivity_MembersInjector(storageHelperProvider, apiProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Calls get() on both providers every time; whether that yields a shared or a new object
    // depends on the provider passed in.
    injectStorageHelper(instance, storageHelperProvider.get());
    injectApi(instance, apiProvider.get());
  }

  /**
   * Static so a caller that already holds a StorageHelper can set the field without going through
   * a provider; injectApi works the same way.
   */
  public static void injectStorageHelper(MainActivity instance, StorageHelper storageHelper) {
    instance.storageHelper = storageHelper;
  }

  public static void injectApi(MainActivity instance, API api) {
    instance.api = api;
  }
}
