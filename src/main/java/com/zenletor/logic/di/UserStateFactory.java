/*
 * Supplies UserSession by taking a UserRepository from userHandlerProvider on each get() and
 * passing it to AppProvidesModule.provideUserState, which returns the same object under the
 * UserSession type. The static provideUserState makes that call with a null check that throws
 * NullPointerException, and create builds the factory from the module and the provider.
 */
package com.zenletor.logic.di;

import com.zenletor.core.ui.UserSession;
import com.zenletor.logic.UserRepository;

public final class UserStateFactory implements dagger.internal.Factory<UserSession>{
  private final AppProvidesModule module;
  private final javax.inject.Provider<UserRepository> userHandlerProvider;

  public UserStateFactory(AppProvidesModule module,
      javax.inject.Provider<UserRepository> userHandlerProvider) {
    this.module = module;
    this.userHandlerProvider = userHandlerProvider;
  }

  @Override
  public UserSession get() {
    return provideUserState(module, userHandlerProvider.get());
  }

  public static UserStateFactory create(AppProvidesModule module, javax.inject.Provider<UserRepository> userHandlerProvider) {
    return new UserStateFactory(module, userHandlerProvider);
  }

  public static UserSession provideUserState(AppProvidesModule instance, UserRepository userHandler) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideUserState(userHandler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
