/*
 * Creates the StorageHelper through AppModule.provideStorageHelper, fetching the Context from its
 * provider each time get() runs.
 */
package eu.lorrero.eu.di.Module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import eu.lorrero.eu.utils.StorageHelper;

import javax.inject.Provider;

public final class AppModule_ProvideStorageHelperFactory implements Factory<StorageHelper> {
  private final AppModule module;

  /**
   * Resolved lazily in get(), so constructing the factory does not require a Context to exist yet.
   */
  private final Provider<Context> contextProvider;

  public AppModule_ProvideStorageHelperFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public StorageHelper get() {
    return provideStorageHelper(module, contextProvider.get());
  }

  public static AppModule_ProvideStorageHelperFactory create(AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvideStorageHelperFactory(module, contextProvider);
  }

  /**
   * Throws a NullPointerException if the module returns null.
   */
  public static StorageHelper provideStorageHelper(AppModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideStorageHelper(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
