package com.zenletor.logic.di;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.zenletor.apiserver.ApiServer;
import com.zenletor.core.model.BuildInfo;
import com.zenletor.core.ui.DownloadNotifier;
import com.zenletor.core.ui.PushNotificationManager;
import com.zenletor.entity.Token;
import com.zenletor.entity.UserCredentials;
import com.zenletor.logic.TokenStore;
import com.zenletor.logic.api.AuthApi;
import com.zenletor.logic.api.DeltaApi;
import com.zenletor.logic.api.MainApi;
import com.zenletor.logic.api.ProfileApi;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import okhttp3.OkHttpClient;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Test fixture: starts the REST server stand-in on 127.0.0.1 (a free port), points the app's
 * server setting at it and builds the Retrofit services through the network module's factories,
 * as the app component joins them.
 */
public final class ApiStandIn extends ExternalResource {

    /** Push is not in the build yet; a session only needs something to call and release. */
    public static final class NoPush implements PushNotificationManager {
        @Override public void showDownloadNotification(long contentId) { }
        @Override public void setListener(DownloadNotifier listener) { }
        @Override public void registerForPushNotifications() { }
        @Override public void unregisterForPushNotifications() { }
        @Override public void cancelAll() { }
        @Override public void setUserId(long userId) { }
    }

    public ApiServer server;
    public Application application;
    public SharedPreferences preferences;
    public TokenStore tokenStore;
    public Gson gson;
    public MainApi mainApi;
    public ProfileApi profileApi;
    public AuthApi authApi;
    public DeltaApi deltaApi;
    private boolean running;

    @Override
    protected void before() throws Exception {
        server = new ApiServer().start();
        running = true;
        System.setProperty(BuildInfo.SERVER_PROPERTY, server.url());
        application = RuntimeEnvironment.getApplication();
        preferences = application.getSharedPreferences("appPrefs", Context.MODE_PRIVATE);
        tokenStore = new TokenStore(preferences);

        NetworkModule module = new NetworkModule();
        BuildInfo buildInfo = new BuildInfo(true);
        OkHttpClient client = OkHttpClientFactory.provideOkHttpClient(module,
                AuthInterceptorFactory.provideAuthInterceptor(module, tokenStore, application),
                ChuckInterceptorFactory.provideChuckInterceptor(module, application));
        gson = GsonFactory.provideGson(module);
        GsonConverterFactory converter = GsonConverterProvider.provideGsonConverterFactory(module, gson);
        mainApi = MobileServiceFactory.provideMobileService(module,
                RetrofitMobileFactory.provideMobileRetrofit(module, client, converter, buildInfo));
        profileApi = UserServiceFactory.provideUserService(module,
                RetrofitMobileFactory.provideMobileRetrofit(module, client, converter, buildInfo));
        authApi = LoginServiceFactory.provideLoginService(module,
                RetrofitAuthFactory.provideAuthRetrofit(module, client, converter, buildInfo));
        deltaApi = SyncServiceFactory.provideSyncService(module,
                RetrofitSyncFactory.provideSyncRetrofit(module, client, converter, buildInfo));
    }

    @Override
    protected void after() {
        stopServer();
        System.clearProperty(BuildInfo.SERVER_PROPERTY);
    }

    /** Takes the server away, as when the device goes offline. */
    public void stopServer() {
        if (running) {
            server.stop();
            running = false;
        }
    }

    /** Signs a user of the server's data in with email and password and keeps the session token. */
    public Token signIn(String email, String password) {
        Token token = authApi.login(emailCredentials(email, password)).blockingFirst().data;
        tokenStore.setToken(token);
        return token;
    }

    /** What the e-mail sign-in sends for a user of the server's data, forcing the sign-in on this device. */
    public static UserCredentials emailCredentials(String email, String password) {
        UserCredentials credentials = new UserCredentials();
        credentials.credentialType = UserCredentials.CREDENTIAL_TYPE_EMAIL;
        credentials.email = email;
        credentials.password = password;
        credentials.deviceId = "robolectric";
        credentials.deviceName = "Robolectric";
        credentials.force = true;
        return credentials;
    }
}
