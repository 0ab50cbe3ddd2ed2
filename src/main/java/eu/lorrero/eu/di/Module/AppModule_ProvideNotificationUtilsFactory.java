/*
 * Builds NotificationUtils for Dagger. On each get() call, it first resolves a
 * StorageHelperWorkAround from its provider, then passes it to AppModule.provideNotificationUtils.
 * A null result is rejected with a NullPointerException.
 */
package eu.lorrero.eu.di.Module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import eu.lorrero.eu.utils.NotificationUtils;
import eu.lorrero.eu.utils.StorageHelperWorkAround;

import javax.inject.Provider;

public final class AppModule_ProvideNotificationUtilsFactory implements Factory<NotificationUtils> {
  private final AppModule module;

  /**
   * Held as a provider and resolved only inside get(), so whether the same helper is reused
   * depends on how that provider is bound.
   */
  private final Provider<StorageHelperWorkAround> storageHelperProvider;

  public AppModule_ProvideNotificationUtilsFactory(AppModule module, Provider<StorageHelperWorkAround> storageHelperProvider) {
    this.module = module;
    this.storageHelperProvider = storageHelperProvider;
  }

  @Override
  public NotificationUtils get() {
    return provideNotificationUtils(module, storageHelperProvider.get());
  }

  public static AppModule_ProvideNotificationUtilsFactory create(AppModule module, Provider<StorageHelperWorkAround> storageHelperProvider) {
    return new AppModule_ProvideNotificationUtilsFactory(module, storageHelperProvider);
  }

  /**
   * Static path for callers that already hold a helper. If the module returns null, this throws
   * rather than returning null.
   */
  public static NotificationUtils provideNotificationUtils(AppModule instance, StorageHelperWorkAround storageHelper) {
    return Preconditions.checkNotNull(instance.provideNotificationUtils(storageHelper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
