package com.zenletor.logic.di;

import com.zenletor.core.model.BuildInfo;

/**
 * Returns the BuildInfo the module got in its constructor, the same object every time.
 */
public final class BuildInfoFactory implements b.a.b_2<BuildInfo> {
    private final AppModule module;

    @Override
    public BuildInfo b() {
        return get();
    }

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
     * Passes the stored BuildInfo on together with the not-null message.
     */
    public static BuildInfo provideBuildInfo(AppModule instance) {
        return b.a.d_2.a(instance.getBuildInfo(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
