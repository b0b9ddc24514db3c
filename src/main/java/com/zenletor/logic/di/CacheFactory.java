package com.zenletor.logic.di;

import com.zenletor.core.contract.LoginContract.LoginPresenter;
import com.zenletor.logic.presenters.CastPresenter;

/**
 * Asks the provider for a cast presenter on each call and passes it to the module.
 */
public final class CacheFactory implements b.a.b_2<LoginPresenter> {
    private ApplicationViewModule module;
    private javax.a.a_2<CastPresenter> provider;

    @Override
    public LoginPresenter b() {
        return get();
    }

    public LoginPresenter get() {
        return providePresenter(this.module, this.provider.b());
    }

    /**
     * Passes the module's login presenter on together with the not-null message.
     */
    public static LoginPresenter providePresenter(ApplicationViewModule instance, CastPresenter presenter) {
        return b.a.d_2.a(instance.provideLoginPresenter(presenter), "Cannot return null from a non-@Nullable @Provides method");
    }
}
