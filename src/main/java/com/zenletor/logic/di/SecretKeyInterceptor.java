/*
 * Stateless singleton interceptor, used by the default client, that adds a fixed bearer
 * Authorization header and a JSON content type to each request. It first runs the same offline
 * check as the token interceptor.
 */
package com.zenletor.logic.di;

import com.zenletor.logic.connectivity.NetworkInfoProvider;
import com.zenletor.logic.errors.NetworkErrors;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

final class SecretKeyInterceptor implements Interceptor {
    public static final SecretKeyInterceptor INSTANCE = new SecretKeyInterceptor();

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        if (!NetworkInfoProvider.Companion.isConnected() && !NetworkInfoProvider.Companion.isChecking()) {
            NetworkErrors.instance.throwNoInternetConnection();
        }
        Request.Builder builder = chain.request().newBuilder();
        // addHeader appends rather than replaces, so a request that already has an Authorization
        // header ends up with two.
        builder.addHeader("Authorization", "Bearer <PAYSTACK_SECRET_KEY>");
        builder.addHeader("Content-Type", "application/json");
        return chain.proceed(builder.build());
    }
}
