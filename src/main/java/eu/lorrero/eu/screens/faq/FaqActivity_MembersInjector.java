/*
 * Fills FaqActivity's two @Inject fields from Dagger providers. injectMembers takes one instance
 * from each provider on every call and assigns it straight to the package-visible field. The
 * static helpers let either field be set on its own.
 */
package eu.lorrero.eu.screens.faq;

import dagger.MembersInjector;

import eu.lorrero.eu.utils.StorageHelper;

import javax.inject.Provider;

public final class FaqActivity_MembersInjector implements MembersInjector<FaqActivity> {
  private final Provider<FaqManager> faqManagerProvider;

  private final Provider<StorageHelper> storageHelperProvider;

  public FaqActivity_MembersInjector(Provider<FaqManager> faqManagerProvider,
      Provider<StorageHelper> storageHelperProvider) {
    this.faqManagerProvider = faqManagerProvider;
    this.storageHelperProvider = storageHelperProvider;
  }

  public static MembersInjector<FaqActivity> create(Provider<FaqManager> faqManagerProvider,
      Provider<StorageHelper> storageHelperProvider) {
    return new FaqActivity_MembersInjector(faqManagerProvider, storageHelperProvider);
  }

  @Override
  public void injectMembers(FaqActivity instance) {
    // faqManager is set before storageHelper. Both fields must be filled before FaqActivity reads
    // storageHelper in onCreate.
    injectFaqManager(instance, faqManagerProvider.get());
    injectStorageHelper(instance, storageHelperProvider.get());
  }

  public static void injectFaqManager(FaqActivity instance, FaqManager faqManager) {
    instance.faqManager = faqManager;
  }

  public static void injectStorageHelper(FaqActivity instance, StorageHelper storageHelper) {
    instance.storageHelper = storageHelper;
  }
}
