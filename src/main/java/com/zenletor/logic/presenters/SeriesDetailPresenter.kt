/*
 * Drives a series detail screen and also serves as the download controller for its episode cards.
 * On the first attach after an activity is created, it reads ids from the saved-state bundle and
 * resolves a Content. It then loads the series details, the chosen season and that season's sorted
 * episode cards on the io scheduler, and delivers them to the view on the ui scheduler. Download
 * actions go to ContentDownloadManager, and each callback passes through updateDownload to reach
 * the view. Work that finishes on other threads reaches the view through a main-looper Handler.
 * Stopping the activity removes the download listener and disposes both load subscriptions.
 */
package com.zenletor.logic.presenters

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.zenletor.analytics.AnalyticsTracker
import com.zenletor.cast.Cast
import com.zenletor.cast.ConnectChangeListener
import com.zenletor.core.logging.AppLog
import com.zenletor.core.model.DialogData
import com.zenletor.core.model.SeriesCardData
import com.zenletor.core.model.SeriesDetailsData
import com.zenletor.core.ui.AppConfigStore
import com.zenletor.core.ui.UserSession
import com.zenletor.core.ui.cards.CardHandlerProvider
import com.zenletor.core.ui.cards.DownloadController
import com.zenletor.core.ui.screens.SeriesPresenter
import com.zenletor.core.ui.screens.SeriesView
import com.zenletor.db.Content
import com.zenletor.downloader.ContentDownloadCallback
import com.zenletor.downloader.ContentDownloadManager
import com.zenletor.downloader.DownloadCallback
import com.zenletor.downloader.listener.DownloadListenerAdapter
import com.zenletor.entity.Data
import com.zenletor.entity.RatedMovies
import com.zenletor.entity.content.ContentDownloadQuality
import com.zenletor.entity.download.ContentDownload
import com.zenletor.entity.download.ContentDownloadError
import com.zenletor.entity.download.ContentDownloadRequest
import com.zenletor.logic.R
import com.zenletor.logic.api.MainApi
import com.zenletor.logic.connectivity.NetworkInfoProvider
import com.zenletor.logic.locator.TimeFormatter
import com.zenletor.logic.playback.PlaybackError
import com.zenletor.logic.playback.PlaybackHandler
import com.zenletor.logic.playback.PlaybackListener
import com.zenletor.logic.playback.ScreenType
import com.zenletor.logic.ratings.RatingsRepository
import com.zenletor.logic.support.ImageUrlBuilder
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import java.util.Comparator

class SeriesDetailPresenter(
    private val userHandler: UserSession,
    private val ioSched: Scheduler,
    private val uiSched: Scheduler,
    private val contentDownloadManager: ContentDownloadManager,
    private val analyticsManager: AnalyticsTracker,
    private val application: Application,
    private val configHandler: AppConfigStore,
    private val contentHandler: ContentHandler,
    private val playbackHandler: PlaybackLauncher,
    private val mobileService: MainApi,
    private val cdnImage: ImageUrlBuilder
) : BasePresenter<SeriesView>(),
    SeriesPresenter,
    CardHandlerProvider<DownloadController>,
    DownloadController {

    /**
     * Main-looper handler used to run view updates from the cast discovery callback and from
     * rating callbacks, which are observed on ioSched rather than uiSched.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var cast: Cast? = null
    private var detailsSubscription: Disposable? = null
    private var cardsSubscription: Disposable? = null
    /**
     * Gates the one-time content load in attachView. It is reset in both onActivityCreated and
     * onActivityDestroyed, so a new activity loads again while a re-attach within the same
     * activity skips the load.
     */
    private var isFirstLoad = true

    // --- Cast connect/disconnect listener ---
    private val connectChangeListener = object : ConnectChangeListener {
        override fun onDiscovery(hasDevice: Boolean) {
            // Posted through the main-looper handler so the view change runs on the main thread;
            // the offline toggle follows whether a device was discovered.
            handler.post { adapter?.setOfflineVisible(hasDevice) }
        }

        override fun onConnected(castDeviceName: String) {}

        override fun onDisconnected(castDeviceName: String) {}
    }

    // --- Download state listener ---
    private val downloadListener = object : DownloadListenerAdapter() {
        override fun onDownloadAdded(contentDownload: ContentDownload) {
            // Every added download is pushed to the view with no error, so updateDownload yields
            // notification text only if the download's stats report failure.
            updateDownload(contentDownload.contentId, contentDownload, null)
        }

        override fun onDownloadsAdded(contentDownloads: List<ContentDownload>) {
            for (dl in contentDownloads) {
                updateDownload(dl.contentId, dl, null)
            }
        }
    }

    /**
     * The presenter hands itself to the cards as their DownloadController.
     */
    override fun getCardHandler(): DownloadController = asCardHandler()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        super.onActivityCreated(activity, savedInstanceState)
        isFirstLoad = true
    }

    override fun onActivityDestroyed(activity: Activity) {
        super.onActivityDestroyed(activity)
        // The listener is detached before the reference is dropped, so a destroyed activity's
        // presenter stops receiving discovery events.
        cast?.removeConnectChangeListener(connectChangeListener)
        cast = null
        isFirstLoad = true
    }

    override fun attachView(adapter: SeriesView, savedInstanceState: Bundle?) {
        super.attachView(adapter, savedInstanceState)
        // Only the first attach loads content. Later attaches skip to re-registering the download
        // listener, which onActivityStopped removed.
        if (isFirstLoad) {
            isFirstLoad = false
            // A missing bundle or missing key yields -1. For example, createSeriesArgs(42) gives
            // seriesId 42, while createContentArgs(7) gives seriesId -1 and seasonId -1, so
            // getContent(7) is used below.
            val seriesId = savedInstanceState?.getLong("EXTRA_SERIES_ID", -1L) ?: -1L
            val contentId = savedInstanceState?.getLong("EXTRA_CONTENT_ID", -1L) ?: -1L
            val seasonId = savedInstanceState?.getLong("EXTRA_SEASON_ID", -1L) ?: -1L

            // A series id takes precedence; the content id is consulted only when no series id was
            // supplied.
            val content = if (seriesId != -1L) {
                contentHandler.getFirstSeriesContent(seriesId)
            } else {
                contentHandler.getContent(contentId)
            }

            if (content != null) {
                showContent(content, seasonId)
                // Cast is set up only after content was found, so a failed lookup leaves cast
                // null.
                initCast()
            } else {
                // When no content resolves, the view gets the not-found string through
                // selectSeason and nothing else loads.
                adapter.selectSeason(R.string.error_video_not_found)
            }
        }
        // Registered on every attach, not just the first, to match the removal in
        // onActivityStopped.
        contentDownloadManager.addListener(downloadListener, true)
    }

    private fun initCast() {
        // Cast is used only when the device supports it and the "chromecast" region flag is
        // allowed; otherwise the offline toggle is hidden.
        val isAvailable = Cast.Service.isAvailableOnDevice(application)
        val isFeatureEnabled = configHandler.isRegionAllowed("chromecast")
        if (isAvailable && isFeatureEnabled) {
            try {
                // Any exception here, including a failed cast of the activity to FragmentActivity,
                // is logged and leaves the cast field unassigned.
                cast = Cast(activity as FragmentActivity, contentDownloadManager)
                (adapter as? SeriesView)?.showOfflineView()
                (adapter as? SeriesView)?.setOfflineVisible(true)
                cast?.addConnectChangeListener(connectChangeListener)
            } catch (e: Exception) {
                AppLog.error(e)
            }
        } else {
            (adapter as? SeriesView)?.setOfflineVisible(false)
        }
    }

    /**
     * Stop tears down the download listener and both in-flight loads; a later attach re-adds the
     * listener but does not reload details.
     */
    override fun onActivityStopped(activity: Activity) {
        super.onActivityStopped(activity)
        contentDownloadManager.removeListener(downloadListener)
        detailsSubscription?.dispose()
        detailsSubscription = null
        cardsSubscription?.dispose()
        cardsSubscription = null
    }

    /**
     * True only when a Cast instance exists and reports a connection; false before initCast
     * succeeds or after destruction.
     */
    override fun hasPendingDownloads(): Boolean = cast?.isConnected ?: false

    override fun getCurrentUrl(): String? = contentDownloadManager.downloadPath

    /**
     * Sets the download path on ContentDownloadManager; getCurrentUrl reads the same value back.
     */
    override fun onUrlChanged(path: String) {
        contentDownloadManager.setDownloadPath(path)
    }

    override fun loadSeries(seriesId: Long) {
        // The previous card load is disposed first, so a slow result for an earlier season cannot
        // overwrite the cards of a newer selection.
        cardsSubscription?.dispose()
        cardsSubscription = null
        // Cards are built on ioSched and shown on uiSched; a failure is only logged as a warning
        // and the current cards stay.
        cardsSubscription = Observable.just(seriesId)
            .map { sid -> buildSeriesCards(sid) }
            .subscribeOn(ioSched)
            .observeOn(uiSched)
            .subscribe(
                { cards -> (adapter as? SeriesView)?.showEpisodeCards(cards, this@SeriesDetailPresenter) },
                { err -> CardErrorLogger.logError(err) }
            )
    }

    private fun showContent(content: Content, seasonId: Long) {
        val series = content.season?.series
        if (series != null) {
            // Analytics and loading happen only when the content has a season with a series;
            // otherwise the screen stays empty with no error shown.
            analyticsManager.trackEventWithProperties("Content Viewed", hashMapOf(
                "content_id" to content.id,
                "name" to (series.title ?: ""),
                "type" to content.contentType
            ))
            loadSeriesDetails(content, seasonId)
        }
    }

    private fun loadSeriesDetails(content: Content, seasonId: Long) {
        val series = content.season?.series!!   // caller guarantees non-null

        detailsSubscription?.dispose()
        detailsSubscription = null

        // The single dummy item exists only to move the database reads and the card building into
        // map on ioSched.
        detailsSubscription = Observable.just(Any())
            .map { _: Any ->
                val seasons = contentHandler.getActiveSeasons(series.id)
                // With no requested season (-1), the first active season is chosen. For example,
                // seasons with ids 5 and 9 give sid 5; with no seasons, sid stays -1.
                var sid = seasonId
                if (sid == -1L) sid = if (seasons.isNotEmpty()) seasons[0].id else -1L

                val detailsData = SeriesDetailsData(
                    content.id,
                    content.contentPartId,
                    series.id,
                    series.title ?: "",
                    seasons,
                    cdnImage.build(
                        "https://img.cdn.example/series/%d/%s/cover_images/ls_289x160@2x.jpg",
                        series.id),
                    series.description ?: ""
                )

                // Fall back to the first season when the requested one is not among the series' seasons
                val foundIndex = seasons.indexOfFirst { it.id == sid }
                // A requested id that is not active also falls back. For example, a request for 12
                // against seasons 5 and 9 yields 5.
                if (foundIndex < 0) sid = if (seasons.isNotEmpty()) seasons[0].id else -1L

                // With no seasons, the cards are empty and buildSeriesCards is not called; the
                // details still show with sid -1.
                val cards: List<SeriesCardData> = if (seasons.isNotEmpty()) buildSeriesCards(sid) else emptyList()

                // Details and cards travel in one holder, so the view receives both in the same ui
                // callback.
                SeriesDataHolder(detailsData, sid, cards)
            }
            .subscribeOn(ioSched)
            .observeOn(uiSched)
            .subscribe(
                { data ->
                    (adapter as? SeriesView)?.showSeriesDetails(data.seriesDetailData, data.selectedSeasonId)
                    (adapter as? SeriesView)?.showEpisodeCards(data.seriesCardDataList, this@SeriesDetailPresenter)
                },
                { err -> SeriesErrorLogger.logError(err) }
            )
    }

    private fun buildSeriesCards(seasonId: Long): List<SeriesCardData> {
        // Episodes are ordered by seasonEpisodeNumber before the cards are built, so the card
        // order is independent of the order getEpisodes returns.
        val episodes = contentHandler.getEpisodes(seasonId).sortedWith(SeasonEpisodeComparator())
        val cards = ArrayList<SeriesCardData>(episodes.size)
        for (ep in episodes) {
            // Each card carries the download size per quality; a missing asset counts as 0 bytes
            // rather than being omitted.
            val qualityMap = mutableMapOf<ContentDownloadQuality, Long>()
            qualityMap[ContentDownloadQuality.SAVER] = ep.assets?.dataSaver?.size ?: 0L
            qualityMap[ContentDownloadQuality.REGULAR] = ep.assets?.regular?.size ?: 0L
            val imageUrl = cdnImage.build(
                "https://img.cdn.example/content/%d/%s/%d/cover_images/poster_image_original.jpg",
                ep.id, ep.contentPartId)
            // The displayed duration is taken from the regular-quality asset.
            val duration = TimeFormatter.formatDuration(application.resources, ep.assets?.regular)
            cards.add(SeriesCardData(
                ep.id, ep.contentPartId, ep.title, imageUrl,
                ep.rating, ep.description, duration, qualityMap
            ))
        }
        return cards
    }

    /**
     * The same instance is returned; it is not a wrapper.
     */
    fun asCardHandler(): DownloadController = this

    /**
     * updateDownload reports either a download or a bare error. An error with no download is
     * mapped to a message. A download whose stats report failure gets the storage message or the
     * general one. Anything else gets null text. The view is updated in every case, even when both
     * arguments are null.
     */
    private fun updateDownload(contentId: Long, download: ContentDownload?, error: ContentDownloadError?) {
        var notificationText: String? = null

        if (download == null && error != null) {
            notificationText = when (error) {
                ContentDownloadError.NO_STORAGE_SPACE -> application.getString(R.string.error_downloads_no_storage)
                // An inactive subscription hides the offline view and shows no message.
                ContentDownloadError.INACTIVE_SUBSCRIPTION -> {
                    (adapter as? SeriesView)?.hideOfflineView()
                    null
                }
                ContentDownloadError.NO_NETWORK -> application.getString(R.string.error_downloads_no_network)
                ContentDownloadError.DRM_LICENSE_LOAD_FAILED -> application.getString(R.string.error_downloads_license)
                else -> application.getString(R.string.error_downloads_general)
            }
        } else if (download != null && download.downloadStats?.isFailed == true) {
            notificationText = if (download.downloadStats.error == ContentDownloadError.NO_STORAGE_SPACE) {
                application.getString(R.string.error_downloads_no_storage)
            } else {
                application.getString(R.string.error_downloads_general)
            }
        }

        (adapter as? SeriesView)?.showEpisodeDownload(contentId, download, notificationText)
    }

    /**
     * Each handler captures the current cast, which may be null, and the activity at creation
     * time, so playback uses whatever cast state exists when the tap happens.
     */
    private fun createPlaybackHandler(contentId: Long, tag: String): PlaybackHandler {
        return PlaybackHandler(contentId).apply {
            setCast(cast)
            setTag(tag)
            setContext(activity)
        }
    }

    override fun onQualityChanged(contentId: Long, contentDownloadQuality: ContentDownloadQuality) {
        // Success and failure of the enqueue both pass through updateDownload, keyed by the
        // content id rather than the download id.
        val request = ContentDownloadRequest(contentId, contentDownloadQuality)
        contentDownloadManager.enqueueDownload(
            request,
            DownloadCallback { updateDownload(contentId, it, null) },
            DownloadCallback { updateDownload(contentId, null, it) }
        )
    }

    override fun removeDownload(contentId: Long) {
        // Despite its name, this starts playback with a network check, tagged
        // "SeriesStreamButton". Every listener outcome calls openSeries for the content id, after
        // showing a dialog when one is supplied.
        val handler = createPlaybackHandler(contentId, "SeriesStreamButton")
        playbackHandler.startPlaybackWithNetworkCheck(handler, object : PlaybackListener() {
            override fun notifyDialogData(id: Long, dialogData: DialogData) {
                showDialog(dialogData)
                (adapter as? SeriesView)?.openSeries(contentId)
            }

            override fun notifyScreenType(id: Long, screenType: ScreenType) {
                (adapter as? SeriesView)?.openSeries(contentId)
            }

            override fun notifyError(id: Long, error: PlaybackError) {
                (adapter as? SeriesView)?.openSeries(contentId)
            }
        })
    }

    override fun startDownload(contentDownload: ContentDownload) {
        // Each of retry, pause, resume and delete is addressed by download id. Its result is
        // reported under the download's content id, and no error callback is passed.
        contentDownloadManager.retry(contentDownload.id,
            DownloadCallback { updateDownload(contentDownload.contentId, it, null) }, null)
    }

    override fun pauseDownload(contentDownload: ContentDownload) {
        contentDownloadManager.pause(contentDownload.id,
            DownloadCallback { updateDownload(contentDownload.contentId, it, null) }, null)
    }

    override fun resumeDownload(contentDownload: ContentDownload) {
        contentDownloadManager.resume(contentDownload.id,
            DownloadCallback { updateDownload(contentDownload.contentId, it, null) }, null)
    }

    override fun cancelDownload(contentDownload: ContentDownload) {
        contentDownloadManager.delete(contentDownload.id,
            DownloadCallback { updateDownload(contentDownload.contentId, it, null) }, null)
    }

    override fun onIdDeleted(contentId: Long) {
        // Same flow as removeDownload, but it uses startPlayback without the network check and is
        // tagged "SeriesPlayButton".
        val handler = createPlaybackHandler(contentId, "SeriesPlayButton")
        playbackHandler.startPlayback(handler, object : PlaybackListener() {
            override fun notifyDialogData(id: Long, dialogData: DialogData) {
                showDialog(dialogData)
                (adapter as? SeriesView)?.openSeries(contentId)
            }

            override fun notifyScreenType(id: Long, screenType: ScreenType) {
                (adapter as? SeriesView)?.openSeries(contentId)
            }

            override fun notifyError(id: Long, error: PlaybackError) {
                (adapter as? SeriesView)?.openSeries(contentId)
            }
        })
    }

    override fun onCountChanged(position: Int) {
        (adapter as? SeriesView)?.scrollToSeason(position)
    }

    /**
     * Ratings toggle: choosing the rating already stored clears it to 0. For example, stored 1 and
     * chosen 1 saves 0, while stored 0 and chosen 2 saves 2. When offline, a toast is shown and
     * nothing is saved or sent.
     */
    override fun onStatusChanged(contentId: Long, status: Int) {
        if (!NetworkInfoProvider.isConnected()) {
            val errorDialog = DialogData.createShortToastInstance(R.string.error_no_network_title)
            showDialog(errorDialog)
            return
        }
        var finalStatus = status
        val existingRating: Int = RatingsRepository.getRating(contentId)
        if (existingRating == status) finalStatus = 0
        // The local rating is saved and the view updated before the server replies; rateContent
        // then updates the view again from its result.
        RatingsRepository.saveRating(contentId, finalStatus)
        rateContent(contentId, finalStatus)
        (adapter as? SeriesView)?.updateEpisodeProgress(contentId, finalStatus)
    }

    override fun forEachIndex(callback: (Int) -> Unit) {
        // Reports the download count each time the manager delivers the list; the individual items
        // are ignored.
        contentDownloadManager.addDownloadsObserver(object : DownloadCallback<List<ContentDownload>> {
            override fun call(list: List<ContentDownload>) {
                callback(list.size)
            }
        })
    }

    override fun forEachDownload(contentId: Long, callback: (ContentDownload?) -> Unit) {
        contentDownloadManager.getDownloadByContentId(contentId, DownloadCallbackImpl(callback))
    }

    override fun isConnected(): Boolean {
        // True only when a user exists and isStreamingEnabled equals exactly 1.
        return userHandler.user?.isStreamingEnabled == 1
    }

    // Forwards the observed download, or null when there is none, to the given callback.
    private class DownloadCallbackImpl(private val callback: (ContentDownload?) -> Unit) : ContentDownloadCallback<ContentDownload?> {
        override fun call(result: ContentDownload?) { callback(result) }
    }

    // --- Rating ---

    private fun rateContent(contentId: Long, rating: Int) {
        // The content is read before the request so that the analytics event can include its title
        // and type.
        val content = contentHandler.getContent(contentId)
        val ratingRequest = hashMapOf("rating" to rating)

        // Both subscribe and observe run on ioSched, so each view update below is posted to the
        // main-looper handler.
        mobileService.rateContent(contentId, ratingRequest)
            .subscribeOn(ioSched)
            .observeOn(ioSched)
            .subscribe(object : Observer<Data<RatedMovies>> {
                override fun onSubscribe(d: Disposable) {}

                // The server's rated-movies data is stored before the episode is marked on the
                // view.
                override fun onNext(ratedMovies: Data<RatedMovies>) {
                    RatingsRepository.saveRatedMovies(ratedMovies.data)
                    handler.post {
                        (adapter as? SeriesView)?.markEpisodeWatched(contentId, rating)
                    }
                }

                // On failure, the view receives updateEpisodeStatus with the attempted rating; the
                // locally saved rating is left as is.
                override fun onError(e: Throwable) {
                    AppLog.error(e)
                    handler.post {
                        (adapter as? SeriesView)?.updateEpisodeStatus(contentId, rating)
                    }
                }

                // Analytics is sent only on completion, so a failed request produces no "Content
                // Rate" event.
                override fun onComplete() {
                    analyticsManager.trackEventWithProperties("Content Rate", hashMapOf(
                        "content_id" to contentId,
                        "name" to (content?.title ?: ""),
                        "type" to (content?.contentType ?: ""),
                        "rating" to rating
                    ))
                }
            })
    }

    // Holder for details query result
    private data class SeriesDataHolder(
        val seriesDetailData: SeriesDetailsData,
        val selectedSeasonId: Long,
        val seriesCardDataList: List<SeriesCardData>
    )

    // Error logger for cards
    private object CardErrorLogger {
        /**
         * Card-load failures are logged at warning level only, and the view is left unchanged.
         */
        fun logError(e: Throwable) { AppLog.warn(e) }
    }

    // Error logger for details
    private object SeriesErrorLogger {
        fun logError(e: Throwable) { AppLog.warn(e) }
    }

    // Orders episodes by their season episode number.
    private class SeasonEpisodeComparator : Comparator<Content> {
        /**
         * Ascending by seasonEpisodeNumber; if that number is nullable, compareValues sorts nulls
         * before any value.
         */
        override fun compare(a: Content, b: Content): Int = compareValues(a.seasonEpisodeNumber, b.seasonEpisodeNumber)
    }

    // --- companion object ---
    companion object {
        @JvmStatic
        @JvmOverloads
        fun createContentArgs(contentId: Long, seasonId: Long? = null): Bundle {
            val bundle = Bundle()
            bundle.putLong("EXTRA_CONTENT_ID", contentId)
            if (seasonId != null) {
                bundle.putLong("EXTRA_SEASON_ID", seasonId)
            }
            return bundle
        }

        @JvmStatic
        fun createSeriesArgs(seriesId: Long): Bundle {
            val bundle = Bundle()
            bundle.putLong("EXTRA_SERIES_ID", seriesId)
            return bundle
        }
    }
}
