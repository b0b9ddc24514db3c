/*
 * Drives the profile and settings screen. On attach it renders the cached user and settings at
 * once, then runs a chain: subscription, then profile, then settings, with each step passing its
 * result (or null on error) to the next and skipping the remaining network calls when offline. At
 * the end, applyProfileState writes the results to the session and renders them. Settings edits go
 * to the server when online and are persisted to the session and download manager when the request
 * finishes, or at once when offline. Sync status comes from the session's last-sync time and from
 * ContentSyncEvents on the EventBus, and each stream keeps its Disposable in a field so a repeat
 * call cancels the earlier one.
 */
package com.zenletor.logic.presenters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.core.Toggleable;
import com.zenletor.core.logging.AppLog;
import com.zenletor.core.logging.EventLogger;
import com.zenletor.core.model.DialogData;
import com.zenletor.core.model.User;
import com.zenletor.core.storage.RealmProvider;
import com.zenletor.core.ui.UserSession;
import com.zenletor.core.ui.storage.SettingsPresenter;
import com.zenletor.core.ui.storage.SettingsView;
import com.zenletor.core.util.NetworkUtils;
import com.zenletor.downloader.ContentDownloadManager;
import com.zenletor.entity.Data;
import com.zenletor.entity.Token;
import com.zenletor.entity.UserProfile;
import com.zenletor.entity.UserSettings;
import com.zenletor.entity.subscriptions.UserSubscription;
import com.zenletor.logic.R;
import com.zenletor.logic.api.ProfileApi;
import com.zenletor.logic.connectivity.UserSubscriptionCache;
import com.zenletor.logic.event.ContentSyncEvent;
import com.zenletor.logic.event.EventBus;
import com.zenletor.logic.files.DownloadedFileScanner;
import com.zenletor.logic.locator.CountryUtils;
import com.zenletor.logic.locator.DateUtils2;
import com.zenletor.logic.locator.ProfileImageUploader;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public final class ProfilePresenter extends BasePresenter<SettingsView> implements SettingsPresenter {

	/**
	 * Only instance of ProfileArgs (its constructor is private); its createArguments writes the
	 * same three keys that attachView reads back.
	 */
	public static final ProfileArgs Companion = new ProfileArgs();
	private final ProfileApi userService;
	private final UserSession userHandler;
	/**
	 * Requests and session work subscribe on subscriberScheduler, and results are delivered on
	 * observerScheduler, which is where every handler that touches the view runs.
	 */
	private final Scheduler subscriberScheduler;
	private final Scheduler observerScheduler;
	private final ProfileImageUploader imageUploadHandler;
	private final UserSubscriptionCache subscriptionInfoProvider;
	private final AnalyticsTracker analyticsManager;
	private final Context context;
	private final ContentDownloadManager contentDownloadManager;
	private final DownloadedFileScanner fileServiceHandler;
	/**
	 * While isEnabled returns true, the sync-time display is given -1 instead of a real timestamp.
	 */
	private final Toggleable syncHandler;
	private final RealmProvider dbProvider;
	/**
	 * When true, applyProfileState closes the loading dialog and opens the non-dismissible
	 * uploading dialog.
	 */
	private boolean uploadInProgress;
	/**
	 * One Disposable per running stream. Each is disposed before its stream is restarted and in
	 * the lifecycle callbacks; only syncTimerDisposable is ever set back to null.
	 */
	private Disposable settingsDisposable;
	private Disposable profileDisposable;
	private Disposable updateDisposable;
	private Disposable subscriptionDisposable;
	private Disposable syncTimerDisposable;
	private Disposable eventDisposable;

	public ProfilePresenter(ProfileApi userService,
							UserSession userHandler,
							Scheduler subscriberScheduler,
							Scheduler observerScheduler,
							ProfileImageUploader imageUploadHandler,
							UserSubscriptionCache subscriptionInfoProvider,
							AnalyticsTracker analyticsManager,
							Context context,
							ContentDownloadManager contentDownloadManager,
							DownloadedFileScanner fileServiceHandler,
							Toggleable syncHandler,
							RealmProvider dbProvider) {
		super();
		this.userService = userService;
		this.userHandler = userHandler;
		this.subscriberScheduler = subscriberScheduler;
		this.observerScheduler = observerScheduler;
		this.imageUploadHandler = imageUploadHandler;
		this.subscriptionInfoProvider = subscriptionInfoProvider;
		this.analyticsManager = analyticsManager;
		this.context = context;
		this.contentDownloadManager = contentDownloadManager;
		this.fileServiceHandler = fileServiceHandler;
		this.syncHandler = syncHandler;
		this.dbProvider = dbProvider;
	}

	/**
	 * Copies the four flags from the cached session user, or uses defaults when there is none:
	 * push on, Wi-Fi-only off, offline-mode notification on, streaming 0. A streamingEnable of 0
	 * is then resolved to 2 in a service country and 1 elsewhere, so the result never carries 0.
	 */
	private final UserSettings buildUserSettings() {
		UserSettings userSettings = new UserSettings();
		User user = userHandler.getUser();
		if(user != null) {
			userSettings.wifiDownloadOnly = user.isWifiOnlyDownload;
			userSettings.pushNotifications = user.isNotificationOn;
			userSettings.streamingEnable = user.streamingEnable;
			userSettings.offlineModeNotificationEnabled = user.offlineModeNotificationEnabled;
		}
		else {
			userSettings.pushNotifications = true;
			userSettings.wifiDownloadOnly = false;
			userSettings.streamingEnable = 0;
			userSettings.offlineModeNotificationEnabled = true;
		}
		int streamingMode = userSettings.streamingEnable;
		if(streamingMode == 0) {
			if(CountryUtils.isServiceCountry(this.context)) {
				userSettings.streamingEnable = 2;
			}
			else {
				userSettings.streamingEnable = 1;
			}
		}
		return userSettings;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle bundle) {
		super.onActivityCreated(activity, bundle);
		// Records a screen view named Profile each time the activity is created.
		analyticsManager.trackScreenView("Profile");
	}

	@Override
	public void attachView(SettingsView view, Bundle bundle) {
		super.attachView(view, bundle);
		// Both subscriptions restart on every attach; each disposes its earlier stream first, so
		// reattaching does not stack listeners.
		subscribeToSyncEvents();
		subscribeToSubscription();
		if(bundle != null) {
			// Keys match ProfileArgs.createArguments, and each flag defaults to false when absent;
			// with a null bundle, applyFlags is not called at all.
			view.applyFlags(bundle.getBoolean("sync_extra", false), bundle.getBoolean("force_sync_extra", false), bundle.getBoolean("app_link_launch_extra", false));
		}
	}

	private final void subscribeToSubscription() {
		// adapter, inherited from BasePresenter, holds the attached view and may be null, so every
		// view call in this class is guarded.
		SettingsView view = adapter;
		if(view != null){
			view.hideOfflineView();
		}
		// Cached data is drawn right away so the screen is filled while the subscription, profile
		// and settings loads run; applyProfileState redraws it when the chain ends.
		renderUser(userHandler.getUser());
		renderSettings(buildUserSettings());
		// Cancel pattern used throughout: dispose the previous stream only if it is still live,
		// then overwrite the field with the new subscription.
		Disposable disposable = subscriptionDisposable;
		if(disposable != null) {
			if(!disposable.isDisposed()) {
				disposable = subscriptionDisposable;
				if(disposable != null) {
					disposable.dispose();
				}
			}
		}
		// The subscription value is logged and handed to loadProfile. An error is logged and the
		// chain continues with a null subscription, which renderSubscriptionStatus treats as
		// inactive and indeterminate.
		subscriptionDisposable = subscriptionInfoProvider.getSubscription(true).subscribeOn(subscriberScheduler).observeOn(observerScheduler).subscribe(new Consumer() {
			@Override
			public void accept(Object obj) {
				handle(((UserSubscription)obj));
			}

			public final void handle(UserSubscription userSubscription) {
				EventLogger.INSTANCE.logSubscription((new StringBuilder()).append("ProfileScreen ").append(userSubscription).toString());
				relaySubscription(ProfilePresenter.this, userSubscription);
			}

		}, ((Consumer) (new Consumer() {
			@Override
			public void accept(Object obj) {
				handleError(((Throwable)obj));
			}
			public final void handleError(Throwable throwable) {
				AppLog.error(throwable);
				EventLogger.INSTANCE.logSubscription("ProfileScreen subscription is null");
				relaySubscription(ProfilePresenter.this, null);
			}

		})));
	}

	private final void loadProfile(final UserSubscription subscription) {
		// Offline, the profile fetch is skipped and loadSettings gets a null profile; loadSettings
		// also skips its fetch when offline and renders from cache.
		if(NetworkUtils.isNetworkAvailable(context)) {
			Disposable disposable = profileDisposable;
			if(disposable != null){
				if(!disposable.isDisposed()) {
					disposable = profileDisposable;
					if(disposable != null){
						disposable.dispose();
					}
				}
			}
			profileDisposable = userService.getProfile().subscribeOn(subscriberScheduler).observeOn(observerScheduler).subscribe(new Consumer(){
				@Override
				public void accept(Object obj) {
					handle(((Data)obj));
				}
				public final void handle(Data data) {
					UserSession session = userHandler;
					UserProfile userProfile = ((UserProfile)data.data);
					// The expiry is written to the session here and again in
					// applyProfileAndSettings. On failure a null profile is passed on so the chain
					// still reaches applyProfileState.
					session.setCanalExpiry(userProfile.canalCGAExpiry);
					relaySubscriptionProfile(ProfilePresenter.this, subscription, (UserProfile)data.data);
				}
			}, new Consumer(){
				@Override
				public void accept(Object obj) {
					handleError(((Throwable)obj));
				}

				public final void handleError(Throwable throwable) {
					AppLog.error(throwable);
					relaySubscriptionProfile(ProfilePresenter.this, subscription, null);
				}
			});
		}
		else {
			loadSettings(subscription, null);
		}
	}

	private final void loadSettings(final UserSubscription subscription, final UserProfile userProfile) {
		if(NetworkUtils.isNetworkAvailable(context)) {
			Disposable disposable = settingsDisposable;
			if(disposable != null) {
				if(!disposable.isDisposed()) {
					disposable = settingsDisposable;
					if(disposable != null) {
						disposable.dispose();
					}
				}
			}
			settingsDisposable = userService.getSettings().subscribeOn(subscriberScheduler).observeOn(observerScheduler).subscribe(new Consumer() {
				@Override
				public void accept(Object obj) {
					handle(((Data)obj));
				}

				public final void handle(Data data) {
					UserSettings userSettings = (UserSettings)data.data;
					// The server's offlineModeNotificationEnabled is replaced with the locally
					// held value from buildUserSettings, so this flag is kept on the device rather
					// than taken from the response.
					userSettings.offlineModeNotificationEnabled = getCurrentSettings(ProfilePresenter.this).offlineModeNotificationEnabled;
					relaySubscriptionState(ProfilePresenter.this, subscription, userProfile, (UserSettings)data.data);
				}

			}, new Consumer() {
				@Override
				public void accept(Object obj) {
					handleError(((Throwable)obj));
				}

				public final void handleError(Throwable throwable) {
					AppLog.error(throwable);
					// On failure, null settings are passed on, and renderSettings later rebuilds
					// them from the session.
					relaySubscriptionState(ProfilePresenter.this, subscription, userProfile, null);
				}

			});
		}
		else {
			// Offline, rendering goes ahead with null settings, and renderSettings replaces them
			// with buildUserSettings.
			applyProfileState(subscription, userProfile, null);
		}
	}

	/**
	 * Last step of the load chain. The session is updated first so renderUser reads the fresh
	 * user, then the subscription status and settings are drawn.
	 */
	private final void applyProfileState(UserSubscription userSubscription, UserProfile userProfile, UserSettings userSettings) {
		applyProfileAndSettings(userProfile, userSettings);
		renderUser(userHandler.getUser());
		renderSubscriptionStatus(userSubscription, userProfile);
		renderSettings(userSettings);
		SettingsView view = adapter;
		if(view != null){
			// Paired with hideOfflineView in subscribeToSubscription: hidden when loading starts,
			// shown again once the chain has rendered.
			view.showOfflineView();
			// The survey question is only shown when a profile was actually fetched in this chain.
			if(userProfile != null) {
				view.showSurveyQuestion(userProfile.currentSurveyQuestion);
			}
		}
		if(uploadInProgress) {
			hideLoadingDialog();
			showUploadingDialog();
		}
		// The network is checked again here, so a connection lost during the chain still produces
		// the no-network snackbar.
		if(!NetworkUtils.isNetworkAvailable(context)){
			showNoNetworkSnackbar();
		}
	}

	/**
	 * Null arguments leave the session unchanged. Exceptions from the session setters are logged
	 * and swallowed so rendering still happens.
	 */
	private final void applyProfileAndSettings(UserProfile userProfile, UserSettings userSettings) {
		try{
			if(userProfile != null) {
				userHandler.setCanalId(userProfile.canalId);
				userHandler.setUserName(userProfile.name);
				userHandler.setImageUrl(userProfile.profilePic);
				userHandler.setCanalExpiry(userProfile.canalCGAExpiry);
			}
			if(userSettings != null) {
				userHandler.setWifiOnlyDownload(userSettings.wifiDownloadOnly);
				userHandler.setPushNotificationOn(userSettings.pushNotifications);
				userHandler.setStreamingEnabled(userSettings.streamingEnable);
				userHandler.setOfflineModeNotificationEnabled(userSettings.offlineModeNotificationEnabled);
			}
		}
		catch(Exception exception){
			AppLog.error(((Throwable)exception));
		}
	}

	/**
	 * A null subscription becomes an inactive INDETERMINATE one. Three outcomes follow: active
	 * shows plan or expiry details, inactive-indeterminate asks the view whether to show the
	 * offline view, and any other inactive type makes it visible.
	 */
	private final void renderSubscriptionStatus(UserSubscription userSubscription, UserProfile userProfile) {
		if(userSubscription == null){
			userSubscription = new UserSubscription();
			userSubscription.isActive = false;
			userSubscription.type = UserSubscription.Type.INDETERMINATE;
		}
		if(userSubscription.isActive){
			SettingsView view = adapter;
			if(view != null){
				view.setOfflineVisible(false);
			}
			Date canalExpiryDate;
			// Prefers the freshly fetched profile's expiry and falls back to the cached user's
			// cgaCanalExpiry; the expiry is null when neither is available.
			if(userProfile == null || (canalExpiryDate = userProfile.canalCGAExpiry) == null){
				User user = userHandler.getUser();
				if(user != null){
					canalExpiryDate = user.cgaCanalExpiry;
				}
				else{
					canalExpiryDate = null;
				}
			}
			String planProvider = userSubscription.planProvider;
			// The provider match ignores case. A "Canal" plan with an expiry date shows the
			// active-until message; without a date it falls back to the generic plan details.
			if(planProvider != null && planProvider.equalsIgnoreCase("canal")) {
				if(canalExpiryDate == null) {
					renderPlanDetails(userSubscription);
				}
				else {
					// The expiry date is formatted by DateUtils2 and inserted into the
					// subscribe_active_until_message string resource.
					String canalExpiry = DateUtils2.formatDate$default(canalExpiryDate, null, 2, null);
					canalExpiry = context.getString(R.string.subscribe_active_until_message, canalExpiry);
					view = adapter;
					if(view != null) {
						view.showSettingValue(canalExpiry);
					}
				}
			}
			else {
				renderPlanDetails(userSubscription);
			}
		}
		else if(userSubscription.type == UserSubscription.Type.INDETERMINATE){
			SettingsView view = adapter;
			if(view != null) {
				view.shouldShowOfflineView();
			}
		}
		else {
			SettingsView view = adapter;
			if(view != null) {
				view.setOfflineVisible(true);
			}
		}
	}

	private final void renderPlanDetails(UserSubscription userSubscription) {
		boolean hasCancellation = false;
		Date calendar;
		// The voucher check ignores case; voucher plans show whole days between start and expiry
		// instead of the plan period.
		if(userSubscription.status != null && userSubscription.status.equalsIgnoreCase("voucher") ) {
			TimeUnit unit = TimeUnit.MILLISECONDS;
			long expiryTime = ((Date)userSubscription.expiryTime).getTime();
			calendar = userSubscription.startTime;
			// Example: startTime 0 ms and expiryTime 2,592,000,000 ms give 30 days. toDays
			// truncates, so a gap of 129,600,000 ms (36 hours) shows as 1.
			long remainingDuration = unit.toDays((long)expiryTime - calendar.getTime());
			SettingsView view = adapter;
			if(view != null){
				String status =  userSubscription.status;
				if(status == null){
					status = "";
				}
				// A null status is passed as an empty string.
				view.showSettingOption(((int)remainingDuration), "days", status);
			}
		}
		else {
			// Unlike the voucher test, this comparison is case-sensitive, so only the exact
			// lowercase "cancelling" sets the cancellation flag.
			if(userSubscription.status != null && userSubscription.status.equals("cancelling")) {
				hasCancellation = true;
			}
			SettingsView view = adapter;
			if(view != null){
				int duration = userSubscription.planDuration;
				boolean isRecurring = userSubscription.planIsRecurring;
				view.showSettingToggle(duration, userSubscription.planPeriod, isRecurring, hasCancellation);
			}
		}
	}

	/**
	 * The id shown is the user's canalId, or an empty string when the user or the id is null; with
	 * no user, the view is not updated at all.
	 */
	private final void renderUser(User user) {
		String canalId;
		// Constant comparison, so the token branch is never taken
		if("canal".equals("canal")) {
			if(user != null) {
				canalId = user.canalId;
				if(canalId == null){
					canalId = "";
				}
			}
			else {
				canalId = "";
			}
		}
		else {
			Token token = userHandler.getToken();
			if(token == null) {
				canalId = "";
			}
			else {
				canalId = String.valueOf(token.id);
				if(canalId == null){
					canalId = "";
				}
			}
		}
		if(user != null){
			SettingsView view = adapter;
			if(view != null) {
				view.showSettingDialog(user.name, user.phoneInfo.getPhoneNumber(), user.imageUrl, canalId);
			}
		}
	}

	private final void renderSettings(UserSettings userSettings) {
		// Null settings, such as after a failed or skipped fetch, are rebuilt from the session
		// user or the defaults.
		if(userSettings == null){
			userSettings = buildUserSettings();
		}
		// Same 0-to-2-or-1 resolution as buildUserSettings, so server settings that arrive with 0
		// are also mapped before display.
		if(userSettings.streamingEnable == 0) {
			userSettings.streamingEnable = (CountryUtils.isServiceCountry(context) ? 2 : 1);
		}
		SettingsView view = adapter;
		if(view != null) {
			view.applySettings(userSettings.wifiDownloadOnly, userSettings.pushNotifications, userSettings.streamingEnable, userSettings.offlineModeNotificationEnabled);
		}
	}

	/**
	 * Online, the new values go to the server behind a saving dialog, and any earlier update still
	 * running is cancelled. Offline, they are persisted locally at once without a dialog.
	 */
	@Override
	public void onSettingsApply(final boolean wifiDownloadOnly, final boolean pushNotifications, final int streamingEnable, final boolean offlineModeNotificationEnabled) {
		UserSettings userSettings = new UserSettings();
		userSettings.pushNotifications = pushNotifications;
		userSettings.wifiDownloadOnly = wifiDownloadOnly;
		userSettings.streamingEnable = streamingEnable;
		userSettings.offlineModeNotificationEnabled = offlineModeNotificationEnabled;
		if(NetworkUtils.isNetworkAvailable(context)) {
			showProgressDialog(R.string.saving);
			Disposable disposable = updateDisposable;
			if(disposable != null){
				if(!disposable.isDisposed()){
					disposable = updateDisposable;
					if(disposable != null){
						disposable.dispose();
					}
				}
			}
			updateDisposable = userService.updateSettings(userSettings).subscribeOn(subscriberScheduler).observeOn(observerScheduler).subscribe(new Consumer() {
				@Override
				public void accept(Object obj) {
					handle(((Data)obj));
				}
				public final void handle(Data data) {
					UserSettings userSettings = (UserSettings)data.data;
					// On success, the first three values come from the server response, while
					// offlineModeNotificationEnabled keeps the value the user chose.
					relaySettings(ProfilePresenter.this, userSettings.wifiDownloadOnly, userSettings.pushNotifications, userSettings.streamingEnable, offlineModeNotificationEnabled);
					hideLoadingDialog();
				}
			}, new Consumer() {
				@Override
				public void accept(Object obj) {
					handleError(((Throwable)obj));
				}
				// On failure, the dialog is closed, the snackbar is shown if the connection is
				// gone, and the requested values are still persisted locally.
				public final void handleError(Throwable throwable) {
					hideLoadingDialog();
					if(!NetworkUtils.isNetworkAvailable(getContext$p(ProfilePresenter.this))) {
						relayNoNetwork(ProfilePresenter.this);
					}
					relaySettings(ProfilePresenter.this, wifiDownloadOnly, pushNotifications, streamingEnable, offlineModeNotificationEnabled);
				}
			});
		}
		else {
			persistSettings(wifiDownloadOnly, pushNotifications, streamingEnable, offlineModeNotificationEnabled);
		}
	}

	@Override
	public void onSettingsToggle(boolean offlineModeNotificationEnabled) {
		// Only the session is updated; nothing is sent to the server.
		userHandler.setOfflineModeNotificationEnabled(offlineModeNotificationEnabled);
	}

	/**
	 * Pushes the Wi-Fi-only flag to the download manager as well as the session, so the download
	 * behaviour follows the setting right away.
	 */
	private final void persistSettings(boolean wifiDownloadOnly, boolean pushNotifications, int streamingEnable, boolean offlineModeNotificationEnabled) {
		contentDownloadManager.setWifiOnlyDownload(wifiDownloadOnly);
		userHandler.setWifiOnlyDownload(wifiDownloadOnly);
		userHandler.setPushNotificationOn(pushNotifications);
		userHandler.setStreamingEnabled(streamingEnable);
		userHandler.setOfflineModeNotificationEnabled(offlineModeNotificationEnabled);
	}

	private final void showUploadingDialog() {
		// Progress dialog with the uploading_image message that cannot be dismissed by the user.
		DialogData dialogData = new DialogData(DialogData.Type.PROGRESS);
		dialogData.setMessageResId(R.string.uploading_image);
		dialogData.setDismissible(false);
		SettingsView view = adapter;
		if(view != null) {
			view.showDialog(dialogData);
		}
	}

	@Override
	public void onSettingsIntent(Intent linkIntent) {
		SettingsView view = adapter;
		if (view != null) {
			// Arguments are taken from the link intent by ProviderPresenter.argsFromIntent and
			// handed to the view; with no view attached, the intent is ignored.
			Bundle bundle = ProviderPresenter.argsFromIntent(linkIntent);
			view.restoreSettings(bundle);
		}
	}

	private final void showNoNetworkSnackbar() {
		// Any loading dialog is closed first, then a snackbar with display length -1 and the
		// error_no_network_title message is shown.
		hideLoadingDialog();
		DialogData dialogData = new DialogData(DialogData.Type.SNACKBAR);
		dialogData.setDisplayLength(-1);
		dialogData.setMessageResId(R.string.error_no_network_title);
		showDialog(dialogData);
	}

	/**
	 * With sync enabled, the view gets -1 and the last-sync-time stream is not started; otherwise
	 * that stream supplies one timestamp. The event-bus listener is started in both cases.
	 */
	private final void subscribeToSyncEvents() {
		if(syncHandler.isEnabled()) {
			SettingsView view = adapter;
			if(view != null) {
				view.showSettingTimestamp(-1L);
			}
		}
		else{
			Disposable disposable = syncTimerDisposable;
			if(disposable != null){
				if(!disposable.isDisposed()){
					disposable = syncTimerDisposable;
					if(disposable != null){
						disposable.dispose();
					}
				}
			}
			// Only observeOn is applied, so the session's stream emits on its own thread and the
			// handler runs on observerScheduler; errors go to ProfileErrorLogger.
			syncTimerDisposable = userHandler.observeLastSyncTime().observeOn(observerScheduler).subscribe((Consumer)(new Consumer() {
				@Override
				public void accept(Object obj) {
					handle(((Long)obj));
				}
				public final void handle(Long index) {
					if(syncHandler.isEnabled()) {
						SettingsView view = adapter;
						if(view != null){
							view.showSettingTimestamp(-1L);
						}
					}
					else {
						SettingsView view = adapter;
						if(view != null){
							long onSync = index.longValue();
							// The value is in seconds and the view takes milliseconds: 1,700,000 s
							// becomes 1,700,000,000 ms.
							view.showSettingTimestamp(onSync * 1000);
						}
					}
					// The stream disposes itself and clears its field after handling the first
					// value, so only one last-sync time is shown per attach; later updates come
					// from the event bus.
					Disposable disposable = syncTimerDisposable;
					if(disposable != null) {
						if(!disposable.isDisposed()) {
							disposable = syncTimerDisposable;
							if(disposable != null){
								disposable.dispose();
							}
							syncTimerDisposable = null;
						}
					}
				}
			}), (Consumer)ProfileErrorLogger.INSTANCE);
		}
		Disposable disposable = eventDisposable;
		if(disposable != null){
			if(!disposable.isDisposed()){
				disposable = eventDisposable;
				if(disposable != null) {
					disposable.dispose();
				}
			}
		}
		// Listens for ContentSyncEvents; other event types are ignored, and errors are logged by
		// ProfileEventErrorLogger.
		eventDisposable = EventBus.instance.observe().observeOn(observerScheduler).subscribe(new Consumer() {
			@Override
			public void accept(Object obj) {
				handle(((EventBus.BaseEvent)obj));
			}
			public final void handle(EventBus.BaseEvent baseEvent) {
				if(baseEvent instanceof ContentSyncEvent) {
					ContentSyncEvent contentSyncEvent = (ContentSyncEvent) baseEvent;
					// In-progress is checked before the phase, so a running sync always shows -1
					// whatever its phase.
					if(contentSyncEvent.isSyncInProgress()) {
						SettingsView view = adapter;
						if(view != null){
							view.showSettingTimestamp(-1L);
						}
					}
					else if(contentSyncEvent.getPhase() == ContentSyncEvent.SyncPhase.SYNC_COMPLETE) {
						SettingsView view = adapter;
						if(view != null){
							long lastSyncTime = contentSyncEvent.getLastSyncTime();
							// Same seconds-to-milliseconds conversion as the last-sync-time
							// stream.
							view.showSettingTimestamp(lastSyncTime * 1000);
						}
					}
					else if(contentSyncEvent.getPhase() == ContentSyncEvent.SyncPhase.SYNC_INCOMPLETE) {
						SettingsView view = adapter;
						if(view != null){
							// An incomplete sync is shown with -2.
							view.showSettingTimestamp(-2L);
						}
					}
				}
			}
		}, (Consumer)ProfileEventErrorLogger.INSTANCE);
	}

	@Override
	public void onSettingsLoad() {
		// Starts a scan through the downloaded-file scanner; results are not handled here.
		fileServiceHandler.startScan();
	}

	@Override
	public void onActivityStopped(Activity activity) {
		// Stopping the activity ends the two sync streams; attachView restarts them.
		super.onActivityStopped(activity);
		Disposable disposable = eventDisposable;
		if(disposable != null){
			if(!disposable.isDisposed()) {
				disposable = eventDisposable;
				if(disposable != null){
					disposable.dispose();
				}
			}
		}
		disposable = syncTimerDisposable;
		if(disposable != null) {
			if(!disposable.isDisposed()) {
				disposable = syncTimerDisposable;
				if(disposable != null){
					disposable.dispose();
				}
			}
		}
	}

	@Override
	public void onSettingsSave() {
		// Clears the whole local database through the RealmProvider.
		dbProvider.clearDatabase();
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		// Destroying the activity cancels the four network streams; the sync streams are ended in
		// onActivityStopped.
		super.onActivityDestroyed(activity);
		Disposable disposable = settingsDisposable;
		if(disposable != null){
			if(!disposable.isDisposed()) {
				disposable = settingsDisposable;
				if(disposable != null){
					disposable.dispose();
				}
			}
		}
		disposable = subscriptionDisposable;
		if(disposable != null) {
			if(!disposable.isDisposed()) {
				disposable = subscriptionDisposable;
				if(disposable != null){
					disposable.dispose();
				}
			}
		}
		disposable = profileDisposable;
		if(disposable != null){
			if(!disposable.isDisposed()) {
				disposable = profileDisposable;
				if(disposable != null){
					disposable.dispose();
				}
			}
		}
		disposable = updateDisposable;
		if(disposable != null){
			if(!disposable.isDisposed()) {
				disposable = updateDisposable;
				if(disposable != null){
					disposable.dispose();
				}
			}
		}
	}

	@Override
	public String currentSettingKey() {
		// Reports the download manager's current download path.
		return contentDownloadManager.getDownloadPath();
	}

	@Override
	public boolean isSettingValid(String path) {
		// Calls setDownloadPath, so checking a path also applies it; the boolean comes straight
		// from the download manager.
		return contentDownloadManager.setDownloadPath(path);
	}

	/**
	 * Builds the argument Bundle for this screen; the three parameters are stored under
	 * "sync_extra", "force_sync_extra" and "app_link_launch_extra" in that order.
	 */
	public static final class ProfileArgs {

		private ProfileArgs() {
		}

		public final Bundle createArguments(boolean profileName, boolean phoneNumber, boolean location) {
			Bundle bundle = new Bundle();
			bundle.putBoolean("sync_extra", profileName);
			bundle.putBoolean("force_sync_extra", phoneNumber);
			bundle.putBoolean("app_link_launch_extra", location);
			return bundle;
		}
	}

	/**
	 * Static accessors and relays that take the presenter as a parameter; the anonymous consumers
	 * above reach the private load, persist and snackbar methods through the relays.
	 */
	public static final UserSession getUserHandler$p(ProfilePresenter $this) {
		return $this.userHandler;
	}

	public static final void relayNoNetwork(ProfilePresenter $this) {
		$this.showNoNetworkSnackbar();
	}

	/**
	 * Relays form the load chain: subscription leads to loadProfile, profile to loadSettings, and
	 * settings to applyProfileState.
	 */
	public static final void relaySubscription(ProfilePresenter $this, final UserSubscription userSubscription) {
		$this.loadProfile(userSubscription);
	}

	public static final void relaySubscriptionProfile(ProfilePresenter $this, final UserSubscription userSubscription, final UserProfile userProfile) {
		$this.loadSettings(userSubscription, userProfile);
	}

	public static final void relaySubscriptionState(ProfilePresenter $this, final UserSubscription userSubscription, final UserProfile userProfile, final UserSettings userSettings) {
		$this.applyProfileState(userSubscription, userProfile, userSettings);
	}

	public static final Disposable getSyncTimerDisposable$p(ProfilePresenter $this) {
		return $this.syncTimerDisposable;
	}

	public static final void setSyncTimerDisposable(ProfilePresenter $this, Disposable disposable) {
		$this.syncTimerDisposable = disposable;
	}

	public static final Toggleable getSyncHandler$p(ProfilePresenter $this) {
		return $this.syncHandler;
	}

	/**
	 * Used by both the success and error handlers of onSettingsApply to persist the settings.
	 */
	public static final void relaySettings(ProfilePresenter $this, final boolean wifiDownloadOnly, final boolean pushNotifications, final int streamingEnable, final boolean offlineModeNotificationEnabled) {
		$this.persistSettings(wifiDownloadOnly, pushNotifications, streamingEnable, offlineModeNotificationEnabled);
	}

	/**
	 * Returns a freshly built settings object from the session, which loadSettings uses to keep
	 * the local offline-mode notification flag.
	 */
	public static final UserSettings getCurrentSettings(ProfilePresenter $this) {
		return $this.buildUserSettings();
	}

	public static final Context getContext$p(ProfilePresenter $this) {
		return $this.context;
	}
}
