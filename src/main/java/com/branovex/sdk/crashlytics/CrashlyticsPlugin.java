/*
 * SDK module that, once initialized, logs a message and registers a Crashlytics reporter as an
 * analytics sink.
 */
package com.branovex.sdk.crashlytics;

import com.branovex.android.SdkModule;
import com.branovex.analytics.Analytics;
import com.branovex.util.Logger;

public class CrashlyticsPlugin extends SdkModule {

    @Override
    protected void initialize() {
        Logger.info("CrashlyticsPlugin", "Registering Crashlytics reporter");
        Analytics.addSink(new CrashlyticsReporter());
    }
}
