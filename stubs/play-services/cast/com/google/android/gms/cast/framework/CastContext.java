// Stand-in for Google Play services Cast framework (com.google.android.gms:play-services-cast-framework):
// the process-wide Cast entry point. As the real one, it is made on first use from the
// OptionsProvider class named by the manifest meta-data
// "com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME" and throws
// IllegalStateException when that entry is missing. Its route selector asks for Cast devices
// running the options' receiver application. One instance per Application (an app has one; a
// test run that makes a new Application per test gets a fresh one each time).
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.mediarouter.media.MediaRouteSelector;

public class CastContext {
    static final String OPTIONS_PROVIDER_KEY = "com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME";
    private static final String CATEGORY_CAST = "com.google.android.gms.cast.CATEGORY_CAST";

    private static CastContext instance;
    private static Context instanceApp;

    private final CastOptions castOptions;
    private final SessionManager sessionManager = new SessionManager();
    private final MediaRouteSelector mergedSelector;

    private CastContext(CastOptions castOptions) {
        this.castOptions = castOptions;
        String receiverId = castOptions.getReceiverApplicationId();
        String category = receiverId == null || receiverId.isEmpty() ? CATEGORY_CAST : CATEGORY_CAST + "/" + receiverId;
        this.mergedSelector = new MediaRouteSelector.Builder().addControlCategory(category).build();
    }

    public static synchronized CastContext getSharedInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instanceApp != app) {
            instance = null;
            instanceApp = null;
            OptionsProvider provider = loadOptionsProvider(app);
            CastOptions options = provider.getCastOptions(app);
            if (options == null) {
                throw new IllegalStateException("OptionsProvider returned no CastOptions");
            }
            instance = new CastContext(options);
            instanceApp = app;
        }
        return instance;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    public CastOptions getCastOptions() {
        return castOptions;
    }

    /** A CastState value. */
    public int getCastState() {
        return sessionManager.getCastState();
    }

    public void addCastStateListener(CastStateListener listener) {
        sessionManager.addCastStateListener(listener);
    }

    public void removeCastStateListener(CastStateListener listener) {
        sessionManager.removeCastStateListener(listener);
    }

    public MediaRouteSelector getMergedSelector() {
        return mergedSelector;
    }

    private static OptionsProvider loadOptionsProvider(Context context) {
        String className = null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                className = metaData.getString(OPTIONS_PROVIDER_KEY);
            }
        } catch (PackageManager.NameNotFoundException e) {
            className = null;
        }
        if (className == null) {
            throw new IllegalStateException("The fully qualified name of the implementation of OptionsProvider"
                    + " must be provided as a metadata in the AndroidManifest.xml with key " + OPTIONS_PROVIDER_KEY + ".");
        }
        try {
            return (OptionsProvider) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalStateException("Failed to initialize CastContext.", e);
        }
    }
}
