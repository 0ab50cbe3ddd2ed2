/*
 * Sets the one injected field of WebViewActivity, storageHelperWorkAround, by asking its provider
 * each time injectMembers runs. create and the constructor only keep the provider.
 */
package eu.lorrero.eu.screens.payment.blik;

import dagger.MembersInjector;

import eu.lorrero.eu.utils.StorageHelperWorkAround;

import javax.inject.Provider;

public final class WebViewActivity_MembersInjector implements MembersInjector<WebViewActivity> {
  private final Provider<StorageHelperWorkAround> storageHelperWorkAroundProvider;

  public WebViewActivity_MembersInjector(Provider<StorageHelperWorkAround> storageHelperWorkAroundProvider) {
    this.storageHelperWorkAroundProvider = storageHelperWorkAroundProvider;
  }

  public static MembersInjector<WebViewActivity> create(Provider<StorageHelperWorkAround> storageHelperWorkAroundProvider) {
    return new WebViewActivity_MembersInjector(storageHelperWorkAroundProvider);
  }

  @Override
  public void injectMembers(WebViewActivity instance) {
    // One provider get() per injection call.
    injectStorageHelperWorkAround(instance, storageHelperWorkAroundProvider.get());
  }

  public static void injectStorageHelperWorkAround(WebViewActivity instance, StorageHelperWorkAround storageHelperWorkAround) {
    instance.storageHelperWorkAround = storageHelperWorkAround;
  }
}
