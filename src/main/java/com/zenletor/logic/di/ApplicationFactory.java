/*
 * Exposes the Application stored in an AppModule as an injectable Application, returning the same
 * object on every get() and throwing NullPointerException if the module holds null.
 */
package com.zenletor.logic.di;

import android.app.Application;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationFactory implements Factory<Application> {
    private final AppModule module;

    public ApplicationFactory(AppModule module) {
        this.module = module;
    }

    public Application get() {
        return provideApplication(this.module);
    }

    public static ApplicationFactory create(AppModule module) {
        return new ApplicationFactory(module);
    }

    /**
     * Static entry point used by get(); it creates nothing, only null-checks the module's getter.
     */
    public static Application provideApplication(AppModule instance) {
        return Preconditions.checkNotNull(instance.getApplication(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
