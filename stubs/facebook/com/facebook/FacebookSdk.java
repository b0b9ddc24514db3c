// Stand-in for the Facebook SDK (com.facebook.android:facebook-core 5.15.3): FacebookSdk, the part the app
// calls. It remembers the application context; it talks to no Facebook server and reads no app id.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    /** Default base of the request codes the SDK uses for its activity results (0xface). */
    private static final int DEFAULT_CALLBACK_REQUEST_CODE_OFFSET = 0xface;

    private static volatile Context applicationContext;

    private FacebookSdk() {
    }

    /** Initialises the SDK with the application context. */
    @Deprecated
    public static synchronized void sdkInitialize(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Argument 'applicationContext' cannot be null");
        }
        Context app = context.getApplicationContext();
        applicationContext = app != null ? app : context;
    }

    public static boolean isInitialized() {
        return applicationContext != null;
    }

    /**
     * The request code base of the SDK's activity results; a login result comes back with this
     * request code.
     */
    public static int getCallbackRequestCodeOffset() {
        return DEFAULT_CALLBACK_REQUEST_CODE_OFFSET;
    }
}
