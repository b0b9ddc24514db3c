/*
 * Supplies the DeviceWhitelistCheck that AppModule built in its constructor, so every get()
 * returns that one object instead of a new one, and throws NullPointerException if it is null.
 */
package com.zenletor.logic.di;

import com.zenletor.drm.DeviceWhitelistCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DeviceInfoFactory implements Factory<DeviceWhitelistCheck> {
    private final AppModule module;

    public DeviceInfoFactory(AppModule module) {
        this.module = module;
    }

    public DeviceWhitelistCheck get() {
        return provideDeviceInfo(this.module);
    }

    public static DeviceInfoFactory create(AppModule module) {
        return new DeviceInfoFactory(module);
    }

    /**
     * Only reads the module's stored object; it never constructs one.
     */
    public static DeviceWhitelistCheck provideDeviceInfo(AppModule instance) {
        return Preconditions.checkNotNull(instance.getDeviceInfo(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
