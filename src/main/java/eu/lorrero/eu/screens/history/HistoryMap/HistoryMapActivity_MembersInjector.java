/*
 * Fills HistoryMapActivity's two @Inject fields from Dagger providers. injectMembers takes one
 * value from each provider per call, HistoryMapManager first and then StorageHelper. It stores
 * them through static setters, which assign the fields directly because those fields are
 * package-visible and in the same package.
 */
package eu.lorrero.eu.screens.history.HistoryMap;

import dagger.MembersInjector;

import eu.lorrero.eu.utils.StorageHelper;

import javax.inject.Provider;

public final class HistoryMapActivity_MembersInjector implements MembersInjector<HistoryMapActivity> {
  private final Provider<HistoryMapManager> historyMapManagerProvider;

  private final Provider<StorageHelper> storageHelperProvider;

  /**
   * The providers are held rather than values, so each injection asks them again; whether that
   * gives a shared or a new instance depends on how each provider is bound.
   */
  public HistoryMapActivity_MembersInjector(Provider<HistoryMapManager> historyMapManagerProvider, Provider<StorageHelper> storageHelperProvider) {
    this.historyMapManagerProvider = historyMapManagerProvider;
    this.storageHelperProvider = storageHelperProvider;
  }

  public static MembersInjector<HistoryMapActivity> create(Provider<HistoryMapManager> historyMapManagerProvider, Provider<StorageHelper> storageHelperProvider) {
    return new HistoryMapActivity_MembersInjector(historyMapManagerProvider, storageHelperProvider);
  }

  @Override
  public void injectMembers(HistoryMapActivity instance) {
    injectHistoryMapManager(instance, historyMapManagerProvider.get());
    injectStorageHelper(instance, storageHelperProvider.get());
  }

  public static void injectHistoryMapManager(HistoryMapActivity instance, HistoryMapManager historyMapManager) {
    instance.historyMapManager = historyMapManager;
  }

  public static void injectStorageHelper(HistoryMapActivity instance, StorageHelper storageHelper) {
    instance.storageHelper = storageHelper;
  }
}
