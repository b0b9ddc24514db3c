/*
 * Provides a DetailPresenter by passing a DeviceLogoutPresenter from the provider to
 * ApplicationViewModule.provideDevicesLogoutView. Each get() asks the provider again before
 * delegating, and a null from the module throws NullPointerException with the message below.
 */
package com.zenletor.logic.di;

import com.zenletor.core.contract.DetailContract.DetailPresenter;
import com.zenletor.logic.presenters.DeviceLogoutPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DevicesLogoutViewFactory implements Factory<DetailPresenter> {
    private ApplicationViewModule module;
    private Provider<DeviceLogoutPresenter> provider;

    public DevicesLogoutViewFactory(ApplicationViewModule module, Provider<DeviceLogoutPresenter> provider) {
        this.module = module;
        this.provider = provider;
    }

    public DetailPresenter get() {
        return provideDevicesLogoutView(this.module, this.provider.get());
    }

    /**
     * Static, so the mapping can be used without a factory instance; it adds only the non-null
     * check.
     */
    public static DetailPresenter provideDevicesLogoutView(ApplicationViewModule instance, DeviceLogoutPresenter presenter) {
        return Preconditions.checkNotNull(instance.provideDevicesLogoutView(presenter), "Cannot return null from a non-@Nullable @Provides method");
    }
}
