/*
 * Fills TutorialActivity's three @Inject fields from Dagger providers. create wraps the providers
 * in an injector. injectMembers takes one instance from each provider and assigns it through the
 * matching static setter, which writes the field directly. The static setters can also be called
 * on their own to set a single field.
 */
package eu.lorrero.eu.screens.tutorial;

import dagger.MembersInjector;

import eu.lorrero.eu.appservices.ImagesCache;
import eu.lorrero.eu.utils.StorageHelper;

import javax.inject.Provider;

public final class TutorialActivity_MembersInjector implements MembersInjector<TutorialActivity> {
  private final Provider<TutorialManager> tutorialManagerProvider;

  private final Provider<StorageHelper> storageHelperProvider;

  private final Provider<ImagesCache> cacheProvider;

  public TutorialActivity_MembersInjector(Provider<TutorialManager> tutorialManagerProvider,
      Provider<StorageHelper> storageHelperProvider, Provider<ImagesCache> cacheProvider) {
    this.tutorialManagerProvider = tutorialManagerProvider;
    this.storageHelperProvider = storageHelperProvider;
    this.cacheProvider = cacheProvider;
  }

  public static MembersInjector<TutorialActivity> create(
      Provider<TutorialManager> tutorialManagerProvider,
      Provider<StorageHelper> storageHelperProvider, Provider<ImagesCache> cacheProvider) {
    return new TutorialActivity_MembersInjector(
        tutorialManagerProvider, storageHelperProvider, cacheProvider);
  }

  @Override
  public void injectMembers(TutorialActivity instance) {
    // Each call asks every provider again, so whether the same object comes back depends on how
    // that provider is bound.
    injectTutorialManager(instance, tutorialManagerProvider.get());
    injectStorageHelper(instance, storageHelperProvider.get());
    injectCache(instance, cacheProvider.get());
  }

  public static void injectTutorialManager(
      TutorialActivity instance, TutorialManager tutorialManager) {
    // The field is assigned directly, so the injected fields in TutorialActivity cannot be
    // private.
    instance.tutorialManager = tutorialManager;
  }

  public static void injectStorageHelper(
      TutorialActivity instance, StorageHelper storageHelper) {
    instance.storageHelper = storageHelper;
  }

  public static void injectCache(TutorialActivity instance, ImagesCache cache) {
    instance.cache = cache;
  }
}
