/*
 * Dagger factory that yields an APIManager by taking an API from its provider and calling
 * AppModule.provideAPIManager. It stores no result, so each get() calls the module again; the
 * static method throws with the given message if the module returns null.
 */
package eu.lorrero.eu.di.Module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import eu.lorrero.eu.api.API;
import eu.lorrero.eu.api.APIManager;

import javax.inject.Provider;

public final class AppModule_ProvideAPIManagerFactory implements Factory<APIManager> {
  private final AppModule module;

  private final Provider<API> apiProvider;

  public AppModule_ProvideAPIManagerFactory(AppModule module, Provider<API> apiProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
  }

  @Override
  public APIManager get() {
    return provideAPIManager(module, apiProvider.get());
  }

  public static AppModule_ProvideAPIManagerFactory create(AppModule module, Provider<API> apiProvider) {
    return new AppModule_ProvideAPIManagerFactory(module, apiProvider);
  }

  public static APIManager provideAPIManager(AppModule instance, API api) {
    return Preconditions.checkNotNull(instance.provideAPIManager(api), "Cannot return null from a non-@Nullable @Provides method");
  }
}
