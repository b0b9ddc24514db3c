/*
 * Drives a movie details screen. On attach it reads a content id from the saved bundle and looks
 * up the content; if found, it binds the details, sets up casting and checks the free weekly movie
 * offer, otherwise it shows a not-found error. Download actions from the view go to
 * ContentDownloadManager, and every manager callback and the download listener funnel into
 * dispatchDownloadState, which drops updates for other content and picks an error message.
 * Playback goes through PlaybackLauncher with a PlaybackHandler carrying the current cast session.
 * The content id, pending download id and cast session are shared state set up by attachView, so
 * attachView must run before the other calls.
 */
package com.zenletor.logic.presenters

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.zenletor.analytics.AnalyticsTracker
import com.zenletor.analytics.EventProperties
import com.zenletor.cast.Cast
import com.zenletor.cast.ConnectChangeListener
import com.zenletor.core.logging.AppLog
import com.zenletor.core.model.DialogData
import com.zenletor.core.model.MovieData
import com.zenletor.core.ui.AppConfigStore
import com.zenletor.core.ui.UserSession
import com.zenletor.core.ui.cards.CardHandlerProvider
import com.zenletor.core.ui.cards.OnIdSelectedListener
import com.zenletor.core.ui.screens.ContentDownloadPresenter
import com.zenletor.core.ui.screens.ContentDownloadView
import com.zenletor.db.Content
import com.zenletor.downloader.ContentDownloadCallback
import com.zenletor.downloader.ContentDownloadManager
import com.zenletor.downloader.DownloadCallback
import com.zenletor.downloader.listener.DownloadListenerAdapter
import com.zenletor.entity.Data
import com.zenletor.entity.FreeMovieData
import com.zenletor.entity.RatedMovies
import com.zenletor.entity.content.ContentDownloadQuality
import com.zenletor.entity.download.ContentDownload
import com.zenletor.entity.download.ContentDownloadError
import com.zenletor.entity.download.ContentDownloadRequest
import com.zenletor.entity.subscriptions.UserSubscription
import com.zenletor.logic.R
import com.zenletor.logic.api.MainApi
import com.zenletor.logic.connectivity.UserSubscriptionCache
import com.zenletor.logic.locator.TimeFormatter
import com.zenletor.logic.playback.PlaybackError
import com.zenletor.logic.playback.PlaybackHandler
import com.zenletor.logic.playback.PlaybackListener
import com.zenletor.logic.playback.ScreenType
import com.zenletor.logic.ratings.RatingsRepository
import com.zenletor.logic.support.ImageUrlBuilder
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.Observer

/**
 * Acts as its own card handler, so actor card taps come back to onIdSelected.
 */
class MovieDetailsPresenter(
    private val mobileService: MainApi,
    private val ioSched: Scheduler,
    private val uiSched: Scheduler,
    private val contentDownloadManager: ContentDownloadManager,
    private val subscriptionInfoProvider: UserSubscriptionCache,
    private val application: Application,
    private val analyticsManager: AnalyticsTracker,
    private val userHandler: UserSession,
    private val configHandler: AppConfigStore,
    private val contentHandler: ContentHandler,
    private val playbackHandler: PlaybackLauncher,
    private val cdnImage: ImageUrlBuilder
) : BasePresenter<ContentDownloadView>(), ContentDownloadPresenter, OnIdSelectedListener, CardHandlerProvider<OnIdSelectedListener> {

    /**
     * Bound to the main looper so rating and cast callbacks, which may arrive on other threads,
     * touch the view only on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var content: Content? = null
    /**
     * -1 means no content has been read yet; dispatchDownloadState compares incoming content ids
     * with this value and ignores any that differ.
     */
    private var contentId = -1L
    private var cast: Cast? = null
    /**
     * Id of the download this screen follows, set by the initial lookup or by a new enqueue; the
     * download listener and the failed-download message only react to a download with this id.
     */
    private var pendingDownloadId = -1

    /**
     * Returns this presenter itself, so card selections are handled by onIdSelected below.
     */
    override fun getCardHandler(): OnIdSelectedListener = this


    override fun getDownloadUrl(): String = contentDownloadManager.getDownloadPath()

    override fun onUrlResolved(path: String) {
        contentDownloadManager.setDownloadPath(path)
    }

    /**
     * True only while a cast session exists and reports itself connected; a null cast gives false.
     */
    override fun isDownloading() = cast?.isConnected == true

    override fun getFreeMovie(): FreeMovieData? = configHandler.getFreeMovieData()

    override fun attachView(adapter: ContentDownloadView, savedInstanceState: Bundle?) {
        super.attachView(adapter, savedInstanceState)
        // A missing bundle or key both yield -1, and that value is still passed to getContent.
        contentId = savedInstanceState?.getLong("EXTRA_CONTENT_ID", -1L) ?: -1L
        // Reset so that a download matched during an earlier attach is not treated as pending for
        // this one.
        pendingDownloadId = -1
        content = contentHandler.getContent(contentId)
        val currentContent = content
        when {
            currentContent != null -> {
                analyticsManager.trackEventWithProperties(
                    "Content Viewed",
                    hashMapOf(
                        "content_id" to contentId,
                        "name" to currentContent.title,
                        "type" to currentContent.contentType
                    )
                )
                // Details are bound first, and binding also starts the download lookup; cast setup
                // and the offer check follow only for found content.
                bindMovieDetails(currentContent)
                setupCast()
                loadFreeMovieSubscription()
            }
            else -> {
                // With no content, only the not-found message is passed to the view, and no cast,
                // offer or download work starts.
                adapter.selectQuality(R.string.error_video_not_found)
            }
        }
    }

    private fun setupCast() {
        // A cast session is created only when both the device check and the "chromecast" region
        // setting pass; otherwise the offline control is hidden.
        val hasGps = Cast.Service.isAvailableOnDevice(application)
        val isAllowed = configHandler.isRegionAllowed("chromecast")

        if (hasGps && isAllowed) {
            try {
                // The cast throws if the activity is not a FragmentActivity; the catch below logs
                // it and cast stays null.
                val currentActivity = activity as FragmentActivity
                cast = Cast(currentActivity, contentDownloadManager).also {
                    adapter?.onDownloadStarted()
                    adapter?.setOfflineVisible(true)
                    // The same listener instance is removed in onActivityDestroyed.
                    it.addConnectChangeListener(castListener)
                }
            } catch (e: Exception) {
                AppLog.error(e)
            }
        } else {
            adapter?.setOfflineVisible(false)
        }
    }

    private fun loadFreeMovieSubscription() {
        val freeMovieData = configHandler.getFreeMovieData()
        // Runs only when a free movie is configured and its content id equals this screen's id.
        if (freeMovieData != null && freeMovieData.contentId==contentId) {
            subscriptionInfoProvider.getSubscription(false).subscribeOn(uiSched).subscribe(
                { onSubscription(it, freeMovieData) },
                { onSubscriptionError(it) }
            )
        }
    }

    private fun onSubscription(subscription: UserSubscription, freeMovieData: FreeMovieData) {
        // The offer shows only for an inactive subscription whose type is known and an unexpired
        // offer; an active subscriber or an INDETERMINATE type falls to the else branch.
        if ((!subscription.isActive && subscription.type != UserSubscription.Type.INDETERMINATE) && !freeMovieData.isExpired) {
            adapter?.onDownloadCompleted()
            analyticsManager.trackEventWithProperties(
                "Free Weekly Movie Details Viewed",
                hashMapOf("contentId" to freeMovieData.contentId)
            )
        } else {
            adapter?.onDownloadFailed()
        }
    }

    private fun onSubscriptionError(e: Throwable) {
        AppLog.warn(e)
        // The view call is wrapped so an exception on this error path is logged instead of
        // escaping the subscribe error handler.
        try {
            adapter?.onDownloadFailed()
        } catch (e2: Exception) {
            AppLog.warn(e2)
        }
    }

    private fun bindMovieDetails(content: Content) {
        // Each quality maps to its asset size, defaulting to 0 when the assets or that quality are
        // missing.
        val contentQualities = mapOf(
            ContentDownloadQuality.SAVER to (content.assets?.dataSaver?.size ?: 0L),
            ContentDownloadQuality.REGULAR to (content.assets?.regular?.size ?: 0L)
        )
        val movieData = MovieData(
            id = content.id,
            contentPartId = content.contentPartId,
            title = content.title,
            description = content.description,
            duration = TimeFormatter.formatDuration(application.resources, content.assets?.regular),
            coverUrl = cdnImage.build(
                "https://images.example/content/%d/%s/%d/cover_images/poster_image_original.jpg",
                content.id,
                content.contentPartId
            ),
            casts = content.cast ?: emptyList(),
            rating = content.rating,
            contentSizeMap = contentQualities
        )
        // Streaming counts as enabled only when isStreamingEnabled() returns exactly 1; a null
        // user gives false.
        adapter?.showMovie(movieData, userHandler.getUser()?.isStreamingEnabled() == 1, this)
        observeDownloads()
    }

    private fun observeDownloads() {
        // The stored download, if any, is dispatched first, and only then is the live listener
        // registered, so the view gets the saved state before later updates.
        contentDownloadManager.getDownloadByContentId(contentId, ContentDownloadCallback<ContentDownload?> { contentDownload ->
            if (contentDownload!=null) {
                pendingDownloadId = contentDownload.id
                dispatchDownloadState(contentId, contentDownload)
            }
            contentDownloadManager.addListener(downloadListener, false)
        })
    }

    override fun onIdSelected(id: Long) {
        analyticsManager.trackEvent(
            "content.view_actor",
            "view",
            EventProperties().apply { put("content_id", contentId); put("actor_id", id) }
        )
        // Asks the view to open the actor screen, passing arguments built by ActorDetailsPresenter
        // for the tapped id.
        adapter?.restoreDownloadState(ActorDetailsPresenter.createArguments(id))
    }

    /**
     * Starts playback of this content instead of acting on the given download; every listener
     * outcome ends with showOfflineView, and dialog data is shown before that.
     */
    override fun pauseDownload(contentDownload: ContentDownload) {
        playbackHandler.startPlayback(
            buildPlayRequest(contentId,
                "MovieDetailsPlayButton"
            ), object : PlaybackListener() {

                override fun notifyError(reqId: Long, error: PlaybackError) {
                    adapter?.showOfflineView()
                }
                override fun notifyScreenType(reqId: Long, screenType: ScreenType) {
                    adapter?.showOfflineView()
                }
                override fun notifyDialogData(reqId: Long, dialogData: DialogData) {
                    showDialog(dialogData)
                    adapter?.showOfflineView()
                }
            }
        )
    }

    /**
     * The request carries the current cast session, which may be null, plus the tag and the
     * current activity.
     */
    private fun buildPlayRequest(contentId: Long, tag: String): PlaybackHandler {
        return PlaybackHandler(contentId).apply {
            setCast(cast)
            setTag(tag)
            setContext(activity)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        super.onActivityStopped(activity)
        // Live download updates stop here; observeDownloads re-adds the listener, and only
        // attachView leads to it.
        contentDownloadManager.removeListener(downloadListener)
    }

    override fun onActivityDestroyed(activity: Activity) {
        super.onActivityDestroyed(activity)
        cast?.removeConnectChangeListener(castListener)
        // With cast cleared, isDownloading returns false and later playback requests carry no cast
        // session.
        cast = null
    }

    /**
     * Same listener handling as pauseDownload, but playback goes through the network-check path
     * with its own tag.
     */
    override fun retryDownload() {
        playbackHandler.startPlaybackWithNetworkCheck(
            buildPlayRequest(contentId,
                "MovieDetailStreamButton"
            ), object : PlaybackListener() {

                override fun notifyError(reqId: Long, error: PlaybackError) {
                    adapter?.showOfflineView()
                }
                override fun notifyScreenType(reqId: Long, screenType: ScreenType) {
                    adapter?.showOfflineView()
                }
                override fun notifyDialogData(reqId: Long, dialogData: DialogData) {
                    showDialog(dialogData)
                    adapter?.showOfflineView()
                }
            }
        )
    }

    override fun cancelDownload(contentDownload: ContentDownload) {
        // Resumes the download; like the three handlers below it, the result goes through
        // dispatchDownloadState with the download's own content id, and no error callback is
        // passed.
        contentDownloadManager.resume(contentDownload.id, DownloadCallback<ContentDownload> { dispatchDownloadState(contentDownload.contentId, it) }, null)
    }

    override fun deleteDownload(contentDownload: ContentDownload) {
        // Retries the given download.
        contentDownloadManager.retry(contentDownload.id, DownloadCallback<ContentDownload> { dispatchDownloadState(contentDownload.contentId, it) }, null)
    }

    override fun openDownload(contentDownload: ContentDownload) {
        // Deletes the given download.
        contentDownloadManager.delete(contentDownload.id, DownloadCallback<ContentDownload> { dispatchDownloadState(contentDownload.contentId, it) }, null)
    }

    override fun startDownload(contentDownload: ContentDownload) {
        // Pauses the given download.
        contentDownloadManager.pause(contentDownload.id, DownloadCallback<ContentDownload> { dispatchDownloadState(contentDownload.contentId, it) }, null)
    }

    private fun dispatchDownloadState(contentId: Long, contentDownload: ContentDownload?, error: ContentDownloadError? = null) {
        // Updates for any other content are dropped, so callbacks arriving after the screen
        // changes content do not reach this view.
        if (this.contentId != contentId) {
            return
        }

        // An error with no download maps to a text, except INACTIVE_SUBSCRIPTION, which hides the
        // offline view and yields no text; a failed download yields text only if it is the pending
        // one; all other cases yield null.
        val message = when {
            contentDownload == null && error != null -> when (error) {
                ContentDownloadError.NO_STORAGE_SPACE ->
                    application.getString(R.string.error_downloads_no_storage)
                ContentDownloadError.INACTIVE_SUBSCRIPTION -> {
                    adapter?.hideOfflineView()
                    null
                }
                ContentDownloadError.NO_NETWORK ->
                    application.getString(R.string.error_downloads_no_network)
                ContentDownloadError.DRM_LICENSE_LOAD_FAILED ->
                    application.getString(R.string.error_downloads_license)
                else ->
                    application.getString(R.string.error_downloads_general)
            }
            // For example, pending id 7 and a failed download 7 with NO_STORAGE_SPACE gives the
            // storage text; a failed download 8 gives no message.
            contentDownload != null && pendingDownloadId == contentDownload.id && contentDownload.downloadStats.isFailed -> {
                if (contentDownload.downloadStats.error == ContentDownloadError.NO_STORAGE_SPACE) {
                    application.getString(R.string.error_downloads_no_storage)
                } else {
                    application.getString(R.string.error_downloads_general)
                }
            }
            else -> null
        }

        // Reached for every update about this content, even with a null download and null message.
        adapter?.showDownloadedFile(contentDownload, message)
    }

    override fun selectQualityOption(contentDownloadQuality: ContentDownloadQuality) {
        val contentDownloadRequest = ContentDownloadRequest(contentId, contentDownloadQuality)
        // On success the new id becomes pending, so listener events and failure messages follow
        // it; on error a null download is dispatched with the error.
        contentDownloadManager.enqueueDownload(contentDownloadRequest, DownloadCallback<ContentDownload> {
            pendingDownloadId = it.id
            dispatchDownloadState(contentId, it)
        }, DownloadCallback<ContentDownloadError> {
            dispatchDownloadState(contentId, null, it)
        })
    }

    override fun setQualityListener(callback: (Int) -> Unit) {
        // Reports the count of every download the manager returns, not only those for this
        // content.
        contentDownloadManager.getDownloads(DownloadCallback<List<ContentDownload>> { downloads ->
            callback(downloads.size)
        })
    }

    override fun onProgressChanged(id: Long, progress: Int) {
        // Both subscription and observation use ioSched, so the callbacks below run there and post
        // their view updates through the main-thread handler.
        mobileService.rateContent(id, hashMapOf("rating" to progress)).subscribeOn(ioSched).observeOn(ioSched).subscribe(object : Observer<Data<RatedMovies>> {
            override fun onNext(ratedMovies: Data<RatedMovies>) {
                // The returned rated list is saved before the view is told the rating succeeded.
                RatingsRepository.saveRatedMovies(ratedMovies.data)
                handler.post { adapter?.updateProgress(id, progress) }
            }

            override fun onError(e: Throwable) {
                AppLog.error(e)
                // On failure the view gets updateBytes with the same id and rating, and no
                // analytics event is sent.
                handler.post { adapter?.updateBytes(id, progress) }
            }

            override fun onSubscribe(d: Disposable) {}

            override fun onComplete() {
                // The event is tracked only on completion; title and type fall back to empty
                // strings when no content is loaded.
                analyticsManager.trackEventWithProperties(
                    "Content Rate",
                    hashMapOf(
                        "content_id" to contentId,
                        "name" to (content?.title ?: ""),
                        "type" to (content?.contentType ?: ""),
                        "rating" to progress
                    )
                )
            }
        })
    }

    /**
     * Only added downloads whose id equals pendingDownloadId are forwarded; all other events fall
     * through to the adapter's defaults.
     */
    private val downloadListener = object : DownloadListenerAdapter() {
        override fun onDownloadAdded(contentDownload: ContentDownload) {
            if (contentDownload.id == pendingDownloadId) {
                dispatchDownloadState(contentDownload.contentId, contentDownload)
            }
        }
    }

    /**
     * Each cast event is posted to the main thread; discovery starting or stopping toggles the
     * offline control to match.
     */
    private val castListener = object : ConnectChangeListener {
        override fun onConnected(castDeviceName: String) {
            handler.post {
                adapter?.shouldShowOfflineView()
            }
        }

        override fun onDisconnected(castDeviceName: String) {
            handler.post {
                adapter?.initActivityComponent()
            }
        }

        override fun onDiscovery(started: Boolean) {
            handler.post {
                adapter?.setOfflineVisible(started)
            }
        }
    }

    companion object {
        @JvmStatic
        fun createArguments(contentId: Long): Bundle {
            val bundle = Bundle()
            bundle.putLong("EXTRA_CONTENT_ID", contentId)
            return bundle
        }
    }
}
