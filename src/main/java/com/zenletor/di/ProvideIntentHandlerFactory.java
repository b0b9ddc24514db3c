/*
 * Dagger factory that yields an IntentFactory by calling IntentHandlerModule.provideIntentHandler
 * with the ApplicationIntentFactory pulled from its provider on each get() call. The static create
 * builds the factory. The static provideIntentHandler does the module call plus a null check, so
 * get() and direct callers share one path.
 */
package com.zenletor.di;

import com.zenletor.deeplink.ApplicationIntentFactory;
import com.zenletor.logic.presenters.IntentFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideIntentHandlerFactory implements Factory<IntentFactory> {
  private final IntentHandlerModule module;

  private final Provider<ApplicationIntentFactory> applicationIntentFactoryProvider;

  public ProvideIntentHandlerFactory(IntentHandlerModule module, Provider<ApplicationIntentFactory> applicationIntentFactoryProvider) {
    this.module = module;
    this.applicationIntentFactoryProvider = applicationIntentFactoryProvider;
  }

  @Override
  public IntentFactory get() {
    return provideIntentHandler(module, applicationIntentFactoryProvider.get());
  }

  public static ProvideIntentHandlerFactory create(IntentHandlerModule module, Provider<ApplicationIntentFactory> applicationIntentFactoryProvider) {
    return new ProvideIntentHandlerFactory(module, applicationIntentFactoryProvider);
  }

  public static IntentFactory provideIntentHandler(IntentHandlerModule module, ApplicationIntentFactory applicationIntentFactory) {
    // A null from the module fails here with a NullPointerException carrying this message, so it
    // never reaches an injection site.
    return Preconditions.checkNotNull(module.provideIntentHandler(applicationIntentFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
