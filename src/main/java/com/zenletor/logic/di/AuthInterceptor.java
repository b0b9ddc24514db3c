/*
 * Adds an API key, a JSON content type, a package/version User-Agent and, when a token is stored,
 * a bearer Authorization header to every outgoing request. After the call returns, it logs the
 * request through EventLogger. Before any of this, it checks connectivity and reports a missing
 * connection when the device is offline and no check is running.
 */
package com.zenletor.logic.di;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.zenletor.core.logging.EventLogger;
import com.zenletor.logic.TokenStore;
import com.zenletor.logic.connectivity.NetworkInfoProvider;
import com.zenletor.logic.errors.NetworkErrors;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

final class AuthInterceptor implements Interceptor {
    final Application application;
    final TokenStore tokenStore;

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        // Both flags must be false before NetworkErrors is asked to report the missing connection,
        // so a request made while a connectivity check is still running goes ahead.
        if (!NetworkInfoProvider.Companion.isConnected() && !NetworkInfoProvider.Companion.isChecking()) {
            NetworkErrors.instance.throwNoInternetConnection();
        }
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        builder.addHeader("x-api-key", "<API_KEY>").addHeader("Content-Type", "application/json");
        try {
            // Flag 0 requests no extra package data. Only packageName and versionName are read, so
            // a package a.b at version 1.0 gives the User-Agent a.b/1.0.
            PackageInfo packageInfo = this.application.getPackageManager().getPackageInfo(this.application.getPackageName(), 0);
            StringBuilder sb = new StringBuilder();
            sb.append(packageInfo.packageName);
            sb.append("/");
            sb.append(packageInfo.versionName);
            builder.addHeader("User-Agent", sb.toString());
        } catch (Exception ignored) {
            // The request goes out without a User-Agent header.
        }
        if (this.tokenStore.getToken() != null) {
            builder.addHeader("Authorization", "Bearer " + this.tokenStore.getToken().token);
        }
        // The logged string comes from the original request, so it shows none of the headers added
        // above. If proceed throws, nothing is logged.
        Response proceed = chain.proceed(builder.build());
        EventLogger eventLogger = EventLogger.INSTANCE;
        String requestString = request.toString();
        eventLogger.logApi(requestString);
        return proceed;
    }

    AuthInterceptor(Application application, TokenStore tokenStore) {
        this.application = application;
        this.tokenStore = tokenStore;
    }
}
