/*
 * Supplies the BuildInfo an AppModule was constructed with; get() returns that stored object each
 * time and throws NullPointerException if it is null.
 */
package com.zenletor.logic.di;

import com.zenletor.core.model.BuildInfo;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BuildInfoFactory implements Factory<BuildInfo> {
    private final AppModule module;

    public BuildInfoFactory(AppModule module) {
        this.module = module;
    }

    public BuildInfo get() {
        return provideBuildInfo(this.module);
    }

    public static BuildInfoFactory create(AppModule module) {
        return new BuildInfoFactory(module);
    }

    /**
     * Only reads the module's field, so repeated calls never create new BuildInfo objects.
     */
    public static BuildInfo provideBuildInfo(AppModule instance) {
        return Preconditions.checkNotNull(instance.getBuildInfo(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
