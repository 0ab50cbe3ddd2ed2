/*
 * Dagger factory that yields a BitmapHelper from AppModule.provideBitmapHelper, passing in the
 * Context its provider gives. Nothing is cached and the provider method is unscoped, so every
 * get() returns the new object the module builds.
 */
package eu.lorrero.eu.di.Module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import eu.lorrero.eu.utils.BitmapHelper;

import javax.inject.Provider;

public final class AppModule_ProvideBitmapHelperFactory implements Factory<BitmapHelper> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideBitmapHelperFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public BitmapHelper get() {
    return provideBitmapHelper(module, contextProvider.get());
  }

  public static AppModule_ProvideBitmapHelperFactory create(AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvideBitmapHelperFactory(module, contextProvider);
  }

  /**
   * Static so a caller with a Context can build one directly; a null from the module fails with
   * the message.
   */
  public static BitmapHelper provideBitmapHelper(AppModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideBitmapHelper(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
