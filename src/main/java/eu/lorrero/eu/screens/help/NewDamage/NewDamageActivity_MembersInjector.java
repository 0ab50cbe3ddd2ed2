/*
 * Fills the three injected fields of a NewDamageActivity. create wraps one Provider for each
 * dependency. injectMembers asks each Provider for a value and assigns it through the matching
 * static method, in this order: manager, bitmap helper, storage helper.
 */
package eu.lorrero.eu.screens.help.NewDamage;

import dagger.MembersInjector;

import eu.lorrero.eu.utils.BitmapHelper;
import eu.lorrero.eu.utils.StorageHelper;

import javax.inject.Provider;

public final class NewDamageActivity_MembersInjector implements MembersInjector<NewDamageActivity> {
  private final Provider<NewDamageManager> newDamageManagerProvider;

  private final Provider<BitmapHelper> bitmapHelperProvider;

  private final Provider<StorageHelper> storageHelperProvider;

  public NewDamageActivity_MembersInjector(Provider<NewDamageManager> newDamageManagerProvider,
      Provider<BitmapHelper> bitmapHelperProvider, Provider<StorageHelper> storageHelperProvider) {
    this.newDamageManagerProvider = newDamageManagerProvider;
    this.bitmapHelperProvider = bitmapHelperProvider;
    this.storageHelperProvider = storageHelperProvider;
  }

  public static MembersInjector<NewDamageActivity> create(
      Provider<NewDamageManager> newDamageManagerProvider,
      Provider<BitmapHelper> bitmapHelperProvider, Provider<StorageHelper> storageHelperProvider) {
    return new NewDamageActivity_MembersInjector(newDamageManagerProvider, bitmapHelperProvider,
        storageHelperProvider);
  }

  /**
   * Each call asks the providers again. Whether that returns new objects or shared ones depends on
   * how each Provider is scoped.
   */
  @Override
  public void injectMembers(NewDamageActivity instance) {
    injectNewDamageManager(instance, newDamageManagerProvider.get());
    injectBitmapHelper(instance, bitmapHelperProvider.get());
    injectStorageHelper(instance, storageHelperProvider.get());
  }

  /**
   * These static setters write the activity's package-visible fields directly, so they also work
   * without an injector instance.
   */
  public static void injectNewDamageManager(NewDamageActivity instance,
      NewDamageManager newDamageManager) {
    instance.newDamageManager = newDamageManager;
  }

  public static void injectBitmapHelper(NewDamageActivity instance, BitmapHelper bitmapHelper) {
    instance.bitmapHelper = bitmapHelper;
  }

  public static void injectStorageHelper(NewDamageActivity instance, StorageHelper storageHelper) {
    instance.storageHelper = storageHelper;
  }
}
