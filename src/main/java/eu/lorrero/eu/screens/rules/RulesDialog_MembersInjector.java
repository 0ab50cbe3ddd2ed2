/*
 * Sets RulesDialog's storageHelper field from the provider, one get per injectMembers call.
 * RulesDialog injects in onViewCreated, right before it reads the language from this field, so
 * injection must stay ahead of the WebView setup.
 */
package eu.lorrero.eu.screens.rules;

import dagger.MembersInjector;

import eu.lorrero.eu.utils.StorageHelper;

import javax.inject.Provider;

public final class RulesDialog_MembersInjector implements MembersInjector<RulesDialog> {
  private final Provider<StorageHelper> storageHelperProvider;

  public RulesDialog_MembersInjector(Provider<StorageHelper> storageHelperProvider) {
    this.storageHelperProvider = storageHelperProvider;
  }

  public static MembersInjector<RulesDialog> create(Provider<StorageHelper> storageHelperProvider) {
    return new RulesDialog_MembersInjector(storageHelperProvider);
  }

  @Override
  public void injectMembers(RulesDialog instance) {
    injectStorageHelper(instance, storageHelperProvider.get());
  }

  public static void injectStorageHelper(RulesDialog instance, StorageHelper storageHelper) {
    instance.storageHelper = storageHelper;
  }
}
