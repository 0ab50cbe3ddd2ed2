/*
 * Fills the two @Inject fields of HistoryActivity, asking a provider for each value at injection
 * time.
 */
package eu.lorrero.eu.screens.history;

import dagger.MembersInjector;

import eu.lorrero.eu.utils.StorageHelper;

import javax.inject.Provider;

public final class HistoryActivity_MembersInjector implements MembersInjector<HistoryActivity> {
  private final Provider<HistoryManager> historyManagerProvider;

  private final Provider<StorageHelper> storageHelperProvider;

  public HistoryActivity_MembersInjector(Provider<HistoryManager> historyManagerProvider,
      Provider<StorageHelper> storageHelperProvider) {
    this.historyManagerProvider = historyManagerProvider;
    this.storageHelperProvider = storageHelperProvider;
  }

  public static MembersInjector<HistoryActivity> create(
      Provider<HistoryManager> historyManagerProvider,
      Provider<StorageHelper> storageHelperProvider) {
    return new HistoryActivity_MembersInjector(historyManagerProvider, storageHelperProvider);
  }

  @Override
  public void injectMembers(HistoryActivity instance) {
    // Each injection calls get() on the providers, so whether the activity receives a shared or a
    // fresh HistoryManager depends on how that provider is scoped.
    injectHistoryManager(instance, historyManagerProvider.get());
    injectStorageHelper(instance, storageHelperProvider.get());
  }

  /**
   * These setters assign the fields directly, so the fields must stay non-private for this code to
   * compile.
   */
  public static void injectHistoryManager(HistoryActivity instance,
      HistoryManager historyManager) {
    instance.historyManager = historyManager;
  }

  public static void injectStorageHelper(HistoryActivity instance, StorageHelper storageHelper) {
    instance.storageHelper = storageHelper;
  }
}
