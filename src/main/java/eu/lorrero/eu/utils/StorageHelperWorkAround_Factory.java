/*
 * Dagger Factory for StorageHelperWorkAround: get asks the StorageHelper provider for an instance
 * on every call and passes it to the constructor. No instance is kept here, so whether the helper
 * is shared depends on the provider.
 */
package eu.lorrero.eu.utils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StorageHelperWorkAround_Factory implements Factory<StorageHelperWorkAround> {
  private final Provider<StorageHelper> storageHelperProvider;

  public StorageHelperWorkAround_Factory(Provider<StorageHelper> storageHelperProvider) {
    this.storageHelperProvider = storageHelperProvider;
  }

  @Override
  public StorageHelperWorkAround get() {
    return newInstance(storageHelperProvider.get());
  }

  public static StorageHelperWorkAround_Factory create(Provider<StorageHelper> storageHelperProvider) {
    return new StorageHelperWorkAround_Factory(storageHelperProvider);
  }

  public static StorageHelperWorkAround newInstance(StorageHelper storageHelper) {
    return new StorageHelperWorkAround(storageHelper);
  }
}
