/*
 * Builds and holds the application's object graph. A Builder collects the modules. The constructor
 * wires one Provider per binding in a single initialize pass. The accessors and injectApplication
 * then hand out the results. Most providers are wrapped in DoubleCheck, so each binding's object
 * is made on its first get() and the same instance is returned for the life of this component;
 * four stay uncached and go back to their factory on every get(). Providers feed one another, so
 * initialize must assign each provider before any line that passes it on.
 */
package com.zenletor.di;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.readystatesoftware.chuck.ChuckInterceptor;
import com.squareup.picasso.Picasso;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.zenletor.IrokoApplication;
import com.zenletor.IrokoApplicationInjector;
import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.analytics.AnalyticsTrackerFactory;
import com.zenletor.deeplink.ApplicationIntentFactory;
import com.zenletor.deeplink.ApplicationIntentFactoryProvider;
import com.zenletor.deeplink.DeepLinkHandler;
import com.zenletor.deeplink.DeepLinkHandlerFactory;
import com.zenletor.core.StorageHelper;
import com.zenletor.core.Toggleable;
import com.zenletor.core.model.BuildInfo;
import com.zenletor.core.storage.RealmProvider;
import com.zenletor.core.storage.RealmProviderFactory;
import com.zenletor.core.ui.AppConfigStore;
import com.zenletor.core.ui.LocationSource;
import com.zenletor.core.ui.PushNotificationManager;
import com.zenletor.core.ui.UserSession;
import com.zenletor.downloader.ContentDownloadManager;
import com.zenletor.downloader.ContentDownloadManagerImpl;
import com.zenletor.downloader.ContentDownloader;
import com.zenletor.drm.DeviceWhitelistCheck;
import com.zenletor.drm.DrmManager;
import com.zenletor.drm.DrmManagerImpl;
import com.zenletor.drm.LicenseFetcher;
import com.zenletor.drm.LicenseFetcherFactory;
import com.zenletor.logic.ConfigRepository;
import com.zenletor.logic.ConfigStoreFactory;
import com.zenletor.logic.CountryManager;
import com.zenletor.logic.CountryManagerFactory;
import com.zenletor.logic.FacebookModule;
import com.zenletor.logic.FacebookModuleFactory;
import com.zenletor.logic.ShortcutHelper;
import com.zenletor.logic.ShortcutHelperFactory;
import com.zenletor.logic.MainRepositoryFactory;
import com.zenletor.logic.ProviderRepository;
import com.zenletor.logic.ProviderRepositoryFactory;
import com.zenletor.logic.SyncHandler;
import com.zenletor.logic.TokenStore;
import com.zenletor.logic.TokenStoreFactory;
import com.zenletor.logic.UserRepository;
import com.zenletor.logic.UserRepositoryFactory;
import com.zenletor.logic.account.AccountService;
import com.zenletor.logic.account.PhoneAuthManager;
import com.zenletor.logic.account.PhoneAuthManagerFactory;
import com.zenletor.logic.api.AuthApi;
import com.zenletor.logic.api.DeltaApi;
import com.zenletor.logic.api.MainApi;
import com.zenletor.logic.api.PaystackApi;
import com.zenletor.logic.api.ProfileApi;
import com.zenletor.logic.connectivity.LocationProvider;
import com.zenletor.logic.connectivity.NetworkInfoProvider;
import com.zenletor.logic.connectivity.NetworkInfoProviderFactory;
import com.zenletor.logic.connectivity.SettingsStoreFactory;
import com.zenletor.logic.connectivity.StoreFactory;
import com.zenletor.logic.connectivity.UserSubscriptionCache;
import com.zenletor.logic.di.ApplicationFactory;
import com.zenletor.logic.di.AuthInterceptorFactory;
import com.zenletor.logic.di.AppModule;
import com.zenletor.logic.di.AppProvidesModule;
import com.zenletor.logic.di.BuildInfoFactory;
import com.zenletor.logic.di.SyncServiceFactory;
import com.zenletor.logic.di.ChuckInterceptorFactory;
import com.zenletor.logic.di.ClientFactory;
import com.zenletor.logic.di.ConfigStateFactory;
import com.zenletor.logic.di.ContentDownloadManagerFactory;
import com.zenletor.logic.di.ContextFactory;
import com.zenletor.logic.di.DefaultOkHttpClientFactory;
import com.zenletor.logic.di.DeviceInfoFactory;
import com.zenletor.logic.di.DownloadManagerFactory;
import com.zenletor.logic.di.DrmManagerFactory;
import com.zenletor.logic.di.GoogleApiClientFactory;
import com.zenletor.logic.di.GsonConverterProvider;
import com.zenletor.logic.di.GsonFactory;
import com.zenletor.logic.di.IoSchedulerFactory;
import com.zenletor.logic.di.LocationSourceFactory;
import com.zenletor.logic.di.AccountServiceFactory;
import com.zenletor.logic.di.LoginServiceFactory;
import com.zenletor.logic.di.MainSchedulerFactory;
import com.zenletor.logic.di.MobileServiceFactory;
import com.zenletor.logic.di.NetworkModule;
import com.zenletor.logic.di.NotificationManagerFactory;
import com.zenletor.logic.di.OkHttpClientFactory;
import com.zenletor.logic.di.PicassoFactory;
import com.zenletor.logic.di.RetrofitAuthFactory;
import com.zenletor.logic.di.RetrofitPaystackFactory;
import com.zenletor.logic.di.RetrofitGeoFactory;
import com.zenletor.logic.di.RetrofitMobileFactory;
import com.zenletor.logic.di.RetrofitSyncFactory;
import com.zenletor.logic.di.UserServiceFactory;
import com.zenletor.logic.di.PaystackServiceFactory;
import com.zenletor.logic.di.SharedPreferencesFactory;
import com.zenletor.logic.di.SyncHandlerFactory;
import com.zenletor.logic.di.UserStateFactory;
import com.zenletor.logic.download.DownloadManagerDelegate;
import com.zenletor.logic.download.ManagerFactory;
import com.zenletor.logic.files.DownloadedFileScanner;
import com.zenletor.logic.files.DownloadedFileScannerFactory;
import com.zenletor.logic.locator.BuildInfoHolder;
import com.zenletor.logic.locator.BuildInfoHolderFactory;
import com.zenletor.logic.locator.CastRepository;
import com.zenletor.logic.locator.CastRepositoryFactory;
import com.zenletor.logic.locator.StoreRepository;
import com.zenletor.logic.presenters.ContentHandler;
import com.zenletor.logic.presenters.ContentHandlerFactory;
import com.zenletor.logic.presenters.IntentFactory;
import com.zenletor.logic.push.PushNotificationFactory;
import com.zenletor.logic.push.PushNotificationFactoryFactory;
import com.zenletor.logic.push.PushService;
import com.zenletor.logic.push.PushServiceFactory;
import com.zenletor.logic.subscription.UserSubscriptionState;
import com.zenletor.logic.subscription.UserSubscriptionStateFactory;
import com.zenletor.logic.support.ApiServiceFactory;
import com.zenletor.logic.support.ImageUrlBuilder;
import com.zenletor.logic.presenters.PlaybackLauncher;
import com.zenletor.logic.presenters.PlaybackLauncherFactory;
import com.zenletor.p2p.P2pConnector;
import com.zenletor.p2p.PeerManagerFactory;
import com.zenletor.util.PushNotificationHelper;
import com.zenletor.util.PushNotificationHelperFactory;

import io.reactivex.Scheduler;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import org.solovyev.android.checkout.Billing;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Implements AppComponent and, through it, AppGraph. Every provider field below is assigned
 * exactly once, inside initialize, and never reassigned afterwards.
 */
public final class AppComponentImpl implements AppComponent {
	/**
	 * Provider fields filled in by initialize. A field holding a DoubleCheck provider caches one
	 * instance per component. The four assigned without DoubleCheck (notificationBuilderProvider,
	 * connectivityCheckerProvider, notificationManagerProvider and configManagerProvider) are not
	 * cached by the component.
	 */
	private Provider<Application> applicationProvider;
	private Provider<SharedPreferences> sharedPreferencesProvider;
	private Provider<TokenStore> tokenStoreProvider;
	private Provider<Interceptor> authInterceptorProvider;
	private Provider<ChuckInterceptor> chuckInterceptorProvider;
	private Provider<OkHttpClient> okHttpClientProvider;
	private Provider<Gson> gsonProvider;
	private Provider<GsonConverterFactory> gsonConverterFactoryProvider;
	private Provider<BuildInfo> buildInfoProvider;
	private Provider<Retrofit> authRetrofitProvider;
	private Provider<Retrofit> mobileRetrofitProvider;
	private Provider<Retrofit> syncRetrofitProvider;
	private Provider<Retrofit> geoRetrofitProvider;
	private Provider<OkHttpClient> defaultOkHttpClientProvider;
	private Provider<Retrofit> paystackRetrofitProvider;
	private Provider<Scheduler> ioSchedulerProvider;
	private Provider<Scheduler> mainSchedulerProvider;
	private Provider<FacebookModule> dataSourceProvider;
	private Provider<MainApi> mainApiProvider;
	private Provider<ProfileApi> profileApiProvider;
	private Provider<AuthApi> authApiProvider;
	private Provider<PaystackApi> paystackApiProvider;
	private Provider<Context> contextProvider;
	private Provider<LocationProvider> locationStoreProvider;
	private Provider<LocationSource> locationStateProvider;
	private Provider<CountryManager> cacheManagerProvider;
	private Provider<ProviderRepository> syncManagerProvider;
	private Provider<CastRepository> catalogPresenterProvider;
	private Provider<UserSubscriptionCache> localeProviderProvider;
	private Provider<BuildInfoHolder> versionPresenterProvider;
	private Provider<RealmProvider> cacheStoreProvider;
	private Provider<PushNotificationFactory> notificationBuilderProvider;
	private Provider<ImageUrlBuilder> connectivityCheckerProvider;
	private Provider<ContentHandler> contentRepositoryProvider;
	private Provider<PushService> notificationControllerProvider;
	private Provider<PushNotificationManager> notificationManagerProvider;
	private Provider<ShortcutHelper> shortcutHelperProvider;
	private Provider<AnalyticsTracker> analyticsTrackerProvider;
	private Provider<UserRepository> userSessionManagerProvider;
	private Provider<UserSession> userStateProvider;
	private Provider<LicenseFetcher> licenseManagerProvider;
	private Provider<ConfigRepository> configManagerProvider;
	private Provider<AppConfigStore> configStateProvider;
	private Provider<Picasso> picassoProvider;
	private Provider<DeviceWhitelistCheck> deviceInfoProvider;
	private Provider<DrmManagerImpl> drmManagerImplProvider;
	private Provider<DrmManager> drmManagerProvider;
	private Provider<StorageHelper> storageDirectoryProvider;
	private Provider<DownloadManagerDelegate> downloadControllerProvider;
	private Provider<ContentDownloader> contentDownloaderProvider;
	private Provider<ContentDownloadManagerImpl> contentDownloadManagerImplProvider;
	private Provider<ContentDownloadManager> contentDownloadManagerProvider;
	private Provider<DeltaApi> catalogApiProvider;
	private Provider<SyncHandler> syncHandlerImplProvider;
	private Provider<Toggleable> syncHandlerProvider;
	private Provider<GoogleApiClient> googleApiClientProvider;
	private Provider<P2pConnector> feedbackManagerProvider;
	private Provider<PhoneAuthManager> loginManagerImplProvider;
	private Provider<AccountService> loginManagerProvider;
	private Provider<NetworkInfoProvider> regionManagerProvider;
	private Provider<ApplicationIntentFactory> applicationIntentFactoryProvider;
	private Provider<IntentFactory> intentHandlerProvider;
	private Provider<PlaybackLauncher> playbackLauncherProvider;
	private Provider<DownloadedFileScanner> offlineManagerProvider;
	private Provider<DeepLinkHandler> appInitializerProvider;
	private Provider<Billing> networkRepositoryProvider;
	private Provider<PushNotificationHelper> appSetupHelperProvider;
	private Provider<UserSubscriptionState> localeUpdaterProvider;
	/**
	 * Kept after construction because notificationManager() calls the module's
	 * provideNotificationManager on every call. The other three modules are used only inside
	 * initialize and are not stored.
	 */
	private final AppProvidesModule appProvidesModule;

	/**
	 * Private, so instances come only from Builder.build, which guarantees that all four modules
	 * are non-null before initialize runs.
	 */
	private AppComponentImpl(NetworkModule networkModule, AppProvidesModule appProvidesModule, AppModule appFactory, IntentHandlerModule intentHandlerModule) {
		this.appProvidesModule = appProvidesModule;
		initialize(networkModule, appProvidesModule, appFactory, intentHandlerModule);
	}

	/**
	 * Returns a fresh Builder each time. The only module a caller can supply through it is the
	 * AppModule, via setAppFactory.
	 */
	public static Builder builder() {
		return new Builder();
	}

	/**
	 * Each create call receives the current value of the provider fields it names, so a field must
	 * be assigned above every line that passes it. For example, moving the appSetupHelperProvider
	 * assignment above the appInitializerProvider assignment would hand its factory a null
	 * DeepLinkHandler provider. DoubleCheck makes each wrapped binding build its object once, on
	 * the first get(), and reuse it afterwards.
	 */
	private void initialize(final NetworkModule networkModule, final AppProvidesModule appProvidesModule, final AppModule appFactory, final IntentHandlerModule intentHandlerModule) {
		// The Application here and contextProvider further down both come from the AppModule, but
		// they are separate bindings with separate caches.
		this.applicationProvider = DoubleCheck.provider(ApplicationFactory.create(appFactory));
		// Built from the Application and cached, so TokenStore, the user repository, the
		// downloaders, the DRM manager and the application itself all receive the same
		// SharedPreferences object.
		this.sharedPreferencesProvider = DoubleCheck.provider(SharedPreferencesFactory.create(appProvidesModule, this.applicationProvider));
		this.tokenStoreProvider = DoubleCheck.provider(TokenStoreFactory.create(this.sharedPreferencesProvider));
		// Built with tokenStoreProvider, the same cached TokenStore that is later handed to the
		// user repository.
		this.authInterceptorProvider = DoubleCheck.provider(AuthInterceptorFactory.create(networkModule, this.tokenStoreProvider, this.applicationProvider));
		this.chuckInterceptorProvider = DoubleCheck.provider(ChuckInterceptorFactory.create(networkModule, this.applicationProvider));
		// The shared client is built from the auth and Chuck interceptor providers. The auth,
		// mobile, sync and geo Retrofit providers below are all built on it.
		this.okHttpClientProvider = DoubleCheck.provider(OkHttpClientFactory.create(networkModule, this.authInterceptorProvider, this.chuckInterceptorProvider));
		this.gsonProvider = DoubleCheck.provider(GsonFactory.create(networkModule));
		// Created from the single cached Gson. The Retrofit instances, the country manager, the
		// file scanner and gson() therefore all work with one Gson object.
		this.gsonConverterFactoryProvider = DoubleCheck.provider(GsonConverterProvider.create(networkModule, this.gsonProvider));
		this.buildInfoProvider = DoubleCheck.provider(BuildInfoFactory.create(appFactory));
		// These four Retrofit providers take identical arguments: the intercepted client, the
		// converter factory and BuildInfo. They differ only in the factory class that builds them.
		this.authRetrofitProvider = DoubleCheck.provider(RetrofitAuthFactory.create(networkModule, this.okHttpClientProvider, this.gsonConverterFactoryProvider, this.buildInfoProvider));
		this.mobileRetrofitProvider = DoubleCheck.provider(RetrofitMobileFactory.create(networkModule, this.okHttpClientProvider, this.gsonConverterFactoryProvider, this.buildInfoProvider));
		this.syncRetrofitProvider = DoubleCheck.provider(RetrofitSyncFactory.create(networkModule, this.okHttpClientProvider, this.gsonConverterFactoryProvider, this.buildInfoProvider));
		this.geoRetrofitProvider = DoubleCheck.provider(RetrofitGeoFactory.create(networkModule, this.okHttpClientProvider, this.gsonConverterFactoryProvider, this.buildInfoProvider));
		// This client is built without the auth and chuck interceptors. paystackRetrofitProvider, and
		// through it paystackApiProvider, use this plain client instead of the shared intercepted
		// one.
		this.defaultOkHttpClientProvider = DoubleCheck.provider(DefaultOkHttpClientFactory.create(networkModule));
		this.paystackRetrofitProvider = DoubleCheck.provider(RetrofitPaystackFactory.create(networkModule, this.defaultOkHttpClientProvider, this.gsonConverterFactoryProvider, this.buildInfoProvider));
		// Both schedulers come from AppProvidesModule and are cached, so every RxJava consumer
		// wired here shares one IO scheduler object and one main scheduler object.
		this.ioSchedulerProvider = DoubleCheck.provider(IoSchedulerFactory.create(appProvidesModule));
		this.mainSchedulerProvider = DoubleCheck.provider(MainSchedulerFactory.create(appProvidesModule));
		this.dataSourceProvider = DoubleCheck.provider(FacebookModuleFactory.create(this.applicationProvider));
		// MainApi and ProfileApi are both created from the one cached mobile Retrofit instance.
		this.mainApiProvider = DoubleCheck.provider(MobileServiceFactory.create(networkModule, this.mobileRetrofitProvider));
		this.profileApiProvider = DoubleCheck.provider(UserServiceFactory.create(networkModule, this.mobileRetrofitProvider));
		this.authApiProvider = DoubleCheck.provider(LoginServiceFactory.create(networkModule, this.authRetrofitProvider));
		this.paystackApiProvider = DoubleCheck.provider(PaystackServiceFactory.create(networkModule, this.paystackRetrofitProvider));
		this.contextProvider = DoubleCheck.provider(ContextFactory.create(appFactory));
		// The location store needs MainApi, both schedulers and SharedPreferences, so it must come
		// after all of them. locationStateProvider on the next line exposes it through
		// AppProvidesModule.
		this.locationStoreProvider = DoubleCheck.provider(StoreFactory.create(this.contextProvider, this.mainApiProvider, this.ioSchedulerProvider, this.mainSchedulerProvider, this.sharedPreferencesProvider));
		this.locationStateProvider = DoubleCheck.provider(LocationSourceFactory.create(appProvidesModule, this.locationStoreProvider));
		// CountryManager depends on the location state, which is why it is assigned after
		// locationStateProvider.
		this.cacheManagerProvider = DoubleCheck.provider(CountryManagerFactory.create(this.applicationProvider, this.locationStateProvider, this.gsonProvider));
		this.syncManagerProvider = DoubleCheck.provider(ProviderRepositoryFactory.create(this.mainApiProvider));
		this.catalogPresenterProvider = DoubleCheck.provider(CastRepositoryFactory.newInstance(this.syncManagerProvider, this.mainApiProvider));
		this.localeProviderProvider = DoubleCheck.provider(SettingsStoreFactory.create(this.mainApiProvider, this.ioSchedulerProvider, this.mainSchedulerProvider, this.contextProvider, this.sharedPreferencesProvider));
		this.versionPresenterProvider = DoubleCheck.provider(BuildInfoHolderFactory.create(this.buildInfoProvider));
		// The RealmProvider is built from the Context and SharedPreferences. The same cached
		// instance is passed to the notification builder, the content handler, the content
		// download manager, the sync handler and every StoreRepository that contentRepository()
		// creates.
		this.cacheStoreProvider = DoubleCheck.provider(RealmProviderFactory.rv_create(this.contextProvider, this.sharedPreferencesProvider));
		// not scoped: a new instance on every request
		this.notificationBuilderProvider = PushNotificationFactoryFactory.create(this.cacheStoreProvider, this.applicationProvider);
		// Uncached as well. Its only consumer here is contentRepositoryProvider, which caches its
		// own ContentHandler.
		this.connectivityCheckerProvider = ApiServiceFactory.create(this.applicationProvider);
		this.contentRepositoryProvider = DoubleCheck.provider(ContentHandlerFactory.create(this.cacheStoreProvider, this.contextProvider, this.connectivityCheckerProvider));
		// The push service receives notificationBuilderProvider itself rather than a built object.
		// The service itself is cached.
		this.notificationControllerProvider = DoubleCheck.provider(PushServiceFactory.create(this.applicationProvider, this.notificationBuilderProvider, this.sharedPreferencesProvider, this.mainApiProvider, this.ioSchedulerProvider, this.mainSchedulerProvider, this.contentRepositoryProvider));
		// Not wrapped in DoubleCheck, so each get() goes back to NotificationManagerFactory, while
		// the PushService it is built from stays the single cached one. notificationManager()
		// below makes the same module call directly.
		this.notificationManagerProvider = NotificationManagerFactory.create(appProvidesModule, this.notificationControllerProvider);
		this.shortcutHelperProvider = DoubleCheck.provider(ShortcutHelperFactory.create(this.contextProvider));
		this.analyticsTrackerProvider = DoubleCheck.provider(AnalyticsTrackerFactory.create(this.applicationProvider));
		// Cached, so the UserRepository that userStateProvider exposes is the same instance that
		// injectIrokoApplication puts into the application.
		this.userSessionManagerProvider = DoubleCheck.provider(UserRepositoryFactory.create(this.applicationProvider, this.sharedPreferencesProvider, this.tokenStoreProvider, this.localeProviderProvider, this.notificationManagerProvider, this.cacheManagerProvider, this.shortcutHelperProvider, this.profileApiProvider, this.mainSchedulerProvider, this.ioSchedulerProvider, this.analyticsTrackerProvider));
		this.userStateProvider = DoubleCheck.provider(UserStateFactory.create(appProvidesModule, this.userSessionManagerProvider));
		// The license fetcher needs userStateProvider, so the user repository chain above must be
		// wired first.
		this.licenseManagerProvider = DoubleCheck.provider(LicenseFetcherFactory.create(this.contextProvider, this.userStateProvider, this.buildInfoProvider));
		// Left uncached. Its only consumer in this method is configStateProvider, which caches its
		// own AppConfigStore.
		this.configManagerProvider = ConfigStoreFactory.create(this.sharedPreferencesProvider, this.mainApiProvider, this.locationStateProvider, this.ioSchedulerProvider);
		this.configStateProvider = DoubleCheck.provider(ConfigStateFactory.create(appProvidesModule, this.configManagerProvider));
		this.picassoProvider = DoubleCheck.provider(PicassoFactory.create(appFactory));
		this.deviceInfoProvider = DoubleCheck.provider(DeviceInfoFactory.create(appFactory));
		// Fully qualified because the imported com.zenletor.logic.di.DrmManagerFactory, used on
		// the next line, has the same simple name. This one builds the DrmManagerImpl; the next
		// line exposes it as DrmManager through AppProvidesModule, with its own cache.
		this.drmManagerImplProvider = DoubleCheck.provider(com.zenletor.drm.DrmManagerFactory.create(this.contextProvider, this.buildInfoProvider, this.deviceInfoProvider, this.licenseManagerProvider, this.sharedPreferencesProvider));
		this.drmManagerProvider = DoubleCheck.provider(DrmManagerFactory.create(appProvidesModule, this.drmManagerImplProvider));
		// Fully qualified to avoid clashing with the imported
		// com.zenletor.logic.di.ContextFactory, which builds contextProvider.
		this.storageDirectoryProvider = DoubleCheck.provider(com.zenletor.core.ContextFactory.create(this.contextProvider));
		// The download delegate needs configStateProvider, drmManagerProvider and
		// storageDirectoryProvider, so all three must be assigned above it.
		// contentDownloaderProvider then exposes it through AppProvidesModule.
		this.downloadControllerProvider = DoubleCheck.provider(ManagerFactory.create(this.contextProvider, this.contentRepositoryProvider, this.ioSchedulerProvider, this.localeProviderProvider, this.mainApiProvider, this.drmManagerProvider, this.sharedPreferencesProvider, this.storageDirectoryProvider, this.configStateProvider, this.analyticsTrackerProvider));
		this.contentDownloaderProvider = DoubleCheck.provider(DownloadManagerFactory.create(appProvidesModule, this.downloadControllerProvider));
		// Fully qualified because the imported com.zenletor.logic.di.DownloadManagerFactory is
		// used on the line above for a different binding.
		this.contentDownloadManagerImplProvider = DoubleCheck.provider(com.zenletor.downloader.DownloadManagerFactory.create(this.applicationProvider, this.analyticsTrackerProvider, this.userStateProvider, this.notificationManagerProvider, this.contentDownloaderProvider, this.sharedPreferencesProvider, this.cacheStoreProvider));
		this.contentDownloadManagerProvider = DoubleCheck.provider(ContentDownloadManagerFactory.create(appProvidesModule, this.contentDownloadManagerImplProvider));
		this.catalogApiProvider = DoubleCheck.provider(SyncServiceFactory.create(networkModule, this.syncRetrofitProvider));
		// Built with DeltaApi from the sync Retrofit and AuthApi from the auth Retrofit.
		// syncHandlerProvider on the next line exposes it as Toggleable.
		this.syncHandlerImplProvider = DoubleCheck.provider(MainRepositoryFactory.create(this.catalogApiProvider, this.authApiProvider, this.cacheStoreProvider, this.userStateProvider, this.analyticsTrackerProvider, this.configStateProvider));
		this.syncHandlerProvider = DoubleCheck.provider(SyncHandlerFactory.create(appProvidesModule, this.syncHandlerImplProvider));
		this.googleApiClientProvider = DoubleCheck.provider(GoogleApiClientFactory.create(appFactory));
		this.feedbackManagerProvider = DoubleCheck.provider(PeerManagerFactory.create(this.contextProvider, this.analyticsTrackerProvider));
		// Cached as the implementation type. loginManagerProvider on the next line wraps its
		// AppProvidesModule binding in a separate DoubleCheck, so that module call's result is
		// also cached.
		this.loginManagerImplProvider = DoubleCheck.provider(PhoneAuthManagerFactory.create(this.userStateProvider, this.authApiProvider, this.mainApiProvider, this.profileApiProvider, this.ioSchedulerProvider, this.mainSchedulerProvider, this.notificationManagerProvider, this.deviceInfoProvider, this.analyticsTrackerProvider, this.cacheManagerProvider));
		this.loginManagerProvider = DoubleCheck.provider(AccountServiceFactory.create(appProvidesModule, this.loginManagerImplProvider));
		this.regionManagerProvider = DoubleCheck.provider(NetworkInfoProviderFactory.create(this.contextProvider, this.mainApiProvider, this.analyticsTrackerProvider));
		this.applicationIntentFactoryProvider = DoubleCheck.provider(ApplicationIntentFactoryProvider.create(this.applicationProvider));
		// ProvideIntentHandlerFactory has no import, so it resolves from this package.
		// IntentHandlerModule.provideIntentHandler returns the ApplicationIntentFactory it is
		// given unchanged.
		this.intentHandlerProvider = DoubleCheck.provider(ProvideIntentHandlerFactory.create(intentHandlerModule, this.applicationIntentFactoryProvider));
		// The playback launcher takes the download manager, DRM manager, config state and intent
		// handler, so it is wired after all of them.
		this.playbackLauncherProvider = DoubleCheck.provider(PlaybackLauncherFactory.create(this.contentDownloadManagerProvider, this.drmManagerProvider, this.applicationProvider, this.localeProviderProvider, this.ioSchedulerProvider, this.mainSchedulerProvider, this.analyticsTrackerProvider, this.contentRepositoryProvider, this.configStateProvider, this.mainApiProvider, this.userStateProvider, this.intentHandlerProvider));
		this.offlineManagerProvider = DoubleCheck.provider(DownloadedFileScannerFactory.create(this.contextProvider, this.drmManagerProvider, this.gsonProvider, this.contentRepositoryProvider, this.contentDownloadManagerProvider, this.storageDirectoryProvider));
		// Must be assigned before appSetupHelperProvider, which takes this provider as a
		// dependency.
		this.appInitializerProvider = DoubleCheck.provider(DeepLinkHandlerFactory.create(this.contentRepositoryProvider, this.analyticsTrackerProvider));
		this.networkRepositoryProvider = DoubleCheck.provider(ClientFactory.create(appFactory));
		this.appSetupHelperProvider = DoubleCheck.provider(PushNotificationHelperFactory.create(this.contextProvider, this.picassoProvider, this.userStateProvider, this.shortcutHelperProvider, this.contentRepositoryProvider, this.sharedPreferencesProvider, this.appInitializerProvider, this.analyticsTrackerProvider));
		// Built from localeProviderProvider, the same cached UserSubscriptionCache that
		// localeProvider() returns.
		this.localeUpdaterProvider = DoubleCheck.provider(UserSubscriptionStateFactory.create(this.localeProviderProvider));
	}

	/**
	 * Each AppGraph accessor below returns the object cached by its DoubleCheck provider, so
	 * repeated calls give the same instance. The two exceptions are contentRepository() and
	 * notificationManager(), which build on every call.
	 */
	@Override // com.zenletor.logic.di.AppGraph
	public final Scheduler ioScheduler() {
		return this.ioSchedulerProvider.get();
	}

	@Override // com.zenletor.logic.di.AppGraph
	public final Scheduler mainScheduler() {
		return this.mainSchedulerProvider.get();
	}

	@Override // com.zenletor.logic.di.AppGraph
	public final FacebookModule dataSource() {
		return this.dataSourceProvider.get();
	}

	@Override // com.zenletor.logic.di.AppGraph
	public final MainApi accountService() {
		return this.mainApiProvider.get();
	}

	@Override // com.zenletor.logic.di.AppGraph
	public final ProfileApi searchService() {
		return this.profileApiProvider.get();
	}

	@Override // com.zenletor.logic.di.AppGraph
	public final AuthApi authService() {
		return this.authApiProvider.get();
	}

	@Override // com.zenletor.logic.di.AppGraph
	public final PaystackApi sessionService() {
		return this.paystackApiProvider.get();
	}

	@Override // com.zenletor.logic.di.AppGraph
	public final CountryManager cacheManager() {
		return this.cacheManagerProvider.get();
	}

	@Override // com.zenletor.logic.di.AppGraph
	public final ProviderRepository syncManager() {
		return this.syncManagerProvider.get();
	}

	@Override // com.zenletor.logic.di.AppGraph
	public final UserSubscriptionCache localeProvider() {
		return this.localeProviderProvider.get();
	}

	@Override // com.zenletor.logic.di.AppGraph
	public final Gson gson() {
		return this.gsonProvider.get();
	}

	@Override // com.zenletor.logic.di.AppGraph
	public final Application application() {
		return this.applicationProvider.get();
	}

	@Override // com.zenletor.logic.di.AppGraph
	public final UserSession userState() {
		return this.userStateProvider.get();
	}

	@Override // com.zenletor.logic.di.AppGraph
	public final AppConfigStore configState() {
		return this.configStateProvider.get();
	}

	@Override // com.zenletor.logic.di.AppGraph
	public final LocationSource locationState() {
		return this.locationStateProvider.get();
	}

	@Override // com.zenletor.logic.di.AppGraph
	public final SharedPreferences sharedPreferences() {
		return this.sharedPreferencesProvider.get();
	}

	@Override // com.zenletor.logic.di.AppGraph
	public final Picasso picasso() {
		return this.picassoProvider.get();
	}

	@Override // com.zenletor.logic.di.AppGraph
	public final ContentDownloadManager contentDownloadManager() {
		return this.contentDownloadManagerProvider.get();
	}

	@Override // com.zenletor.logic.di.AppGraph
	public final RealmProvider cacheStore() {
		return this.cacheStoreProvider.get();
	}

	@Override // com.zenletor.logic.di.AppGraph
	public final Toggleable syncHandler() {
		return this.syncHandlerProvider.get();
	}

	@Override // com.zenletor.logic.di.AppGraph
	public final AnalyticsTracker analyticsClient() {
		return this.analyticsTrackerProvider.get();
	}

	@Override // com.zenletor.logic.di.AppGraph
	public final GoogleApiClient googleApiClient() {
		return this.googleApiClientProvider.get();
	}

	@Override // com.zenletor.logic.di.AppGraph
	public final DrmManager drmManager() {
		return this.drmManagerProvider.get();
	}

	@Override // com.zenletor.logic.di.AppGraph
	public final P2pConnector featureFlags() {
		return this.feedbackManagerProvider.get();
	}

	@Override // com.zenletor.logic.di.AppGraph
	public final AccountService loginManager() {
		return this.loginManagerProvider.get();
	}

	@Override // com.zenletor.logic.di.AppGraph
	public final ContentHandler sessionStore() {
		return this.contentRepositoryProvider.get();
	}

	@Override // com.zenletor.logic.di.AppGraph
	public final NetworkInfoProvider configRepository() {
		return this.regionManagerProvider.get();
	}

	@Override // com.zenletor.logic.di.AppGraph
	public final BuildInfo buildInfo() {
		return this.buildInfoProvider.get();
	}

	@Override // com.zenletor.logic.di.AppGraph
	public final StoreRepository contentRepository() {
		// A new StoreRepository is constructed on every call, so callers never share repository
		// state; only its arguments come from providers.
		return new StoreRepository(this.contextProvider.get(), this.cacheStoreProvider.get(), this.mainApiProvider.get(), this.ioSchedulerProvider.get(), this.mainSchedulerProvider.get());
	}

	@Override // com.zenletor.logic.di.AppGraph
	public final StorageHelper realmClient() {
		return this.storageDirectoryProvider.get();
	}

	@Override // com.zenletor.logic.di.AppGraph
	public final PlaybackLauncher userRepository() {
		return this.playbackLauncherProvider.get();
	}

	/**
	 * Not cached: each call runs provideNotificationManager on the stored AppProvidesModule with
	 * the single cached PushService. Two calls may therefore return different objects that share
	 * that service.
	 */
	@Override // com.zenletor.logic.di.AppGraph
	public final PushNotificationManager notificationManager() {
		return NotificationManagerFactory.provideNotificationManager(this.appProvidesModule, this.notificationControllerProvider.get());
	}

	@Override // com.zenletor.logic.di.AppGraph
	public final DownloadedFileScanner downloadPolicy() {
		return this.offlineManagerProvider.get();
	}

	/**
	 * These three accessors come from AppComponent rather than AppGraph; each returns its cached
	 * instance.
	 */
	@Override
	public final DeepLinkHandler getAppInitializer() {
		return this.appInitializerProvider.get();
	}

	@Override
	public final ShortcutHelper getAuthenticator() {
		return this.shortcutHelperProvider.get();
	}

	@Override
	public final Billing getNetworkRepository() {
		return this.networkRepositoryProvider.get();
	}

	/**
	 * Delegates to injectIrokoApplication and discards the returned application.
	 */
	@Override
	public final void injectApplication(IrokoApplication irokoApplication) {
		injectIrokoApplication(irokoApplication);
	}

	/**
	 * Sets six members on the given application through IrokoApplicationInjector. Five of the
	 * values are this component's cached singletons. The notification manager is obtained from the
	 * module anew through notificationManager(), so injecting twice repeats that call while
	 * reusing the other five objects.
	 */
	private IrokoApplication injectIrokoApplication(IrokoApplication irokoApplication) {
		IrokoApplicationInjector.injectSharedPreferences(irokoApplication, this.sharedPreferencesProvider.get());
		IrokoApplicationInjector.injectNotificationManager(irokoApplication, notificationManager());
		// On first use, this get() may trigger creation of the helper's whole dependency chain,
		// including the deep-link handler and the user state.
		IrokoApplicationInjector.injectAppSetupHelper(irokoApplication, this.appSetupHelperProvider.get());
		IrokoApplicationInjector.injectUserSessionManager(irokoApplication, this.userSessionManagerProvider.get());
		IrokoApplicationInjector.injectAnalyticsTracker(irokoApplication, this.analyticsTrackerProvider.get());
		IrokoApplicationInjector.injectLocaleUpdater(irokoApplication, this.localeUpdaterProvider.get());
		return irokoApplication;
	}

	/**
	 * Collects modules for one component. Only the AppModule can be supplied; build creates the
	 * other three.
	 */
	public static final class Builder {
		private AppModule appFactory;
		private AppProvidesModule appProvidesModule;
		private NetworkModule networkModule;
		private IntentHandlerModule intentHandlerModule;

		private Builder() {
		}

		/**
		 * Creates defaults for the three modules that have no setter, then requires the AppModule:
		 * checkBuilderRequirement throws IllegalStateException if setAppFactory was never called.
		 * Calling build twice on one builder reuses the same module objects but yields two
		 * components, each with its own DoubleCheck caches. Cached objects such as the
		 * OkHttpClient are therefore created once per component, not once per builder.
		 */
		public final AppComponent build() {
			if(this.networkModule == null) {
				this.networkModule = new NetworkModule();
			}

			if(this.appProvidesModule == null) {
				this.appProvidesModule = new AppProvidesModule();
			}

			Preconditions.checkBuilderRequirement(this.appFactory, AppModule.class);

			if(this.intentHandlerModule == null) {
				this.intentHandlerModule = new IntentHandlerModule();
			}

			return new AppComponentImpl(this.networkModule, this.appProvidesModule, this.appFactory, this.intentHandlerModule);
		}

		/**
		 * checkNotNull rejects null immediately with a NullPointerException. Returns this so the
		 * call can be chained before build.
		 */
		public final Builder setAppFactory(AppModule appFactory) {
			this.appFactory = Preconditions.checkNotNull(appFactory);
			return this;
		}
	}
}
