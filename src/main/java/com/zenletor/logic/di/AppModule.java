/*
 * Keeps the Application and BuildInfo it was constructed with and builds app-wide services from
 * them: a Picasso image loader backed by its own OkHttp client, a location-enabled
 * GoogleApiClient, and a Billing object configured with a fixed public key. The device check is
 * created once in the constructor from the Application and the device's manufacturer and model, so
 * every getDeviceInfo call returns that same object. The create methods, in contrast, build a new
 * object on each call. The AppModule factories in this package call these getters and create
 * methods and reject any null result.
 */
package com.zenletor.logic.di;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;
import com.zenletor.core.model.BuildInfo;
import com.zenletor.drm.DeviceWhitelistCheck;

import java.io.File;
import java.io.IOException;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.solovyev.android.checkout.Billing;

public final class AppModule {
    public static final Companion Companion = new Companion();
    private final Application application;
    private final BuildInfo buildInfo;
    /**
     * Built once per module from Build.MANUFACTURER and Build.MODEL, values that stay fixed while
     * the app runs on a device.
     */
    private final DeviceWhitelistCheck deviceInfo;

    public AppModule(Application application, BuildInfo buildInfo) {
        this.application = application;
        this.buildInfo = buildInfo;
        Context context = this.application;
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        this.deviceInfo = new DeviceWhitelistCheck(context, manufacturer, model);
    }

    public Application getApplication() {
        return this.application;
    }

    public BuildInfo getBuildInfo() {
        return this.buildInfo;
    }

    public DeviceWhitelistCheck getDeviceInfo() {
        return this.deviceInfo;
    }

    public Context getContext() {
        return this.application;
    }

    /**
     * Each call makes a new OkHttpClient and Picasso, so a caller that wants one shared loader
     * must keep the returned object.
     */
    public Picasso createPicasso() {

        File cacheDirectory = new File(application.getCacheDir(), "picasso-cache");

        // mkdir makes only this single directory inside the app cache directory returned by
        // getCacheDir.
        if (!cacheDirectory.exists()) {
            cacheDirectory.mkdir();
        }

        // Image requests carry the token header and use a 40 MB disk cache in the directory above.
        final OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(TokenInterceptor.instance)
                .cache(new Cache(cacheDirectory, 40 * 1024 * 1024))
                .build();

        // The in-memory bitmap cache is capped at 20 * 1024 * 1024 = 20,971,520 bytes, separate
        // from the 41,943,040-byte disk cache; indicatorsEnabled(false) turns off Picasso's
        // coloured debug markers on loaded images.
        Picasso picasso = new Picasso.Builder(application)
                .memoryCache(new LruCache(20 * 1024 * 1024))
                .downloader(new OkHttp3Downloader(client))
                .indicatorsEnabled(false)
                .build();
        return picasso;
    }

    /**
     * build() only configures the client with the location API; it must still be connected before
     * use.
     */
    public GoogleApiClient createGoogleApiClient() {
        GoogleApiClient client = new GoogleApiClient.Builder(application)
                .addApi(LocationServices.API).build();
        return client;
    }

    /**
     * A new Billing is made per call, each with its own PublicKeyProvider configuration.
     */
    public Billing createClient() {
        return (new Billing(application, new PublicKeyProvider()));
    }

    // Adds the X-TOKEN header to every request made through the image client.
    static final class TokenInterceptor implements Interceptor {
        /**
         * Holds no state, so this one static instance can be shared by every client that
         * createPicasso builds.
         */
        public static final TokenInterceptor instance = new TokenInterceptor();

        TokenInterceptor() {
        }

        @Override
        public final Response intercept(Interceptor.Chain chain) throws IOException {
            Request original = chain.request();
            // newBuilder copies the original request; addHeader appends, so a request that already
            // carries X-TOKEN would end up with two values.
            return chain.proceed(original.newBuilder().addHeader("X-TOKEN", "VAL").build());
        }
    }

    /**
     * Billing configuration whose only override returns the constant key string below.
     */
    public static final class PublicKeyProvider extends Billing.DefaultConfiguration {
        PublicKeyProvider() {
        }

        @Override
        public String getPublicKey() {
            return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAhzWynbR9ak4dJ8i0gPzKNyohEj8DfROApJ1Uj2akgMe3pbFASywzpAF1ZmrfgmS8rKdytbEYzro8Sv39Bv0IiYPfL/mv/q/BUHuT5p4jYfIyu7/vX9Jdu0IrOy1dX2fqu0zrzv0H0kasEaQVu5rqkEg/x+XuNBGZ57eEir2ILiyhwBdLfn+Bqd9BnwkuNHMfTiGilJO/5rmp4C0PEVH3kbVyY8YvgM4Cp4uHnUcsOasSG4WhByEaiaKEy23WFuWU/uCbHQd7nQT+ZEgdvaLeA6rcAFTZvE41c1RaY5w8qBJK+gz7u3izl3hjn1oFHGX40ArPW3iqOGWc1quEX2YATQIDAQAB";
        }
    }

    /**
     * Has no members besides a private constructor, so the static Companion field is its only
     * instance.
     */
    public static final class Companion {

        private Companion() {
        }
    }
}
