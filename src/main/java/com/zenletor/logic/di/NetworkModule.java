/*
 * Builds the networking graph: two OkHttpClient setups, a snake_case Gson with a UTC date adapter,
 * its Retrofit converter, five Retrofit builders (one per host) and the API proxies created from a
 * Retrofit. Every method builds new objects on each call and the module holds no state, so any
 * sharing or scoping is left to the Dagger factories and component that call it. A client and a
 * converter flow into the Retrofit builders. Each of those passes its host through
 * BuildInfo.getServerUrl, and a Retrofit then feeds retrofit.create for one API interface.
 */
package com.zenletor.logic.di;

import android.app.Application;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.readystatesoftware.chuck.ChuckInterceptor;
import com.zenletor.core.model.BuildInfo;
import com.zenletor.logic.TokenStore;
import com.zenletor.logic.api.AuthApi;
import com.zenletor.logic.api.DeltaApi;
import com.zenletor.logic.api.MainApi;
import com.zenletor.logic.api.PaystackApi;
import com.zenletor.logic.api.ProfileApi;
import com.zenletor.logic.support.HttpLogger;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class NetworkModule {
    public static final Companion Companion = new Companion();

    /**
     * The logger is added first, so it records each request before SecretKeyInterceptor adds its
     * headers. BODY level prints headers and bodies in both directions. No timeouts are set, so
     * OkHttp's ten-second defaults apply.
     */
    public final OkHttpClient provideOkHttpClient() {
        HttpLoggingInterceptor logger = new HttpLoggingInterceptor(new HttpLogger());
        logger.setLevel(HttpLoggingInterceptor.Level.BODY);
        return new OkHttpClient.Builder().addInterceptor(logger).addInterceptor(SecretKeyInterceptor.INSTANCE).build();
    }

    /**
     * LOWER_CASE_WITH_UNDERSCORES maps a field named userName to the JSON key user_name. The
     * adapter applies to every java.util.Date field.
     */
    public final Gson provideGson() {
        return new GsonBuilder().registerTypeAdapter(Date.class, new DateDeserializer()).setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
    }

    /**
     * Retrofit consults call adapter factories in the order they were added. RxJava2 return types
     * are matched by the first factory, and RxJava 1 types fall through to the second. baseUrl
     * throws if the URL cannot be parsed.
     */
    private final Retrofit buildRetrofit(String url, OkHttpClient client, GsonConverterFactory gsonFactory) {
        return new Retrofit.Builder().baseUrl(url).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).client(client).addConverterFactory(gsonFactory).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();
    }

    /**
     * Retrofit receives buildInfo.getServerUrl(url), not url itself, so BuildInfo has the last
     * word on the auth base URL.
     */
    public final Retrofit provideAuthRetrofit(OkHttpClient client, GsonConverterFactory gsonFactory, BuildInfo buildInfo) {
        buildInfo.isRelease();
        String url;
        // Release and non-release builds both use the production host; the last branch is never reached.
        if (buildInfo.isRelease()) {
            url = "https://auth.example";
        } else if (!buildInfo.isRelease()) {
            url = "https://auth.example";
        } else {
            buildInfo.isRelease();
            url = "http://auth-staging.example";
        }
        return buildRetrofit(buildInfo.getServerUrl(url), client, gsonFactory);
    }

    /**
     * As with the auth host, the chosen string is only a starting point that getServerUrl turns
     * into the base URL.
     */
    public final Retrofit provideMobileRetrofit(OkHttpClient client, GsonConverterFactory gsonFactory, BuildInfo buildInfo) {
        buildInfo.isRelease();
        String url;
        // Release and non-release builds both use the production host; the last branch is never reached.
        if (buildInfo.isRelease()) {
            url = "https://api.example";
        } else if (!buildInfo.isRelease()) {
            url = "https://api.example";
        } else {
            buildInfo.isRelease();
            url = "http://api-staging.example";
        }
        return buildRetrofit(buildInfo.getServerUrl(url), client, gsonFactory);
    }

    /**
     * The sync base URL likewise comes from getServerUrl applied to the chosen host.
     */
    public final Retrofit provideSyncRetrofit(OkHttpClient client, GsonConverterFactory gsonFactory, BuildInfo buildInfo) {
        buildInfo.isRelease();
        String url;
        // Release and non-release builds both use the production host; the last branch is never reached.
        if (buildInfo.isRelease()) {
            url = "https://sync.example";
        } else if (!buildInfo.isRelease()) {
            url = "https://sync.example";
        } else {
            buildInfo.isRelease();
            url = "http://sync-staging.example";
        }
        return buildRetrofit(buildInfo.getServerUrl(url), client, gsonFactory);
    }

    public final Retrofit provideGeoRetrofit(OkHttpClient client, GsonConverterFactory gsonFactory, BuildInfo buildInfo) {
        buildInfo.isRelease();
        String str = "https://geo.example";
        // Every build type uses the same geo host.
        if (!buildInfo.isRelease() && buildInfo.isRelease()) {
            buildInfo.isRelease();
        }
        // The fixed geo host still goes through getServerUrl, just as in the other builders.
        return buildRetrofit(buildInfo.getServerUrl(str), client, gsonFactory);
    }

    public final Retrofit providePaystackRetrofit(OkHttpClient client, GsonConverterFactory gsonFactory, BuildInfo buildInfo) {
        // There is no build-type check here, so getServerUrl is the only step that can change this
        // fixed host.
        return buildRetrofit(buildInfo.getServerUrl("https://api.paystack.co"), client, gsonFactory);
    }

    /**
     * Sixty-second connect, read and write timeouts replace OkHttp's ten-second defaults.
     * Interceptors run in the order added: the logger records the request as received, the passed
     * interceptor adds its headers, and ChuckInterceptor, being innermost, sees the request with
     * those headers.
     */
    public final OkHttpClient provideChuckClient(Interceptor interceptor, ChuckInterceptor chuckInterceptor) {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLogger());
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return new OkHttpClient.Builder().connectTimeout(60L, TimeUnit.SECONDS).readTimeout(60L, TimeUnit.SECONDS).writeTimeout(60L, TimeUnit.SECONDS).addInterceptor(httpLoggingInterceptor).addInterceptor(interceptor).addInterceptor(chuckInterceptor).build();
    }

    public final ChuckInterceptor provideChuckInterceptor(Application application) {
        return new ChuckInterceptor(application.getApplicationContext());
    }

    /**
     * The argument order is swapped here, because the AuthInterceptor constructor takes the
     * Application first.
     */
    public final Interceptor provideAuthInterceptor(TokenStore tokenHandler, Application application) {
        return new AuthInterceptor(application, tokenHandler);
    }

    public final GsonConverterFactory provideGsonConverterFactory(Gson gson) {
        return GsonConverterFactory.create(gson);
    }

    /**
     * retrofit.create returns a proxy bound to the base URL, client and converter of the Retrofit
     * passed in, so the injected Retrofit decides which host each API talks to. The same applies
     * to the four methods below.
     */
    public final MainApi provideMobileService(Retrofit retrofit) {
        Object create = retrofit.create(MainApi.class);
        return (MainApi) create;
    }

    public final DeltaApi provideSyncService(Retrofit retrofit) {
        Object create = retrofit.create(DeltaApi.class);
        return (DeltaApi) create;
    }

    public final ProfileApi provideUserService(Retrofit retrofit) {
        Object create = retrofit.create(ProfileApi.class);
        return (ProfileApi) create;
    }

    public final AuthApi provideLoginService(Retrofit retrofit) {
        Object create = retrofit.create(AuthApi.class);
        return (AuthApi) create;
    }

    public final PaystackApi providePaystackService(Retrofit retrofit) {
        Object create = retrofit.create(PaystackApi.class);
        return (PaystackApi) create;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
