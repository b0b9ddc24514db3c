/*
 * Declares the application-wide objects a component hands out: storage, account and sync services,
 * API clients, the two RxJava schedulers, UI state holders, and download, DRM and analytics
 * helpers. Each method takes no arguments and returns one binding, so callers choose an entry by
 * its return type rather than by its name.
 */
package com.zenletor.logic.di;

import android.app.Application;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.core.Toggleable;
import com.zenletor.core.StorageHelper;
import com.zenletor.core.model.BuildInfo;
import com.zenletor.core.storage.RealmProvider;
import com.zenletor.core.ui.AppConfigStore;
import com.zenletor.core.ui.LocationSource;
import com.zenletor.core.ui.PushNotificationManager;
import com.zenletor.core.ui.UserSession;
import com.zenletor.downloader.ContentDownloadManager;
import com.zenletor.drm.DrmManager;
import com.zenletor.logic.CountryManager;
import com.zenletor.logic.FacebookModule;
import com.zenletor.logic.ProviderRepository;
import com.zenletor.logic.account.AccountService;
import com.zenletor.logic.api.AuthApi;
import com.zenletor.logic.api.MainApi;
import com.zenletor.logic.api.PaystackApi;
import com.zenletor.logic.api.ProfileApi;
import com.zenletor.logic.connectivity.NetworkInfoProvider;
import com.zenletor.logic.connectivity.UserSubscriptionCache;
import com.zenletor.logic.files.DownloadedFileScanner;
import com.zenletor.logic.locator.StoreRepository;
import com.zenletor.logic.presenters.ContentHandler;
import com.zenletor.logic.presenters.PlaybackLauncher;
import com.zenletor.p2p.P2pConnector;

import io.reactivex.Scheduler;

public
interface AppGraph {

	//Access to Notifier
	PushNotificationManager notificationManager();

	//Shared prefs
	SharedPreferences sharedPreferences();

	/**
	 * Several accessor names here do not match what they return. For example, loginManager gives
	 * AccountService and cacheManager gives CountryManager, so go by the return type when picking
	 * one.
	 */
	AccountService loginManager();
	ProviderRepository syncManager();
	CountryManager cacheManager();

	NetworkInfoProvider configRepository();
	UserSubscriptionCache localeProvider();

	FacebookModule dataSource();

	// Other
	StoreRepository contentRepository();

	/**
	 * The API accessors are also named after other services: searchService returns ProfileApi,
	 * sessionService returns PaystackApi and accountService returns MainApi.
	 */
	AuthApi authService();
	ProfileApi searchService();
	PaystackApi sessionService();
	MainApi accountService();

	//Schedulers
	Scheduler ioScheduler();
	/**
	 * Both schedulers return Scheduler, so only the method called tells the two apart.
	 */
	Scheduler mainScheduler();

	//Data UserSession for UI
	UserSession userState();
	/**
	 * AppProvidesModule binds AppConfigStore, UserSession and LocationSource to ConfigRepository,
	 * UserRepository and LocationProvider respectively.
	 */
	AppConfigStore configState();
	LocationSource locationState();

	//Download Manager
	ContentDownloadManager contentDownloadManager();
	P2pConnector featureFlags();

	//Misc
	DownloadedFileScanner downloadPolicy();
	PlaybackLauncher userRepository();
	DrmManager drmManager();
	RealmProvider cacheStore();
	Toggleable syncHandler();
	Gson gson();
 	Application application();
	AnalyticsTracker analyticsClient();
	/**
	 * Both GoogleApiClient and Picasso are used as their types stand; only their accessor names are known here.
	 */
	GoogleApiClient googleApiClient();
	StorageHelper realmClient();
 BuildInfo buildInfo();
 ContentHandler sessionStore();

 Picasso picasso();
}
