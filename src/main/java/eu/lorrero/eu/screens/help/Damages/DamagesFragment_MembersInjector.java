/*
 * Gives a DamagesFragment its two dependencies. On each call, injectMembers takes one
 * DamagesManager and one ImagesCache from their providers and writes them through the two static
 * setters, manager first.
 */
package eu.lorrero.eu.screens.help.Damages;

import dagger.MembersInjector;

import eu.lorrero.eu.appservices.ImagesCache;

import javax.inject.Provider;

public final class DamagesFragment_MembersInjector implements MembersInjector<DamagesFragment> {
  private final Provider<DamagesManager> damagesManagerProvider;

  private final Provider<ImagesCache> imagesCacheProvider;

  public DamagesFragment_MembersInjector(Provider<DamagesManager> damagesManagerProvider, Provider<ImagesCache> imagesCacheProvider) {
    this.damagesManagerProvider = damagesManagerProvider;
    this.imagesCacheProvider = imagesCacheProvider;
  }

  public static MembersInjector<DamagesFragment> create(Provider<DamagesManager> damagesManagerProvider, Provider<ImagesCache> imagesCacheProvider) {
    return new DamagesFragment_MembersInjector(damagesManagerProvider, imagesCacheProvider);
  }

  @Override
  public void injectMembers(DamagesFragment instance) {
    injectDamagesManager(instance, damagesManagerProvider.get());
    injectImagesCache(instance, imagesCacheProvider.get());
  }

  /**
   * Static, so the field can be set without building an injector; the value is written as given,
   * null included.
   */
  public static void injectDamagesManager(DamagesFragment instance, DamagesManager damagesManager) {
    instance.damagesManager = damagesManager;
  }

  /**
   * Same plain field write for the cache, and each call replaces the earlier one.
   */
  public static void injectImagesCache(DamagesFragment instance, ImagesCache imagesCache) {
    instance.imagesCache = imagesCache;
  }
}
