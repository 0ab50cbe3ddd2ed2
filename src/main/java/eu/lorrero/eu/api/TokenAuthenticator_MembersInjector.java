/*
 * Dagger members injector that sets TokenAuthenticator's apiManager and storageHelper fields;
 * TokenAuthenticator calls it through the component the first time authenticate finds apiManager
 * null.
 */
package eu.lorrero.eu.api;

import dagger.MembersInjector;

import eu.lorrero.eu.utils.StorageHelperWorkAround;

import javax.inject.Provider;

public final class TokenAuthenticator_MembersInjector implements MembersInjector<TokenAuthenticator> {
  private final Provider<APIManager> apiManagerProvider;

  private final Provider<StorageHelperWorkAround> storageHelperProvider;

  public TokenAuthenticator_MembersInjector(Provider<APIManager> apiManagerProvider, Provider<StorageHelperWorkAround> storageHelperProvider) {
    this.apiManagerProvider = apiManagerProvider;
    this.storageHelperProvider = storageHelperProvider;
  }

  public static MembersInjector<TokenAuthenticator> create(Provider<APIManager> apiManagerProvider, Provider<StorageHelperWorkAround> storageHelperProvider) {
    return new TokenAuthenticator_MembersInjector(apiManagerProvider, storageHelperProvider);
  }

  @Override
  public void injectMembers(TokenAuthenticator instance) {
    // apiManager is set before storageHelper; authenticate tests only apiManager, but it is
    // synchronized, so no caller reads storageHelper before both are assigned.
    injectApiManager(instance, apiManagerProvider.get());
    injectStorageHelper(instance, storageHelperProvider.get());
  }

  /**
   * Static so a caller holding an APIManager can assign the field without a provider.
   */
  public static void injectApiManager(TokenAuthenticator instance, APIManager apiManager) {
    instance.apiManager = apiManager;
  }

  public static void injectStorageHelper(TokenAuthenticator instance, StorageHelperWorkAround storageHelper) {
    instance.storageHelper = storageHelper;
  }
}
