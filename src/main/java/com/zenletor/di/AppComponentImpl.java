package com.zenletor.di;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.f.a.u;
import com.google.gson.Gson;
import com.zenletor.IrokoApplication;
import com.zenletor.IrokoApplicationInjector;
import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.analytics.AnalyticsTrackerFactory;
import com.zenletor.app.AppInitializer;
import com.zenletor.app.AppInitializerFactory;
import com.zenletor.deeplink.ApplicationIntentFactory;
import com.zenletor.app.ApplicationIntentFactoryFactory;
import com.zenletor.core.StorageDirectory;
import com.zenletor.core.StorageDirectoryFactory;
import com.zenletor.logic.SyncHandler;
import com.zenletor.core.model.BuildInfo;
import com.zenletor.core.storage.RealmProvider;
import com.zenletor.core.storage.RealmProviderFactory;
import com.zenletor.core.ui.AppConfigStore;
import com.zenletor.core.ui.LocationSource;
import com.zenletor.core.ui.NotificationManager;
import com.zenletor.core.ui.UserSession;
import com.zenletor.downloader.ContentDownloadManager;
import com.zenletor.downloader.ContentDownloadManagerImpl;
import com.zenletor.downloader.ContentDownloadManagerImplFactory;
import com.zenletor.downloader.ContentDownloader;
import com.zenletor.drm.DeviceInfo;
import com.zenletor.drm.DrmManager;
import com.zenletor.drm.DrmManagerImpl;
import com.zenletor.drm.DrmManagerImplFactory;
import com.zenletor.drm.LicenseManager;
import com.zenletor.drm.LicenseManagerFactory;
import com.zenletor.feedback.FeedbackManager;
import com.zenletor.feedback.FeedbackManagerFactory;
import com.zenletor.logic.CacheManager;
import com.zenletor.logic.CacheManagerFactory;
import com.zenletor.logic.ConfigManager;
import com.zenletor.logic.ConfigManagerFactory;
import com.zenletor.logic.FacebookModule;
import com.zenletor.logic.FacebookModuleFactory;
import com.zenletor.logic.ShortcutHelper;
import com.zenletor.logic.ShortcutHelperFactory;
import com.zenletor.logic.SyncHandlerImpl;
import com.zenletor.logic.SyncHandlerImplFactory;
import com.zenletor.logic.SyncManager;
import com.zenletor.logic.SyncManagerFactory;
import com.zenletor.logic.TokenStore;
import com.zenletor.logic.TokenStoreFactory;
import com.zenletor.logic.UserSessionManager;
import com.zenletor.logic.UserSessionManagerFactory;
import com.zenletor.logic.api.AuthApi;
import com.zenletor.logic.api.CatalogApi;
import com.zenletor.logic.api.MainApi;
import com.zenletor.logic.api.PaystackApi;
import com.zenletor.logic.api.ProfileApi;
import com.zenletor.logic.catalog.CatalogPresenter;
import com.zenletor.logic.catalog.CatalogPresenterFactory;
import com.zenletor.logic.catalog.DetailsPresenter;
import com.zenletor.logic.catalog.VersionPresenter;
import com.zenletor.logic.catalog.VersionPresenterFactory;
import com.zenletor.logic.connectivity.ConnectivityChecker;
import com.zenletor.logic.connectivity.ConnectivityCheckerFactory;
import com.zenletor.logic.di.ApplicationFactory;
import com.zenletor.logic.di.AuthInterceptorFactory;
import com.zenletor.logic.di.AppModule;
import com.zenletor.logic.di.AppProvidesModule;
import com.zenletor.logic.di.BuildInfoFactory;
import com.zenletor.logic.di.CatalogServiceFactory;
import com.zenletor.logic.di.ChuckInterceptorFactory;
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
import com.zenletor.logic.di.LocationStateFactory;
import com.zenletor.logic.di.LoginManagerFactory;
import com.zenletor.logic.di.LoginServiceFactory;
import com.zenletor.logic.di.MainSchedulerFactory;
import com.zenletor.logic.di.MobileServiceFactory;
import com.zenletor.logic.di.NetworkModule;
import com.zenletor.logic.di.NetworkRepositoryFactory;
import com.zenletor.logic.di.NotificationManagerFactory;
import com.zenletor.logic.di.OkHttpClientFactory;
import com.zenletor.logic.di.PicassoFactory;
import com.zenletor.logic.di.RetrofitAuthFactory;
import com.zenletor.logic.di.RetrofitFactory;
import com.zenletor.logic.di.RetrofitGeoFactory;
import com.zenletor.logic.di.RetrofitMobileFactory;
import com.zenletor.logic.di.RetrofitWithBuildInfoFactory;
import com.zenletor.logic.di.SearchServiceFactory;
import com.zenletor.logic.di.SessionServiceFactory;
import com.zenletor.logic.di.SharedPreferencesFactory;
import com.zenletor.logic.di.SyncHandlerFactory;
import com.zenletor.logic.di.UserStateFactory;
import com.zenletor.logic.download.DownloadController;
import com.zenletor.logic.download.DownloadControllerFactory;
import com.zenletor.logic.locale.LocaleUpdater;
import com.zenletor.logic.locale.LocaleUpdaterFactory;
import com.zenletor.logic.login.LoginManager;
import com.zenletor.logic.login.LoginManagerImpl;
import com.zenletor.logic.login.LoginManagerImplFactory;
import com.zenletor.logic.notification.NotificationBuilder;
import com.zenletor.logic.notification.NotificationBuilderFactory;
import com.zenletor.logic.notification.NotificationController;
import com.zenletor.logic.notification.NotificationControllerFactory;
import com.zenletor.logic.offline.OfflineManager;
import com.zenletor.logic.offline.OfflineManagerFactory;
import com.zenletor.logic.presenters.ContentRepository;
import com.zenletor.logic.presenters.ContentRepositoryFactory;
import com.zenletor.logic.presenters.IntentHandler;
import com.zenletor.logic.presenters.PlaybackLauncher;
import com.zenletor.logic.presenters.PlaybackLauncherFactory;
import com.zenletor.logic.region.LocaleProvider;
import com.zenletor.logic.region.LocaleProviderFactory;
import com.zenletor.logic.region.LocationStore;
import com.zenletor.logic.region.LocationStoreFactory;
import com.zenletor.logic.region.RegionManager;
import com.zenletor.logic.region.RegionManagerFactory;
import com.zenletor.util.AppSetupHelper;
import com.zenletor.util.AppSetupHelperFactory;

import io.reactivex.Scheduler;

import okhttp3.x;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the whole application object graph once, in initialize, and exposes it through the
 * AppGraph accessors and the injection method.
 */
public final class AppComponentImpl implements AppComponent {
	/**
	 * Every dependency is held as a provider. Most are wrapped at creation; the unwrapped ones are
	 * marked in initialize.
	 */
	private javax.a.a_2<Application> applicationProvider;
	private javax.a.a_2<SharedPreferences> sharedPreferencesProvider;
	private javax.a.a_2<TokenStore> tokenStoreProvider;
	private javax.a.a_2<okhttp3.u> authInterceptorProvider;
	private javax.a.a_2<com.e.a.a_2> chuckInterceptorProvider;
	private javax.a.a_2<x> okHttpClientProvider;
	private javax.a.a_2<Gson> gsonProvider;
	private javax.a.a_2<GsonConverterFactory> gsonConverterFactoryProvider;
	private javax.a.a_2<BuildInfo> buildInfoProvider;
	private javax.a.a_2<Retrofit> authRetrofitProvider;
	private javax.a.a_2<Retrofit> mobileRetrofitProvider;
	private javax.a.a_2<Retrofit> retrofitWithBuildInfoProvider;
	private javax.a.a_2<Retrofit> geoRetrofitProvider;
	private javax.a.a_2<x> defaultOkHttpClientProvider;
	private javax.a.a_2<Retrofit> retrofitProvider;
	private javax.a.a_2<Scheduler> ioSchedulerProvider;
	private javax.a.a_2<Scheduler> mainSchedulerProvider;
	private javax.a.a_2<FacebookModule> dataSourceProvider;
	private javax.a.a_2<MainApi> mainApiProvider;
	private javax.a.a_2<ProfileApi> profileApiProvider;
	private javax.a.a_2<AuthApi> authApiProvider;
	private javax.a.a_2<PaystackApi> paystackApiProvider;
	private javax.a.a_2<Context> contextProvider;
	private javax.a.a_2<LocationStore> locationStoreProvider;
	private javax.a.a_2<LocationSource> locationStateProvider;
	private javax.a.a_2<CacheManager> cacheManagerProvider;
	private javax.a.a_2<SyncManager> syncManagerProvider;
	private javax.a.a_2<CatalogPresenter> catalogPresenterProvider;
	private javax.a.a_2<LocaleProvider> localeProviderProvider;
	private javax.a.a_2<VersionPresenter> versionPresenterProvider;
	private javax.a.a_2<RealmProvider> cacheStoreProvider;
	private javax.a.a_2<NotificationBuilder> notificationBuilderProvider;
	private javax.a.a_2<ConnectivityChecker> connectivityCheckerProvider;
	private javax.a.a_2<ContentRepository> contentRepositoryProvider;
	private javax.a.a_2<NotificationController> notificationControllerProvider;
	private javax.a.a_2<NotificationManager> notificationManagerProvider;
	private javax.a.a_2<ShortcutHelper> shortcutHelperProvider;
	private javax.a.a_2<AnalyticsTracker> analyticsTrackerProvider;
	private javax.a.a_2<UserSessionManager> userSessionManagerProvider;
	private javax.a.a_2<UserSession> userStateProvider;
	private javax.a.a_2<LicenseManager> licenseManagerProvider;
	private javax.a.a_2<ConfigManager> configManagerProvider;
	private javax.a.a_2<AppConfigStore> configStateProvider;
	private javax.a.a_2<u> picassoProvider;
	private javax.a.a_2<DeviceInfo> deviceInfoProvider;
	private javax.a.a_2<DrmManagerImpl> drmManagerImplProvider;
	private javax.a.a_2<DrmManager> drmManagerProvider;
	private javax.a.a_2<StorageDirectory> storageDirectoryProvider;
	private javax.a.a_2<DownloadController> downloadControllerProvider;
	private javax.a.a_2<ContentDownloader> contentDownloaderProvider;
	private javax.a.a_2<ContentDownloadManagerImpl> contentDownloadManagerImplProvider;
	private javax.a.a_2<ContentDownloadManager> contentDownloadManagerProvider;
	private javax.a.a_2<CatalogApi> catalogApiProvider;
	private javax.a.a_2<SyncHandlerImpl> syncHandlerImplProvider;
	private javax.a.a_2<SyncHandler> syncHandlerProvider;
	private javax.a.a_2<com.google.android.gms.common.api.f_2> googleApiClientProvider;
	private javax.a.a_2<FeedbackManager> feedbackManagerProvider;
	private javax.a.a_2<LoginManagerImpl> loginManagerImplProvider;
	private javax.a.a_2<LoginManager> loginManagerProvider;
	private javax.a.a_2<RegionManager> regionManagerProvider;
	private javax.a.a_2<ApplicationIntentFactory> applicationIntentFactoryProvider;
	private javax.a.a_2<IntentHandler> intentHandlerProvider;
	private javax.a.a_2<PlaybackLauncher> playbackLauncherProvider;
	private javax.a.a_2<OfflineManager> offlineManagerProvider;
	private javax.a.a_2<AppInitializer> appInitializerProvider;
	private javax.a.a_2<org.c.a.a.f_2> networkRepositoryProvider;
	private javax.a.a_2<AppSetupHelper> appSetupHelperProvider;
	private javax.a.a_2<LocaleUpdater> localeUpdaterProvider;
	/**
	 * Kept as a field only because notificationManager() calls the module directly instead of
	 * going through notificationManagerProvider.
	 */
	private final AppProvidesModule appProvidesModule;

	/**
	 * Only reachable through Builder, which fills in any module left unset except appFactory.
	 */
	private AppComponentImpl(NetworkModule networkModule, AppProvidesModule appProvidesModule, AppModule appFactory, IntentHandlerModule intentHandlerModule) {
		this.appProvidesModule = appProvidesModule;
		initialize(networkModule, appProvidesModule, appFactory, intentHandlerModule);
	}

	public static Builder builder() {
		return new Builder();
	}

	/**
	 * Order matters. Each factory receives the current value of the provider fields passed to it,
	 * so a provider must be assigned before any later line passes it on. Moving a line above its
	 * dependencies hands a null provider to that factory.
	 */
	private void initialize(final NetworkModule networkModule, final AppProvidesModule appProvidesModule, final AppModule appFactory, final IntentHandlerModule intentHandlerModule) {
		// applicationProvider comes first because most later providers, directly or indirectly,
		// take it or sharedPreferencesProvider.
		this.applicationProvider = b.a.a_2.a(ApplicationFactory.create(appFactory));
		this.sharedPreferencesProvider = b.a.a_2.a(SharedPreferencesFactory.create(appProvidesModule, this.applicationProvider));
		this.tokenStoreProvider = b.a.a_2.a(TokenStoreFactory.create(this.sharedPreferencesProvider));
		this.authInterceptorProvider = b.a.a_2.a(AuthInterceptorFactory.create(networkModule, this.tokenStoreProvider, this.applicationProvider));
		this.chuckInterceptorProvider = b.a.a_2.a(ChuckInterceptorFactory.create(networkModule, this.applicationProvider));
		// The main client depends on both interceptors, so both must be created first. The four
		// Retrofit providers below share this one client.
		this.okHttpClientProvider = b.a.a_2.a(OkHttpClientFactory.create(networkModule, this.authInterceptorProvider, this.chuckInterceptorProvider));
		this.gsonProvider = b.a.a_2.a(GsonFactory.create(networkModule));
		this.gsonConverterFactoryProvider = b.a.a_2.a(GsonConverterProvider.create(networkModule, this.gsonProvider));
		this.buildInfoProvider = b.a.a_2.a(BuildInfoFactory.create(appFactory));
		this.authRetrofitProvider = b.a.a_2.a(RetrofitAuthFactory.create(networkModule, this.okHttpClientProvider, this.gsonConverterFactoryProvider, this.buildInfoProvider));
		this.mobileRetrofitProvider = b.a.a_2.a(RetrofitMobileFactory.create(networkModule, this.okHttpClientProvider, this.gsonConverterFactoryProvider, this.buildInfoProvider));
		this.retrofitWithBuildInfoProvider = b.a.a_2.a(RetrofitWithBuildInfoFactory.create(networkModule, this.okHttpClientProvider, this.gsonConverterFactoryProvider, this.buildInfoProvider));
		this.geoRetrofitProvider = b.a.a_2.a(RetrofitGeoFactory.create(networkModule, this.okHttpClientProvider, this.gsonConverterFactoryProvider, this.buildInfoProvider));
		// This client is built without the auth and chuck interceptors. retrofitProvider, and
		// through it paystackApiProvider, use this plain client instead of the shared intercepted
		// one.
		this.defaultOkHttpClientProvider = b.a.a_2.a(DefaultOkHttpClientFactory.create(networkModule));
		this.retrofitProvider = b.a.a_2.a(RetrofitFactory.create(networkModule, this.defaultOkHttpClientProvider, this.gsonConverterFactoryProvider));
		this.ioSchedulerProvider = b.a.a_2.a(IoSchedulerFactory.create(appProvidesModule));
		this.mainSchedulerProvider = b.a.a_2.a(MainSchedulerFactory.create(appProvidesModule));
		this.dataSourceProvider = b.a.a_2.a(FacebookModuleFactory.create(this.applicationProvider));
		// mainApiProvider and profileApiProvider are both built from mobileRetrofitProvider,
		// although their factory names differ from their types.
		this.mainApiProvider = b.a.a_2.a(MobileServiceFactory.create(networkModule, this.mobileRetrofitProvider));
		this.profileApiProvider = b.a.a_2.a(SearchServiceFactory.create(networkModule, this.mobileRetrofitProvider));
		this.authApiProvider = b.a.a_2.a(LoginServiceFactory.create(networkModule, this.authRetrofitProvider));
		this.paystackApiProvider = b.a.a_2.a(SessionServiceFactory.create(networkModule, this.retrofitProvider));
		// contextProvider and applicationProvider are separate providers, both derived from
		// appFactory.
		this.contextProvider = b.a.a_2.a(ContextFactory.create(appFactory));
		this.locationStoreProvider = b.a.a_2.a(LocationStoreFactory.create(this.contextProvider, this.mainApiProvider, this.ioSchedulerProvider, this.mainSchedulerProvider, this.sharedPreferencesProvider));
		this.locationStateProvider = b.a.a_2.a(LocationStateFactory.create(appProvidesModule, this.locationStoreProvider));
		this.cacheManagerProvider = b.a.a_2.a(CacheManagerFactory.create(this.applicationProvider, this.locationStateProvider, this.gsonProvider));
		this.syncManagerProvider = b.a.a_2.a(SyncManagerFactory.create(this.mainApiProvider));
		this.catalogPresenterProvider = b.a.a_2.a(CatalogPresenterFactory.create(this.syncManagerProvider, this.mainApiProvider));
		this.localeProviderProvider = b.a.a_2.a(LocaleProviderFactory.create(this.mainApiProvider, this.ioSchedulerProvider, this.mainSchedulerProvider, this.contextProvider, this.sharedPreferencesProvider));
		this.versionPresenterProvider = b.a.a_2.a(VersionPresenterFactory.create(this.buildInfoProvider));
		this.cacheStoreProvider = b.a.a_2.a(RealmProviderFactory.create(this.contextProvider, this.sharedPreferencesProvider));
		// not scoped: a new instance on every request
		this.notificationBuilderProvider = NotificationBuilderFactory.create(this.cacheStoreProvider, this.applicationProvider);
		// connectivityCheckerProvider is not wrapped like the providers around it, so each request
		// goes straight to its factory.
		this.connectivityCheckerProvider = ConnectivityCheckerFactory.create(this.applicationProvider);
		this.contentRepositoryProvider = b.a.a_2.a(ContentRepositoryFactory.create(this.cacheStoreProvider, this.contextProvider, this.connectivityCheckerProvider));
		this.notificationControllerProvider = b.a.a_2.a(NotificationControllerFactory.create(this.applicationProvider, this.notificationBuilderProvider, this.sharedPreferencesProvider, this.mainApiProvider, this.ioSchedulerProvider, this.mainSchedulerProvider, this.contentRepositoryProvider));
		// Not wrapped, unlike most fields. notificationManager() below also builds its value by
		// calling the module directly rather than through this field.
		this.notificationManagerProvider = NotificationManagerFactory.create(appProvidesModule, this.notificationControllerProvider);
		this.shortcutHelperProvider = b.a.a_2.a(ShortcutHelperFactory.create(this.contextProvider));
		this.analyticsTrackerProvider = b.a.a_2.a(AnalyticsTrackerFactory.create(this.applicationProvider));
		this.userSessionManagerProvider = b.a.a_2.a(UserSessionManagerFactory.create(this.applicationProvider, this.sharedPreferencesProvider, this.tokenStoreProvider, this.localeProviderProvider, this.notificationManagerProvider, this.cacheManagerProvider, this.shortcutHelperProvider, this.profileApiProvider, this.mainSchedulerProvider, this.ioSchedulerProvider, this.analyticsTrackerProvider));
		this.userStateProvider = b.a.a_2.a(UserStateFactory.create(appProvidesModule, this.userSessionManagerProvider));
		this.licenseManagerProvider = b.a.a_2.a(LicenseManagerFactory.create(this.contextProvider, this.userStateProvider, this.buildInfoProvider));
		// configManagerProvider is not wrapped, but it only feeds the wrapped configStateProvider,
		// which is requested once there.
		this.configManagerProvider = ConfigManagerFactory.create(this.sharedPreferencesProvider, this.mainApiProvider, this.locationStateProvider, this.ioSchedulerProvider);
		this.configStateProvider = b.a.a_2.a(ConfigStateFactory.create(appProvidesModule, this.configManagerProvider));
		this.picassoProvider = b.a.a_2.a(PicassoFactory.create(appFactory));
		this.deviceInfoProvider = b.a.a_2.a(DeviceInfoFactory.create(appFactory));
		this.drmManagerImplProvider = b.a.a_2.a(DrmManagerImplFactory.create(this.contextProvider, this.buildInfoProvider, this.deviceInfoProvider, this.licenseManagerProvider, this.sharedPreferencesProvider));
		// Each interface provider (drm, downloader, sync, login) wraps the matching Impl provider
		// assigned on the line just above it, so each pair must stay in that order.
		this.drmManagerProvider = b.a.a_2.a(DrmManagerFactory.create(appProvidesModule, this.drmManagerImplProvider));
		this.storageDirectoryProvider = b.a.a_2.a(StorageDirectoryFactory.create(this.contextProvider));
		this.downloadControllerProvider = b.a.a_2.a(DownloadControllerFactory.create(this.contextProvider, this.contentRepositoryProvider, this.ioSchedulerProvider, this.localeProviderProvider, this.mainApiProvider, this.drmManagerProvider, this.sharedPreferencesProvider, this.storageDirectoryProvider, this.configStateProvider, this.analyticsTrackerProvider));
		this.contentDownloaderProvider = b.a.a_2.a(DownloadManagerFactory.create(appProvidesModule, this.downloadControllerProvider));
		this.contentDownloadManagerImplProvider = b.a.a_2.a(ContentDownloadManagerImplFactory.create(this.applicationProvider, this.analyticsTrackerProvider, this.userStateProvider, this.notificationManagerProvider, this.contentDownloaderProvider, this.sharedPreferencesProvider, this.cacheStoreProvider));
		this.contentDownloadManagerProvider = b.a.a_2.a(ContentDownloadManagerFactory.create(appProvidesModule, this.contentDownloadManagerImplProvider));
		this.catalogApiProvider = b.a.a_2.a(CatalogServiceFactory.create(networkModule, this.retrofitWithBuildInfoProvider));
		this.syncHandlerImplProvider = b.a.a_2.a(SyncHandlerImplFactory.create(this.catalogApiProvider, this.authApiProvider, this.cacheStoreProvider, this.userStateProvider, this.analyticsTrackerProvider, this.configStateProvider));
		this.syncHandlerProvider = b.a.a_2.a(SyncHandlerFactory.create(appProvidesModule, this.syncHandlerImplProvider));
		this.googleApiClientProvider = b.a.a_2.a(GoogleApiClientFactory.create(appFactory));
		this.feedbackManagerProvider = b.a.a_2.a(FeedbackManagerFactory.create(this.contextProvider, this.analyticsTrackerProvider));
		this.loginManagerImplProvider = b.a.a_2.a(LoginManagerImplFactory.create(this.userStateProvider, this.authApiProvider, this.mainApiProvider, this.profileApiProvider, this.ioSchedulerProvider, this.mainSchedulerProvider, this.notificationManagerProvider, this.deviceInfoProvider, this.analyticsTrackerProvider, this.cacheManagerProvider));
		this.loginManagerProvider = b.a.a_2.a(LoginManagerFactory.create(appProvidesModule, this.loginManagerImplProvider));
		this.regionManagerProvider = b.a.a_2.a(RegionManagerFactory.create(this.contextProvider, this.mainApiProvider, this.analyticsTrackerProvider));
		this.applicationIntentFactoryProvider = b.a.a_2.a(ApplicationIntentFactoryFactory.create(this.applicationProvider));
		// intentHandlerProvider depends on applicationIntentFactoryProvider, so that provider must
		// be assigned before this line.
		this.intentHandlerProvider = b.a.a_2.a(ProvideIntentHandlerFactory.create(intentHandlerModule, this.applicationIntentFactoryProvider));
		// playbackLauncherProvider needs contentDownloadManagerProvider, drmManagerProvider and
		// intentHandlerProvider, so it must stay after all three are assigned.
		this.playbackLauncherProvider = b.a.a_2.a(PlaybackLauncherFactory.create(this.contentDownloadManagerProvider, this.drmManagerProvider, this.applicationProvider, this.localeProviderProvider, this.ioSchedulerProvider, this.mainSchedulerProvider, this.analyticsTrackerProvider, this.contentRepositoryProvider, this.configStateProvider, this.mainApiProvider, this.userStateProvider, this.intentHandlerProvider));
		this.offlineManagerProvider = b.a.a_2.a(OfflineManagerFactory.create(this.contextProvider, this.drmManagerProvider, this.gsonProvider, this.contentRepositoryProvider, this.contentDownloadManagerProvider, this.storageDirectoryProvider));
		this.appInitializerProvider = b.a.a_2.a(AppInitializerFactory.create(this.contentRepositoryProvider, this.analyticsTrackerProvider));
		this.networkRepositoryProvider = b.a.a_2.a(NetworkRepositoryFactory.create(appFactory));
		// appSetupHelperProvider depends on appInitializerProvider, which therefore must be
		// assigned earlier.
		this.appSetupHelperProvider = b.a.a_2.a(AppSetupHelperFactory.create(this.contextProvider, this.picassoProvider, this.userStateProvider, this.shortcutHelperProvider, this.contentRepositoryProvider, this.sharedPreferencesProvider, this.appInitializerProvider, this.analyticsTrackerProvider));
		this.localeUpdaterProvider = b.a.a_2.a(LocaleUpdaterFactory.create(this.localeProviderProvider));
	}

	@Override // com.zenletor.logic.di.AppGraph
	public final Scheduler ioScheduler() {
		// Each accessor returns whatever its provider yields, so whether two calls share an
		// instance depends on how that provider was built in initialize.
		return this.ioSchedulerProvider.b();
	}

	@Override // com.zenletor.logic.di.AppGraph
	public final Scheduler mainScheduler() {
		return this.mainSchedulerProvider.b();
	}

	@Override // com.zenletor.logic.di.AppGraph
	public final FacebookModule dataSource() {
		return this.dataSourceProvider.b();
	}

	@Override // com.zenletor.logic.di.AppGraph
	public final MainApi accountService() {
		return this.mainApiProvider.b();
	}

	@Override // com.zenletor.logic.di.AppGraph
	public final ProfileApi searchService() {
		return this.profileApiProvider.b();
	}

	@Override // com.zenletor.logic.di.AppGraph
	public final AuthApi authService() {
		return this.authApiProvider.b();
	}

	@Override // com.zenletor.logic.di.AppGraph
	public final PaystackApi sessionService() {
		return this.paystackApiProvider.b();
	}

	@Override // com.zenletor.logic.di.AppGraph
	public final CacheManager cacheManager() {
		return this.cacheManagerProvider.b();
	}

	@Override // com.zenletor.logic.di.AppGraph
	public final SyncManager syncManager() {
		return this.syncManagerProvider.b();
	}

	@Override // com.zenletor.logic.di.AppGraph
	public final LocaleProvider localeProvider() {
		return this.localeProviderProvider.b();
	}

	@Override // com.zenletor.logic.di.AppGraph
	public final Gson gson() {
		return this.gsonProvider.b();
	}

	@Override // com.zenletor.logic.di.AppGraph
	public final Application application() {
		return this.applicationProvider.b();
	}

	@Override // com.zenletor.logic.di.AppGraph
	public final UserSession userState() {
		return this.userStateProvider.b();
	}

	@Override // com.zenletor.logic.di.AppGraph
	public final AppConfigStore configState() {
		return this.configStateProvider.b();
	}

	@Override // com.zenletor.logic.di.AppGraph
	public final LocationSource locationState() {
		return this.locationStateProvider.b();
	}

	@Override // com.zenletor.logic.di.AppGraph
	public final SharedPreferences sharedPreferences() {
		return this.sharedPreferencesProvider.b();
	}

	@Override // com.zenletor.logic.di.AppGraph
	public final u picasso() {
		return this.picassoProvider.b();
	}

	@Override // com.zenletor.logic.di.AppGraph
	public final ContentDownloadManager contentDownloadManager() {
		return this.contentDownloadManagerProvider.b();
	}

	@Override // com.zenletor.logic.di.AppGraph
	public final RealmProvider cacheStore() {
		return this.cacheStoreProvider.b();
	}

	@Override // com.zenletor.logic.di.AppGraph
	public final SyncHandler syncHandler() {
		return this.syncHandlerProvider.b();
	}

	@Override // com.zenletor.logic.di.AppGraph
	public final AnalyticsTracker analyticsTracker() {
		return this.analyticsTrackerProvider.b();
	}

	@Override // com.zenletor.logic.di.AppGraph
	public final com.google.android.gms.common.api.f_2 googleApiClient() {
		return this.googleApiClientProvider.b();
	}

	@Override // com.zenletor.logic.di.AppGraph
	public final DrmManager drmManager() {
		return this.drmManagerProvider.b();
	}

	@Override // com.zenletor.logic.di.AppGraph
	public final FeedbackManager feedbackManager() {
		return this.feedbackManagerProvider.b();
	}

	@Override // com.zenletor.logic.di.AppGraph
	public final LoginManager loginManager() {
		return this.loginManagerProvider.b();
	}

	@Override // com.zenletor.logic.di.AppGraph
	public final ContentRepository contentRepository() {
		return this.contentRepositoryProvider.b();
	}

	@Override // com.zenletor.logic.di.AppGraph
	public final RegionManager regionManager() {
		return this.regionManagerProvider.b();
	}

	@Override // com.zenletor.logic.di.AppGraph
	public final BuildInfo buildInfo() {
		return this.buildInfoProvider.b();
	}

	@Override // com.zenletor.logic.di.AppGraph
	public final DetailsPresenter detailsPresenter() {
		// A new DetailsPresenter is constructed on every call, so callers never share presenter
		// state; only its arguments come from providers.
		return new DetailsPresenter(this.contextProvider.b(), this.cacheStoreProvider.b(), this.mainApiProvider.b(), this.ioSchedulerProvider.b(), this.mainSchedulerProvider.b());
	}

	@Override // com.zenletor.logic.di.AppGraph
	public final StorageDirectory storageDirectory() {
		return this.storageDirectoryProvider.b();
	}

	@Override // com.zenletor.logic.di.AppGraph
	public final PlaybackLauncher playbackLauncher() {
		return this.playbackLauncherProvider.b();
	}

	@Override // com.zenletor.logic.di.AppGraph
	public final NotificationManager notificationManager() {
		// Calls the module on every request with the controller from
		// notificationControllerProvider, bypassing notificationManagerProvider.
		return NotificationManagerFactory.provideNotificationManager(this.appProvidesModule, this.notificationControllerProvider.b());
	}

	@Override // com.zenletor.logic.di.AppGraph
	public final OfflineManager offlineManager() {
		return this.offlineManagerProvider.b();
	}

	@Override
	public final AppInitializer getAppInitializer() {
		return this.appInitializerProvider.b();
	}

	/**
	 * Named getAuthenticator to match AppComponent, but it returns the ShortcutHelper provider's
	 * value.
	 */
	@Override
	public final ShortcutHelper getAuthenticator() {
		return this.shortcutHelperProvider.b();
	}

	@Override
	public final org.c.a.a.f_2 getNetworkRepository() {
		return this.networkRepositoryProvider.b();
	}

	@Override
	public final void injectApplication(IrokoApplication irokoApplication) {
		injectIrokoApplication(irokoApplication);
	}

	/**
	 * Field injection into the application. notificationManager() here goes through the direct
	 * module call, unlike the other fields, which read their providers. All provider fields must
	 * already be set, so this must only run after construction.
	 */
	private IrokoApplication injectIrokoApplication(IrokoApplication irokoApplication) {
		IrokoApplicationInjector.injectSharedPreferences(irokoApplication, this.sharedPreferencesProvider.b());
		IrokoApplicationInjector.injectNotificationManager(irokoApplication, notificationManager());
		IrokoApplicationInjector.injectAppSetupHelper(irokoApplication, this.appSetupHelperProvider.b());
		IrokoApplicationInjector.injectUserSessionManager(irokoApplication, this.userSessionManagerProvider.b());
		IrokoApplicationInjector.injectAnalyticsTracker(irokoApplication, this.analyticsTrackerProvider.b());
		IrokoApplicationInjector.injectLocaleUpdater(irokoApplication, this.localeUpdaterProvider.b());
		return irokoApplication;
	}

	/**
	 * networkModule, appProvidesModule and intentHandlerModule get defaults in build() when unset.
	 * appFactory has no default and is only settable through setAppFactory.
	 */
	public static final class Builder {
		private AppModule appFactory;
		private AppProvidesModule appProvidesModule;
		private NetworkModule networkModule;
		private IntentHandlerModule intentHandlerModule;

		private Builder() {
		}

		public final AppComponent build() {
			// Defaults are applied only to modules left null, so a module passed in beforehand is
			// kept.
			if(this.networkModule == null) {
				this.networkModule = new NetworkModule();
			}

			if(this.appProvidesModule == null) {
				this.appProvidesModule = new AppProvidesModule();
			}

			// appFactory is the one module with no default fallback, so setAppFactory must be
			// called before build().
			b.a.d_2.a(this.appFactory, AppModule.class);

			if(this.intentHandlerModule == null) {
				this.intentHandlerModule = new IntentHandlerModule();
			}

			// Modules are passed in the constructor's order, which differs from the order of the
			// checks above.
			return new AppComponentImpl(this.networkModule, this.appProvidesModule, this.appFactory, this.intentHandlerModule);
		}

		public final Builder setAppFactory(AppModule appFactory) {
			this.appFactory = b.a.d_2.a(appFactory);
			return this;
		}
	}
}
