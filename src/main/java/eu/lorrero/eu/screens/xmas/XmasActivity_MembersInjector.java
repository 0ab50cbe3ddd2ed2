/*
 * Fills XmasActivity's two injected fields. injectMembers takes one value from each provider,
 * manager first and then storage helper, and writes each straight into the activity's field, so
 * those fields must stay non-private.
 */
package eu.lorrero.eu.screens.xmas;

import dagger.MembersInjector;

import eu.lorrero.eu.utils.StorageHelper;

import javax.inject.Provider;

public final class XmasActivity_MembersInjector implements MembersInjector<XmasActivity> {
  private final Provider<XmasManager> xmasManagerProvider;

  private final Provider<StorageHelper> storageHelperProvider;

  public XmasActivity_MembersInjector(Provider<XmasManager> xmasManagerProvider,
      Provider<StorageHelper> storageHelperProvider) {
    this.xmasManagerProvider = xmasManagerProvider;
    this.storageHelperProvider = storageHelperProvider;
  }

  public static MembersInjector<XmasActivity> create(
      Provider<XmasManager> xmasManagerProvider, Provider<StorageHelper> storageHelperProvider) {
    return new XmasActivity_MembersInjector(xmasManagerProvider, storageHelperProvider);
  }

  @Override
  public void injectMembers(XmasActivity instance) {
    injectXmasManager(instance, xmasManagerProvider.get());
    injectStorageHelper(instance, storageHelperProvider.get());
  }

  /**
   * Static, so a caller that already holds an XmasManager can set the field without going through
   * the providers.
   */
  public static void injectXmasManager(XmasActivity instance, XmasManager xmasManager) {
    instance.xmasManager = xmasManager;
  }

  public static void injectStorageHelper(XmasActivity instance, StorageHelper storageHelper) {
    instance.storageHelper = storageHelper;
  }
}
