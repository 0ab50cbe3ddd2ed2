/*
 * Sets SplashScreen's two injected fields, splashManager first and then storageHelperWorkAround,
 * each from its own provider with one get per injectMembers call. SplashScreen injects in onCreate
 * and reads storageHelperWorkAround immediately for the locale, and onResume later uses
 * splashManager, so both must be set by this call. The static setters can also fill either field
 * alone.
 */
package eu.lorrero.eu.screens.splash;

import dagger.MembersInjector;

import eu.lorrero.eu.utils.StorageHelperWorkAround;

import javax.inject.Provider;

public final class SplashScreen_MembersInjector implements MembersInjector<SplashScreen> {
  private final Provider<SplashManager> splashManagerProvider;

  private final Provider<StorageHelperWorkAround> storageHelperWorkAroundProvider;

  public SplashScreen_MembersInjector(Provider<SplashManager> splashManagerProvider, Provider<StorageHelperWorkAround> storageHelperWorkAroundProvider) {
    this.splashManagerProvider = splashManagerProvider;
    this.storageHelperWorkAroundProvider = storageHelperWorkAroundProvider;
  }

  public static MembersInjector<SplashScreen> create(Provider<SplashManager> splashManagerProvider, Provider<StorageHelperWorkAround> storageHelperWorkAroundProvider) {
    return new SplashScreen_MembersInjector(splashManagerProvider, storageHelperWorkAroundProvider);
  }

  @Override
  public void injectMembers(SplashScreen instance) {
    injectSplashManager(instance, splashManagerProvider.get());
    injectStorageHelperWorkAround(instance, storageHelperWorkAroundProvider.get());
  }

  public static void injectSplashManager(SplashScreen instance, SplashManager splashManager) {
    instance.splashManager = splashManager;
  }

  public static void injectStorageHelperWorkAround(SplashScreen instance, StorageHelperWorkAround storageHelperWorkAround) {
    instance.storageHelperWorkAround = storageHelperWorkAround;
  }
}
