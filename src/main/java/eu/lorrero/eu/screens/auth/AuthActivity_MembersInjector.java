/*
 * Dagger members injector for AuthActivity: injectMembers takes one instance from each provider
 * and writes it directly into the activity's authManager and storageHelper fields. Those fields
 * are therefore package-visible rather than private. The static inject methods set one field each
 * and can be used on their own.
 */
package eu.lorrero.eu.screens.auth;

import dagger.MembersInjector;

import eu.lorrero.eu.utils.StorageHelperWorkAround;

import javax.inject.Provider;

public final class AuthActivity_MembersInjector implements MembersInjector<AuthActivity> {
  private final Provider<AuthManager> authManagerProvider;

  private final Provider<StorageHelperWorkAround> storageHelperProvider;

  public AuthActivity_MembersInjector(Provider<AuthManager> authManagerProvider,
      Provider<StorageHelperWorkAround> storageHelperProvider) {
    this.authManagerProvider = authManagerProvider;
    this.storageHelperProvider = storageHelperProvider;
  }

  public static MembersInjector<AuthActivity> create(Provider<AuthManager> authManagerProvider,
      Provider<StorageHelperWorkAround> storageHelperProvider) {
    return new AuthActivity_MembersInjector(authManagerProvider, storageHelperProvider);
  }

  @Override
  public void injectMembers(AuthActivity instance) {
    // Each call asks its provider for an instance, so whether the instance is shared depends on
    // how the provider is scoped.
    injectAuthManager(instance, authManagerProvider.get());
    injectStorageHelper(instance, storageHelperProvider.get());
  }

  public static void injectAuthManager(AuthActivity instance, AuthManager authManager) {
    instance.authManager = authManager;
  }

  public static void injectStorageHelper(AuthActivity instance,
      StorageHelperWorkAround storageHelper) {
    instance.storageHelper = storageHelper;
  }
}
