package com.zenletor.logic.support;

import com.zenletor.core.logging.AppLog;

/**
 * Routes OkHttp's HTTP log lines into the app log at verbose level.
 */
public class HttpLogger implements okhttp3.a.a_2.b_2 {
    @Override
    public void a(String message) {
        AppLog.verbose(message);
    }
}
