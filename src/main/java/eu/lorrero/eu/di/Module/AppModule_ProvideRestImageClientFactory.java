/*
 * Produces the Retrofit client used for images. get() pulls a Context and then a
 * StorageHelperWorkAround from their providers and passes both to
 * AppModule.provideRestImageClient. It yields the same type, Retrofit, as
 * AppModule_ProvideRetrofitFactory. The two differ only in which AppModule method they call.
 */
package eu.lorrero.eu.di.Module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import eu.lorrero.eu.utils.StorageHelperWorkAround;
import retrofit2.Retrofit;

import javax.inject.Provider;

public final class AppModule_ProvideRestImageClientFactory implements Factory<Retrofit> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<StorageHelperWorkAround> storageHelperProvider;

  /**
   * Stores providers, not values, so neither the context nor the helper is resolved until get()
   * runs.
   */
  public AppModule_ProvideRestImageClientFactory(AppModule module, Provider<Context> contextProvider, Provider<StorageHelperWorkAround> storageHelperProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.storageHelperProvider = storageHelperProvider;
  }

  @Override
  public Retrofit get() {
    return provideRestImageClient(module, contextProvider.get(), storageHelperProvider.get());
  }

  public static AppModule_ProvideRestImageClientFactory create(AppModule module, Provider<Context> contextProvider, Provider<StorageHelperWorkAround> storageHelperProvider) {
    return new AppModule_ProvideRestImageClientFactory(module, contextProvider, storageHelperProvider);
  }

  /**
   * Static path for callers that already hold the context and helper. If the module returns null,
   * this throws a NullPointerException instead of returning.
   */
  public static Retrofit provideRestImageClient(AppModule instance, Context context, StorageHelperWorkAround storageHelper) {
    return Preconditions.checkNotNull(instance.provideRestImageClient(context, storageHelper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
