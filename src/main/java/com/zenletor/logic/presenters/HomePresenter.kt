/*
 * Presents the home screen, feeding cast discovery, download progress, what's-new items, shortcuts
 * and a free weekly movie popup into a MovieView. Activity creation loads ratings, the store list
 * and a one-time P2P cast file. Attaching the view sets up cast and opens the tab and flags taken
 * from the createTabArguments bundle. Each resume re-adds the download listener, starts a file
 * scan and re-checks the free-movie offer, which can start a 5-second timer that keeps
 * rescheduling itself until the view's isFavorite reads true. Pause removes the listener; destroy
 * disposes the subscriptions, resets popupShown and unregisters cast.
 */
package com.zenletor.logic.presenters

import android.app.Activity
import android.app.Application
import android.content.SharedPreferences
import android.content.pm.ShortcutInfo
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.zenletor.analytics.AnalyticsTracker
import com.zenletor.cast.Cast
import com.zenletor.cast.ConnectChangeListener
import com.zenletor.core.logging.AppLog
import com.zenletor.core.storage.RealmProvider
import com.zenletor.core.model.BuildInfo
import com.zenletor.core.ui.AppConfigStore
import com.zenletor.core.ui.LocationSource
import com.zenletor.core.ui.UserSession
import com.zenletor.core.ui.screens.MovieView
import com.zenletor.core.ui.screens.MoviePresenter
import com.zenletor.core.whatsnew.WhatsNewItem
import com.zenletor.downloader.ContentDownloadManager
import com.zenletor.downloader.listener.DownloadListenerAdapter
import com.zenletor.entity.FreeMovieData
import com.zenletor.entity.subscriptions.UserSubscription
import com.zenletor.logic.R
import com.zenletor.logic.ShortcutHelper
import com.zenletor.logic.api.ProfileApi
import com.zenletor.logic.connectivity.NetworkInfoProvider
import com.zenletor.logic.connectivity.UserSubscriptionCache
import com.zenletor.logic.files.DownloadedFileScanner
import com.zenletor.logic.locator.CountryUtils
import com.zenletor.logic.locator.P2PCastLoader
import com.zenletor.logic.locator.StoreRepository
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class HomePresenter(
    private val userHandler: UserSession,
    private val userService: ProfileApi,
    private val subscriberScheduler: Scheduler,
    private val uiScheduler: Scheduler,
    private val sharedPreferences: SharedPreferences,
    private val application: Application,
    private val subscriptionInfoProvider: UserSubscriptionCache,
    private val fileServiceHandler: DownloadedFileScanner,
    private val configHandler: AppConfigStore,
    private val locationHandler: LocationSource,
    private val appShortcutHandler: ShortcutHelper,
    private val buildInfo: BuildInfo,
    private val locationsLoader: StoreRepository,
    private val contentDownloadManager: ContentDownloadManager,
    private val contentHandler: ContentHandler,
    private val analyticsManager:  AnalyticsTracker,
    private val dbProvider: RealmProvider,
) : BasePresenter<MovieView>(), MoviePresenter {

    /**
     * Holds the running free-movie interval. It is replaced on every reschedule and cleared by
     * disposeFreeMovieTimer.
     */
    private var freeMovieSubscription: Disposable? = null

    /**
     * Makes the onDownloadClicked call in attachView happen at most once for each presenter
     * instance rather than once for each attach.
     */
    private var whatsNewShown: Boolean = false
    /**
     * Set from the view's isFavorite on a timer tick. Once it is true, later ticks dispose the
     * timer instead of polling, and only activity destroy resets it.
     */
    private var popupShown: Boolean = false
    private var cast: Cast? = null


    private var kioskSubscription: Disposable? = null


    override fun isShortcutSupported(): Boolean {
        return  if ("canal" == "canal")
            // The choice depends on the ISO country code of the last known location.
            CountryUtils.isSupportedCountry(application, locationHandler.lastLocation.iso)
        else
            CountryUtils.isDealerCountry(application, locationHandler.lastLocation.iso)
    }

    override fun isPinned(): Boolean = "canal" == "production"

    /**
     * Titles, descriptions and icons are parallel arrays indexed by the titles array, so the other
     * two need at least as many entries or the loop throws. Titles that shouldShowWhatsNew rejects
     * are skipped, and an icon name with no matching drawable resolves to id 0.
     */
    override fun getShortcutItems(): List<WhatsNewItem> {
            val whatsNewItems = ArrayList<WhatsNewItem>()

            val titles = application.resources.getStringArray(R.array.whats_new_titles)
            val descriptions = application.resources.getStringArray(R.array.whats_new_descriptions)
            val icons = application.resources.getStringArray(R.array.whats_new_icons)

            val resources = application.resources
            val packageName = application.packageName
            var i = 0
            val titleLength = titles.size
            while (i < titleLength) {

                val isInList = shouldShowWhatsNew(titles[i])
                if (isInList)
                    whatsNewItems.add(
                            WhatsNewItem(
                                    titles[i],
                                    descriptions[i],
                                    resources.getIdentifier(icons[i], "drawable", packageName)))
                i++

            }

            return whatsNewItems
        }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        super.onActivityCreated(activity, savedInstanceState)
        if ("canal" != "canal") {
            checkPlanSwitch()
        }
        // This runs on every activity creation, but inside it only the P2P cast file load is
        // guarded by a stored flag.
        populateP2pCast()
    }

    override fun attachView(adapter: MovieView, bundle: Bundle?) {
        super.attachView(adapter, bundle)
        // Cast setup is repeated on every attach, and each pass builds a new Cast.
        initCast()
        if (userHandler.isLoggedIn()) {
            adapter.shouldShowOfflineView()
            if (!whatsNewShown) {
                adapter.onDownloadClicked()
                whatsNewShown = true
            }
        }
        // With a bundle, missing keys default to tab -1 and both flags to false; with no bundle,
        // showPage is not called.
        bundle?.let {
            adapter.showPage(it.getInt(TAB_POSITION_EXTRA, -1), it.getBoolean(OPEN_HELP_EXTRA,
                false), it.getBoolean(OPEN_SUPPORT_CHAT_EXTRA, false))
        }
    }


    private fun populateP2pCast() {
        loadRatedMovies()
        loadKiosk()
        // The stored flag holds the loader's result, so a false result means the load is tried
        // again on the next creation, while true stops further loads.
        val fileLoaded = sharedPreferences.getBoolean("populated_p2pcast", false)
        if (!fileLoaded) {
            P2PCastLoader.instance.load(application, dbProvider, object: P2PCastLoader.Callback {
                override fun onResult(fileLoaded: Boolean) {
                    sharedPreferences.edit().putBoolean("populated_p2pcast", fileLoaded).apply()
                }
            })
        }
    }

    private fun loadKiosk() {
        // Only logging consumers are attached, and no schedulers are set, so the callbacks run on
        // whatever thread loadStoreList emits on.
        kioskSubscription = locationsLoader.loadStoreList()
            .subscribe(KioskLoadedHandler(), KioskErrorHandler())
    }

    private fun checkFreeMovie() {
        val freeMovieData = configHandler.getFreeMovieData()
        // Null and the INVALID sentinel, which is compared by identity, are both ignored.
        if (freeMovieData != null && freeMovieData !== FreeMovieData.INVALID) {
            // If the content is known locally, the user's subscription decides what happens next;
            // if it is not known and NetworkInfoProvider reports isChecking, the view's
            // onDownloadClicked is called instead.
            val content = contentHandler.getContent(freeMovieData.contentId)
            if (content != null) {
                // Results are observed on uiScheduler because both handlers call into the view.
                subscriptionInfoProvider.getSubscription(false)
                    .observeOn(uiScheduler)
                    .subscribe(
                        subscriptionPopupHandler(freeMovieData),
                        FreeMoviePopupErrorHandler()
                    )
            } else if (NetworkInfoProvider::Companion.get().isChecking()) {
                adapter?.onDownloadClicked()
            }
        }
    }

    private fun scheduleFreeMoviePopupOf(freeMovieData: FreeMovieData) {
        // Disposing first keeps at most one interval alive, because the tick handler calls this
        // method again to reschedule.
        disposeFreeMovieTimer()
        // interval waits 5 s before its first tick, so each reschedule pushes the next check 5 s
        // further out: schedule at t=0, tick at t=5 with isFavorite false, new interval, tick at
        // t=10, and so on.
        freeMovieSubscription = Observable.interval(5, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.newThread())
            .observeOn(uiScheduler)
            .subscribe(
                freeMoviePopupHandler(freeMovieData),
                FreeMovieErrorHandler()
            )
    }

    private fun freeMoviePopupHandler(freeMovieData: FreeMovieData): Consumer<Long> {
        return Consumer {
            if (!popupShown) {
                // A null adapter counts as not shown, which keeps the polling going.
                popupShown = adapter?.isFavorite ?: false
                if (!popupShown) {
                    scheduleFreeMoviePopupOf(freeMovieData)
                } else {
                    // The analytics event fires once when the popup is seen, and then the timer is
                    // disposed.
                    val props = HashMap<String, Any>()
                    props["contentId"] = freeMovieData.contentId
                    analyticsManager.trackEventWithProperties(
                        "Free Weekly Movie Popup Viewed",
                        props)
                    disposeFreeMovieTimer()
                }
            } else {
                disposeFreeMovieTimer()
            }
        }
    }

    private fun subscriptionPopupHandler(freeMovieData: FreeMovieData): Consumer<UserSubscription> {
        // The popup path is considered only for an inactive subscription whose type is not
        // INDETERMINATE and an offer that has not expired; every other case simply refreshes the
        // view.
        return Consumer { userSubscription ->
            if (!userSubscription.isActive
                    && userSubscription.type != UserSubscription.Type.INDETERMINATE
                    && !freeMovieData.isExpired) {
                // The timer runs only for an offer that was neither downloaded nor watched and is
                // still flagged for the weekly popup.
                if (!freeMovieData.didDownloadMovie && !freeMovieData.watched && freeMovieData.showWeeklyPopUp) {
                    scheduleFreeMoviePopupOf(freeMovieData)
                } else if (!freeMovieData.showWeeklyPopUp && !freeMovieData.watched
                        || freeMovieData.didDownloadMovie && !freeMovieData.watched) {
                    adapter?.refresh()
                    adapter?.isDownloaded
                } else {
                    adapter?.refresh()
                }
            } else {
                adapter?.refresh()
            }

        }
    }

    /**
     * A failed subscription lookup is logged, and the view is still refreshed; an exception from
     * refresh itself is caught and logged rather than propagated.
     */
    private inner class FreeMoviePopupErrorHandler : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            AppLog.warn(throwable)
            try {
                adapter?.refresh()
            } catch (ex: Exception) {
                AppLog.warn(ex)
            }
        }
    }

    private fun disposeKioskLoad() {
        if (kioskSubscription != null) {
            // Nulling after dispose makes repeat calls no-ops.
            kioskSubscription!!.dispose()
            kioskSubscription = null
        }
    }

    private fun disposeFreeMovieTimer() {
        if (freeMovieSubscription != null) {
            freeMovieSubscription!!.dispose()
            freeMovieSubscription = null
        }
    }

    /**
     * Replaces the app shortcuts with the given [ShortcutInfo]s on API 25 and above.
     */
    override fun addShortcuts(vararg shortcuts: ShortcutInfo) {
        if (Build.VERSION.SDK_INT >= 25) {
            // The ids of the incoming shortcuts are removed first, and then the same set is passed
            // to replaceShortcuts.
            val shortcutIds = ArrayList<String>()
            for (info in shortcuts) {
                shortcutIds.add(info.id)
            }
            appShortcutHandler.removeShortcuts(*shortcutIds.toTypedArray())
            appShortcutHandler.replaceShortcuts(*shortcuts)
        }
    }

    private fun initCast() {
        val castAvailable = Cast.Service.isAvailableOnDevice(application)
        val castEnabled = configHandler.isRegionAllowed("chromecast")
        // The device check and the region flag must both pass; otherwise offline visibility is set
        // to false and no Cast is built.
        if (castAvailable && castEnabled) {
            try {
                cast = Cast(activity as FragmentActivity, this.contentDownloadManager)
                adapter?.hideOfflineView()
                adapter?.setOfflineVisible(true)
                // From here on, discovery callbacks drive setOfflineVisible and can override the
                // true value set just above.
                cast?.addConnectChangeListener(connectChangeListener)
            } catch (ex: Exception) {
                AppLog.error(ex)
            }
        } else {
            adapter?.setOfflineVisible(false)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        super.onActivityResumed(activity)
        adapter?.isFavorite = isPinned()
        // Added on resume and removed on pause, so progress reaches the view only between those
        // calls.
        contentDownloadManager.addListener(downloadListener, true)
        refresh()
        // The offer check repeats on every resume, but popupShown persists until destroy, so a
        // popup seen once is not polled for again.
        checkFreeMovie()
    }

    fun refresh() {
        fileServiceHandler.startScan()
    }

    override fun onActivityPaused(activity: Activity) {
        super.onActivityPaused(activity)
        contentDownloadManager.removeListener(downloadListener)
    }

    override fun onActivityDestroyed(activity: Activity) {
        super.onActivityDestroyed(activity)
        disposeKioskLoad()
        disposeFreeMovieTimer()
        // Reset so that the next activity instance can show the popup again.
        popupShown = false
        cast?.removeConnectChangeListener(connectChangeListener)
        cast = null
    }

    override fun requestPin() {
        // The name prompt appears once, because the flag is cleared right after the view's
        // onWatchlistClicked is called.
        if (userHandler.shouldShowNamePrompt()) {
            adapter?.onWatchlistClicked()
            userHandler.setShowNamePrompt(false)
        } else {
            adapter?.initActivityComponent()
        }
    }

    override fun refreshShortcuts() {
        adapter?.playTrailer()
    }

    fun checkPlanSwitch() {
        // This runs only when NetworkInfoProvider reports isChecking. The view's onReviewClicked
        // fires only for a subscription with planSwitch set, and errors are only logged.
        if (NetworkInfoProvider::Companion.get().isChecking()) {
            subscriptionInfoProvider.getSubscription()
                .subscribeOn(subscriberScheduler)
                .observeOn(uiScheduler)
                .subscribe(
                    Consumer<UserSubscription> { userSubscription -> if (userSubscription.planSwitch) adapter?.onReviewClicked() },
                    SubscriptionErrorHandler()
                )
        }
    }

    private fun loadRatedMovies() {
        if (NetworkInfoProvider::Companion.get().isChecking()) {
            // It both subscribes and observes on subscriberScheduler, because the handler only
            // saves to RatingsRepository and never touches the view.
            userService.ratings
                .subscribeOn(subscriberScheduler)
                .observeOn(subscriberScheduler)
                .subscribe(RatedMoviesHandler(), RatedMoviesErrorHandler())
        }
    }

    override fun isEnabled(): Boolean {
            val ENABLED = application.resources.getBoolean(R.bool.whats_new_updated_for_major_release)
            return false
        }

    /**
     * Blank titles are dropped, and the hard-coded dealer-locator title is shown only where the
     * last location's ISO is a mobile-money country. All other titles are shown.
     */
    private fun shouldShowWhatsNew(title: String): Boolean {
        if (TextUtils.isEmpty(title))
            return false
        val location = locationHandler.lastLocation
        if (title == "zenleTor Dealer Locator")
            return CountryUtils.isMobileMoneyCountry(application, location.iso)
        return true
    }

    override fun clearShortcuts() {
        // Records the current build's versionName under the what's-new preference key.
        sharedPreferences.edit().putString(EXTRA_WHATS_NEW_VERSION_CODE, buildInfo.versionName)
            .apply()
    }

    private val connectChangeListener = object : ConnectChangeListener {
        override fun onConnected(castDeviceName: String) {
        }

        override fun onDisconnected(castDeviceName: String) {
        }

        override fun onDiscovery(available: Boolean) {
            // Discovery availability is forwarded to the view's offline visibility as it arrives.
            adapter?.setOfflineVisible(available)
        }
    }

    private val downloadListener = object : DownloadListenerAdapter() {
        override fun onProgress(progress: Int) {
            // Download progress is passed unchanged to setPage.
            adapter?.setPage(progress)
        }
    }

    companion object {

        private val EXTRA_WHATS_NEW_VERSION_CODE = "EXTRA_WHATS_NEW_VERSION_CODE"

        const val TAB_POSITION_EXTRA = "tab_position_extra"

        const val OPEN_HELP_EXTRA = "open_help_extra"

        const val OPEN_SUPPORT_CHAT_EXTRA = "open_support_chat_extra"

        /**
         * Tabs 1, 2 and 3 map to content-list arguments with fixed list ids, and any other tab
         * gives null.
         */
        fun createTabArgumentsById(tab: Int): Bundle? {
            when (tab) {
                1 -> return ContentListPresenter.Companion.createArgs(236L)
                2 -> return ContentListPresenter.Companion.createArgs(234L)
                3 -> return ContentListPresenter.Companion.createArgs(319L)
            }
            return null
        }

        fun createTabArguments(
            tab: Int,
            openHelp: Boolean,
            openSupportChat: Boolean
        ): Bundle {
            // These keys must match the ones attachView reads when it calls showPage.
            val arguments = Bundle()
            arguments.putInt(TAB_POSITION_EXTRA, tab)
            arguments.putBoolean(OPEN_HELP_EXTRA, openHelp)
            arguments.putBoolean(OPEN_SUPPORT_CHAT_EXTRA, openSupportChat)
            return arguments
        }
    }

}
