/*
 * Supplies PricingCache to Dagger by calling AppModule.providePricingCache on the held module.
 * Each get() asks the module again, so whether the same cache comes back depends on the module.
 */
package eu.lorrero.eu.di.Module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import eu.lorrero.eu.appservices.PricingCache;

public final class AppModule_ProvidePricingCacheFactory implements Factory<PricingCache> {
  private final AppModule module;

  public AppModule_ProvidePricingCacheFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public PricingCache get() {
    return providePricingCache(module);
  }

  public static AppModule_ProvidePricingCacheFactory create(AppModule module) {
    return new AppModule_ProvidePricingCacheFactory(module);
  }

  /**
   * A null from the module ends in a NullPointerException rather than a null PricingCache.
   */
  public static PricingCache providePricingCache(AppModule instance) {
    return Preconditions.checkNotNull(instance.providePricingCache(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
