/*
 * Keeps a process-wide reference to the application object: onCreate stores it in a static field
 * and getAppContext returns it. A call made before onCreate has run throws
 * UninitializedPropertyAccessException instead of returning null.
 */
package com.zenletor.core;

import android.app.Application;
import android.content.Context;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class CoreApplication extends Application {

    public static final CoreApplicationCompanion companion = new CoreApplicationCompanion(null);

    private static Context appContext;

    public static final class CoreApplicationCompanion {
        private CoreApplicationCompanion() {
        }

        public CoreApplicationCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final Context getAppContext() {
        CoreApplicationCompanion coreApplicationCompanion = CoreApplication.companion;
        Context context = CoreApplication.appContext;
        if (context == null) {
            // Throws rather than returning null, so callers never see a null context.
            Intrinsics.throwUninitializedPropertyAccessException("appContext");
        }
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CoreApplication.appContext = this;
    }
}
