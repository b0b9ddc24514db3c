/*
 * Supplies AppConfigStore: each get() takes a ConfigRepository from configHandlerProvider and
 * passes it to AppProvidesModule.provideConfigState, which returns it under the interface type.
 * The static provideConfigState makes that call and throws NullPointerException if the module
 * returns null; create builds a factory from the module and the provider.
 */
package com.zenletor.logic.di;

import com.zenletor.core.ui.AppConfigStore;
import com.zenletor.logic.ConfigRepository;

public final class ConfigStateFactory implements dagger.internal.Factory<AppConfigStore> {
  private final AppProvidesModule module;
  private final javax.inject.Provider<ConfigRepository> configHandlerProvider;

  public ConfigStateFactory(AppProvidesModule module,
      javax.inject.Provider<ConfigRepository> configHandlerProvider) {
    this.module = module;
    this.configHandlerProvider = configHandlerProvider;
  }

  @Override
  public AppConfigStore get() {
    return provideConfigState(module, configHandlerProvider.get());
  }

  public static ConfigStateFactory create(AppProvidesModule module,
      javax.inject.Provider<ConfigRepository> configHandlerProvider) {
    return new ConfigStateFactory(module, configHandlerProvider);
  }

  /**
   * Usable without a factory instance when the ConfigRepository is already at hand.
   */
  public static AppConfigStore provideConfigState(
      AppProvidesModule instance,
      ConfigRepository configHandler) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideConfigState(configHandler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
