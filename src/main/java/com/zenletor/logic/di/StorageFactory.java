package com.zenletor.logic.di;

import com.zenletor.core.contract.DetailContract.DetailPresenter;
import com.zenletor.logic.presenters.DeviceLogoutPresenter;

/**
 * Asks the provider for a device logout presenter on each call and passes it to the module.
 */
public final class StorageFactory implements b.a.b_2<DetailPresenter> {
    private ApplicationViewModule module;
    private javax.a.a_2<DeviceLogoutPresenter> provider;

    @Override
    public DetailPresenter b() {
        return get();
    }

    public DetailPresenter get() {
        return provideStorage(this.module, this.provider.b());
    }

    /**
     * Passes the module's detail presenter on together with the not-null message.
     */
    public static DetailPresenter provideStorage(ApplicationViewModule instance, DeviceLogoutPresenter presenter) {
        return b.a.d_2.a(instance.provideDevicesLogoutView(presenter), "Cannot return null from a non-@Nullable @Provides method");
    }
}
