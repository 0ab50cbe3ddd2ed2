/*
 * Fills a ProfileDialog's three dependency fields from Dagger providers. injectMembers takes one
 * value from each provider and passes it to a static setter that assigns the dialog's field
 * directly. The static setters can also be called alone to set a single field. Because they write
 * the fields without going through the dialog, those fields must stay reachable from this package.
 */
package eu.lorrero.eu.screens.profile;

import dagger.MembersInjector;

import eu.lorrero.eu.utils.BitmapHelper;
import eu.lorrero.eu.utils.StorageHelperWorkAround;

import javax.inject.Provider;

public final class ProfileDialog_MembersInjector implements MembersInjector<ProfileDialog> {
  private final Provider<ProfileManager> profileManagerProvider;

  private final Provider<StorageHelperWorkAround> storageHelperWorkAroundProvider;

  private final Provider<BitmapHelper> bitmapHelperProvider;

  public ProfileDialog_MembersInjector(Provider<ProfileManager> profileManagerProvider,
      Provider<StorageHelperWorkAround> storageHelperWorkAroundProvider,
      Provider<BitmapHelper> bitmapHelperProvider) {
    this.profileManagerProvider = profileManagerProvider;
    this.storageHelperWorkAroundProvider = storageHelperWorkAroundProvider;
    this.bitmapHelperProvider = bitmapHelperProvider;
  }

  public static MembersInjector<ProfileDialog> create(
      Provider<ProfileManager> profileManagerProvider,
      Provider<StorageHelperWorkAround> storageHelperWorkAroundProvider,
      Provider<BitmapHelper> bitmapHelperProvider) {
    return new ProfileDialog_MembersInjector(profileManagerProvider,
        storageHelperWorkAroundProvider, bitmapHelperProvider);
  }

  @Override
  public void injectMembers(ProfileDialog instance) {
    // Each call asks every provider again, so whether the dialog gets a shared or a new instance
    // depends on how that provider is bound. The fields are set in the order profile manager,
    // storage helper, bitmap helper.
    injectProfileManager(instance, profileManagerProvider.get());
    injectStorageHelperWorkAround(instance, storageHelperWorkAroundProvider.get());
    injectBitmapHelper(instance, bitmapHelperProvider.get());
  }

  public static void injectProfileManager(ProfileDialog instance,
      ProfileManager profileManager) {
    instance.profileManager = profileManager;
  }

  public static void injectStorageHelperWorkAround(ProfileDialog instance,
      StorageHelperWorkAround storageHelperWorkAround) {
    instance.storageHelperWorkAround = storageHelperWorkAround;
  }

  public static void injectBitmapHelper(ProfileDialog instance, BitmapHelper bitmapHelper) {
    instance.bitmapHelper = bitmapHelper;
  }
}
