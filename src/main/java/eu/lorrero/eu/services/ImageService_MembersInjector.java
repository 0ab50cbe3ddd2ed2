/*
 * Fills the three package-visible fields of an ImageService from Dagger providers. create and the
 * constructor only keep the providers. injectMembers asks each provider for a value on every call,
 * in the order bitmap helper, image API, storage helper, and hands the values to the static
 * setters, which can also set a single field on their own.
 */
package eu.lorrero.eu.services;

import dagger.MembersInjector;

import eu.lorrero.eu.api.ImageAPI;
import eu.lorrero.eu.utils.BitmapHelper;
import eu.lorrero.eu.utils.StorageHelper;

import javax.inject.Provider;

public final class ImageService_MembersInjector implements MembersInjector<ImageService> {
  private final Provider<BitmapHelper> bitmapHelperProvider;

  private final Provider<ImageAPI> imageAPIProvider;

  private final Provider<StorageHelper> storageHelperProvider;

  public ImageService_MembersInjector(Provider<BitmapHelper> bitmapHelperProvider,
      Provider<ImageAPI> imageAPIProvider, Provider<StorageHelper> storageHelperProvider) {
    this.bitmapHelperProvider = bitmapHelperProvider;
    this.imageAPIProvider = imageAPIProvider;
    this.storageHelperProvider = storageHelperProvider;
  }

  public static MembersInjector<ImageService> create(Provider<BitmapHelper> bitmapHelperProvider,
      Provider<ImageAPI> imageAPIProvider, Provider<StorageHelper> storageHelperProvider) {
    return new ImageService_MembersInjector(bitmapHelperProvider, imageAPIProvider, storageHelperProvider);
  }

  @Override
  public void injectMembers(ImageService instance) {
    // Values are taken at injection time, so whether services share instances depends on how each
    // provider is scoped.
    injectBitmapHelper(instance, bitmapHelperProvider.get());
    injectImageAPI(instance, imageAPIProvider.get());
    injectStorageHelper(instance, storageHelperProvider.get());
  }

  public static void injectBitmapHelper(ImageService instance, BitmapHelper bitmapHelper) {
    instance.bitmapHelper = bitmapHelper;
  }

  public static void injectImageAPI(ImageService instance, ImageAPI imageAPI) {
    instance.imageAPI = imageAPI;
  }

  public static void injectStorageHelper(ImageService instance, StorageHelper storageHelper) {
    instance.storageHelper = storageHelper;
  }
}
