/*
 * Gives a HelpActivity its StorageHelper: injectMembers takes one from the provider on each call
 * and passes it to injectStorageHelper, which writes it straight into the activity's field.
 */
package eu.lorrero.eu.screens.help;

import dagger.MembersInjector;

import eu.lorrero.eu.utils.StorageHelper;

import javax.inject.Provider;

public final class HelpActivity_MembersInjector implements MembersInjector<HelpActivity> {
  private final Provider<StorageHelper> storageHelperProvider;

  public HelpActivity_MembersInjector(Provider<StorageHelper> storageHelperProvider) {
    this.storageHelperProvider = storageHelperProvider;
  }

  public static MembersInjector<HelpActivity> create(Provider<StorageHelper> storageHelperProvider) {
    return new HelpActivity_MembersInjector(storageHelperProvider);
  }

  @Override
  public void injectMembers(HelpActivity instance) {
    injectStorageHelper(instance, storageHelperProvider.get());
  }

  /**
   * Static, so callers can set the field with a value of their own; a later call overwrites it.
   */
  public static void injectStorageHelper(HelpActivity instance, StorageHelper storageHelper) {
    instance.storageHelper = storageHelper;
  }
}
