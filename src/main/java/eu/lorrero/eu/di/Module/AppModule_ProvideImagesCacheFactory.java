/*
 * Supplies ImagesCache objects to Dagger by calling AppModule.provideImagesCache on the held
 * module and refusing a null result.
 */
package eu.lorrero.eu.di.Module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import eu.lorrero.eu.appservices.ImagesCache;

public final class AppModule_ProvideImagesCacheFactory implements Factory<ImagesCache> {
  private final AppModule module;

  public AppModule_ProvideImagesCacheFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ImagesCache get() {
    return provideImagesCache(module);
  }

  public static AppModule_ProvideImagesCacheFactory create(AppModule module) {
    return new AppModule_ProvideImagesCacheFactory(module);
  }

  /**
   * Static, so a caller can get the cache without building a factory. If the module returns null,
   * Preconditions.checkNotNull throws a NullPointerException with the message below instead of
   * returning null.
   */
  public static ImagesCache provideImagesCache(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideImagesCache(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
