/*
 * Dagger factory that yields an ImageAPI by taking a Retrofit from its provider and calling
 * AppModule.provideImageApi, which creates the proxy. It caches nothing; a null from the module
 * fails with the given message.
 */
package eu.lorrero.eu.di.Module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import eu.lorrero.eu.api.ImageAPI;
import retrofit2.Retrofit;

import javax.inject.Provider;

public final class AppModule_ProvideImageApiFactory implements Factory<ImageAPI> {
  private final AppModule module;

  private final Provider<Retrofit> retrofitProvider;

  public AppModule_ProvideImageApiFactory(AppModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ImageAPI get() {
    return provideImageApi(module, retrofitProvider.get());
  }

  public static AppModule_ProvideImageApiFactory create(AppModule module, Provider<Retrofit> retrofitProvider) {
    return new AppModule_ProvideImageApiFactory(module, retrofitProvider);
  }

  /**
   * Static so a caller holding a Retrofit can use it without a provider; AppModule expects the
   * image client here.
   */
  public static ImageAPI provideImageApi(AppModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideImageApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
