/*
 * Fills the three @Inject fields of WalletActivity from Dagger providers. injectMembers takes a
 * value from each provider on every call and assigns it straight to the package-private field.
 * WalletActivity.onCreate triggers injection before it reads any of these fields.
 */
package eu.lorrero.eu.screens.payment.wallet;

import dagger.MembersInjector;

import eu.lorrero.eu.appservices.ImagesCache;
import eu.lorrero.eu.utils.StorageHelperWorkAround;

import javax.inject.Provider;

public final class WalletActivity_MembersInjector implements MembersInjector<WalletActivity> {
  private final Provider<StorageHelperWorkAround> storageHelperWorkAroundProvider;

  private final Provider<WalletManager> walletManagerProvider;

  private final Provider<ImagesCache> imagesCacheProvider;

  public WalletActivity_MembersInjector(
      Provider<StorageHelperWorkAround> storageHelperWorkAroundProvider,
      Provider<WalletManager> walletManagerProvider,
      Provider<ImagesCache> imagesCacheProvider) {
    this.storageHelperWorkAroundProvider = storageHelperWorkAroundProvider;
    this.walletManagerProvider = walletManagerProvider;
    this.imagesCacheProvider = imagesCacheProvider;
  }

  /**
   * Static factory that takes the same providers, in the same order, as the constructor.
   */
  public static MembersInjector<WalletActivity> create(
      Provider<StorageHelperWorkAround> storageHelperWorkAroundProvider,
      Provider<WalletManager> walletManagerProvider,
      Provider<ImagesCache> imagesCacheProvider) {
    return new WalletActivity_MembersInjector(storageHelperWorkAroundProvider, walletManagerProvider, imagesCacheProvider);
  }

  @Override
  public void injectMembers(WalletActivity instance) {
    // Assigns the storage helper, then the wallet manager, then the images cache; each field is
    // written once per call.
    injectStorageHelperWorkAround(instance, storageHelperWorkAroundProvider.get());
    injectWalletManager(instance, walletManagerProvider.get());
    injectImagesCache(instance, imagesCacheProvider.get());
  }

  public static void injectStorageHelperWorkAround(WalletActivity instance,
      StorageHelperWorkAround storageHelperWorkAround) {
    instance.storageHelperWorkAround = storageHelperWorkAround;
  }

  public static void injectWalletManager(WalletActivity instance, WalletManager walletManager) {
    instance.walletManager = walletManager;
  }

  public static void injectImagesCache(WalletActivity instance, ImagesCache imagesCache) {
    instance.imagesCache = imagesCache;
  }
}
