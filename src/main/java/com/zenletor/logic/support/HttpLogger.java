/*
 * Forwards each line from OkHttp's logging interceptor to the app log at verbose level.
 */
package com.zenletor.logic.support;

import com.zenletor.core.logging.AppLog;

import okhttp3.logging.HttpLoggingInterceptor;

public class HttpLogger implements HttpLoggingInterceptor.Logger {
    @Override
    public void log(String message) {
        AppLog.verbose(message);
    }
}
