/*
 * Sets ScannerActivity's storageHelper field from the provider, one get per injectMembers call.
 * ScannerActivity injects at the start of onCreate because it applies the stored locale with this
 * field before super.onCreate builds the scanner layout.
 */
package eu.lorrero.eu.screens.scanner;

import dagger.MembersInjector;

import eu.lorrero.eu.utils.StorageHelper;

import javax.inject.Provider;

public final class ScannerActivity_MembersInjector implements MembersInjector<ScannerActivity> {
  private final Provider<StorageHelper> storageHelperProvider;

  public ScannerActivity_MembersInjector(Provider<StorageHelper> storageHelperProvider) {
    this.storageHelperProvider = storageHelperProvider;
  }

  public static MembersInjector<ScannerActivity> create(Provider<StorageHelper> storageHelperProvider) {
    return new ScannerActivity_MembersInjector(storageHelperProvider);
  }

  @Override
  public void injectMembers(ScannerActivity instance) {
    injectStorageHelper(instance, storageHelperProvider.get());
  }

  public static void injectStorageHelper(ScannerActivity instance, StorageHelper storageHelper) {
    instance.storageHelper = storageHelper;
  }
}
