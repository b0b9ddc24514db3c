/*
 * Supplies AccountService by taking a PhoneAuthManager from its provider and passing it through
 * AppProvidesModule.provideAccountService, which returns the same object under the interface type.
 * Each get() fetches the dependency from the provider again and hands both to the static
 * provideAccountService.
 */
package com.zenletor.logic.di;

import com.zenletor.logic.account.AccountService;
import com.zenletor.logic.account.PhoneAuthManager;

public final class AccountServiceFactory implements dagger.internal.Factory<AccountService> {
  private final AppProvidesModule module;
  private final javax.inject.Provider<PhoneAuthManager> loginHandlerProvider;

  public AccountServiceFactory(AppProvidesModule module,
      javax.inject.Provider<PhoneAuthManager> loginHandlerProvider) {
    this.module = module;
    this.loginHandlerProvider = loginHandlerProvider;
  }

  @Override
  public AccountService get() {
    return provideAccountService(module, loginHandlerProvider.get());
  }

  public static AccountServiceFactory create(AppProvidesModule module,
      javax.inject.Provider<PhoneAuthManager> loginHandlerProvider) {
    return new AccountServiceFactory(module, loginHandlerProvider);
  }

  /**
   * Static, so a caller that already holds the module and a PhoneAuthManager can get the binding
   * without a factory; a null from the module throws NullPointerException with the given message.
   */
  public static AccountService provideAccountService(
      AppProvidesModule instance,
      PhoneAuthManager loginHandler) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideAccountService(loginHandler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
