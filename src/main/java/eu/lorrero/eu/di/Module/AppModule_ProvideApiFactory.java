/*
 * Dagger factory that yields an API by taking a Retrofit from its provider and calling
 * AppModule.provideApi, which creates the proxy. Nothing is cached here; the static provideApi
 * rejects a null from the module with the given message.
 */
package eu.lorrero.eu.di.Module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import eu.lorrero.eu.api.API;
import retrofit2.Retrofit;

import javax.inject.Provider;

public final class AppModule_ProvideApiFactory implements Factory<API> {
  private final AppModule module;

  private final Provider<Retrofit> retrofitProvider;

  public AppModule_ProvideApiFactory(AppModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public API get() {
    return provideApi(module, retrofitProvider.get());
  }

  public static AppModule_ProvideApiFactory create(AppModule module, Provider<Retrofit> retrofitProvider) {
    return new AppModule_ProvideApiFactory(module, retrofitProvider);
  }

  /**
   * Static so a caller holding a Retrofit can use it without a provider.
   */
  public static API provideApi(AppModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
