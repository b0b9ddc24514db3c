/*
 * Runs a media player screen: it reads launch arguments from a Bundle, which the companion
 * factories can build, then either queues a DRM test clip or resolves the content to a downloaded
 * manifest or a streamed dash URL. It queues player bundles in videoQueue and asks the view to
 * reload. The view takes bundles from getPendingBundle, which also makes each one the current
 * bundle. seekTo, markPlaybackStarted, clearSession, casting and up-next all read the current
 * bundle's "@assetId". DRM failures are counted in a private preferences file, and reset writes
 * fresh DRM configurations into the current and queued bundles.
 */
package com.zenletor.logic.presenters

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ShortcutInfo
import android.os.Build
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.zenletor.analytics.AnalyticsTracker
import com.zenletor.analytics.EventProperties
import com.zenletor.cast.Cast
import com.zenletor.cast.CastData
import com.zenletor.cast.ConnectChangeListener
import com.zenletor.cast.PlaybackStateChangeListener
import com.zenletor.core.logging.AppLog
import com.zenletor.core.model.DialogData
import com.zenletor.core.ui.AppConfigStore
import com.zenletor.core.ui.UserSession
import com.zenletor.core.ui.screens.ShellPresenter
import com.zenletor.core.ui.screens.ShellView
import com.zenletor.downloader.ContentDownloadCallback
import com.zenletor.downloader.ContentDownloadManager
import com.zenletor.drm.DrmManager
import com.zenletor.entity.Data
import com.zenletor.entity.UserSettings
import com.zenletor.entity.content.TContentDownloadUrl
import com.zenletor.entity.download.ContentDownload
import com.zenletor.logic.R
import com.zenletor.logic.ShortcutHelper
import com.zenletor.logic.api.MainApi
import com.zenletor.logic.api.ProfileApi
import io.reactivex.Scheduler
import java.util.LinkedList
import java.util.Queue
import java.util.UUID

class PlayerPresenter(
    private val mobileService: MainApi,
    private val ioScheduler: Scheduler,
    private val uiScheduler: @JvmSuppressWildcards Scheduler,
    private val context: Context,
    private val analyticsManager: AnalyticsTracker,
    private val drmManager: DrmManager,
    private val userHandler : UserSession,
    private val configHandler: AppConfigStore,
    private val appShortcutHandler: ShortcutHelper,
    private val contentHandler: ContentHandler,
    private val sharedPreferences: SharedPreferences,
    private val userService: ProfileApi,
    private val contentDownloadManager: ContentDownloadManager

) : BasePresenter<ShellView>(), ShellPresenter {
    companion object {
        private const val BRANOVEX_WIDEVINE_DRM_FAILED_TIMES_KEY = "branovex_widevine_drm_failed_times"

        /**
         * Builds launch arguments with the same keys attachView reads, for a normal start at
         * position 0 with no shortcut continuation and no streaming; each call gets a new random
         * session id.
         */
        fun createContentBundle(content_id: Long): Bundle {
            val bundle = Bundle()
            bundle.putLong("@content_id", content_id)
            bundle.putBoolean("@continueAppShortcut", false)
            bundle.putBoolean("@streaming", false)
            bundle.putString("@session_id", UUID.randomUUID().toString())
            bundle.putBoolean("playback-test", false)
            bundle.putLong("@playback_location", 0)
            return bundle
        }

        /**
         * Same keys as createContentBundle, but the caller chooses the shortcut flag, the
         * streaming flag and the start position, which loadContent later weighs against the saved
         * position.
         */
        fun createStreamBundle(content_id: Long, continueAppShortcut: Boolean, streaming: Boolean, playbackLocation: Long): Bundle {
            val bundle = Bundle()
            bundle.putLong("@content_id", content_id)
            bundle.putBoolean("@continueAppShortcut", continueAppShortcut)
            bundle.putBoolean("@streaming", streaming)
            bundle.putString("@session_id", UUID.randomUUID().toString())
            bundle.putBoolean("playback-test", false)
            bundle.putLong("@playback_location", playbackLocation)
            return bundle
        }

        @JvmStatic
        fun createTestBundle(): Bundle {
            val bundle = Bundle()
            bundle.putLong("@content_id", -1L)
            bundle.putBoolean("@continueAppShortcut", false)
            bundle.putBoolean("@streaming", false)
            bundle.putString("@session_id", UUID.randomUUID().toString())
            bundle.putBoolean("playback-test", true)
            bundle.putLong("@playback_location", 0)
            return bundle
        }
    }

    /**
     * Lets attachView load content only once per activity; onActivityDestroyed sets it back to
     * true so a recreated screen loads again.
     */
    private var pendingLoad = true
    /**
     * Set by reset after it has reset the DRM manager, so onActivityDestroyed knows to call
     * initialize again.
     */
    private var drmReleased = false
    private var initialArgs: Bundle? = null
    private var cast: Cast? = null
    private var continueAppShortcut = false
    private var currentVideoBundle: Bundle? = null
	private var castAvailable = false
    /**
     * Filled asynchronously from user settings in onActivityCreated and used only by showUpNext;
     * attachView passes its own local value from the launch bundle to loadContent instead.
     */
    private var streaming = false
    /**
     * Private preferences file that holds the DRM failure counter and per-asset entries that
     * clearSession removes by asset id.
     */
    private val offlinePrefs = context.getSharedPreferences("branovex.offline.keys", Context.MODE_PRIVATE)
    /**
     * FIFO of player bundles; loadContent puts a preroll ahead of the content bundle, and
     * getPendingBundle hands them out in that order.
     */
    private var videoQueue: Queue<Bundle> = LinkedList()
    private val connectListener = object : ConnectChangeListener {
        override fun onConnected(castDeviceName: String) {
            // A connected cast device starts casting the current asset.
            connectCast(castDeviceName)
        }

        override fun onDisconnected(castDeviceName: String) {
        }

        override fun onDiscovery(discovered: Boolean) {
            // Passes the discovery state straight to the view's setOfflineVisible.
            adapter?.setOfflineVisible(discovered)
        }
    }
    private val playbackListener = object : PlaybackStateChangeListener {
        override fun onPlaybackStateChanged(cast: Cast) {
            // Checks the presenter's cast field rather than the cast argument; once the remote
            // device is playing, the connecting dialog from connectCast is dismissed and the view
            // shows its retry control.
            if (this@PlayerPresenter.cast != null && this@PlayerPresenter.cast!!.isConnected && this@PlayerPresenter.cast!!.isPlaying) {
                adapter?.dismissLoading()
                adapter?.showRetry()
            }
        }

        override fun onProgressChanged(position: Long, duration: Long) {
        }
    }


    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        super.onActivityCreated(activity, savedInstanceState)

        // Track event
        analyticsManager.trackScreenView("Player")

        // The DRM manager is cancelled before the failure counter is checked, so checkDrmFailures
        // may reset it before any new playback uses it.
        drmManager.cancel()
        checkDrmFailures()
        //set streaming
        userService.settings
            .subscribeOn(ioScheduler)
            .observeOn(uiScheduler)
            .subscribe({ settings: Data<UserSettings> ->
                streaming = settings.data.streamingEnable == 1
            }, { throwable: Throwable ->
                AppLog.warn( throwable)
                // Fall back to the stored user
                val isStreamingEnabledInPrefs =userHandler.user?.isStreamingEnabled
                // A missing stored user gives null, and null == 1 is false, so streaming stays off
                // when both the request and the fallback have nothing.
                streaming = isStreamingEnabledInPrefs == 1
            })
    }

    override fun setVolume(volume: Float) {
        // The range is inclusive, so 0.1 and 1.0 are stored, while 0.05 or 1.5 are dropped without
        // changing the saved volume.
        if (volume in 0.1f..1.0f) {
            sharedPreferences.edit().putFloat("branovex.volume.pref", volume).apply()
        }
    }

    override fun getVolume(): Float {
        // Returns 0.5 until setVolume has stored a value.
        return sharedPreferences.getFloat("branovex.volume.pref", 0.5f)
    }


    override fun attachView(view: ShellView, savedInstanceState: Bundle?) {
        super.attachView(view, savedInstanceState)

        // Kept for showUpNext, which reads its session id.
        initialArgs = savedInstanceState
        val playbackTest = savedInstanceState?.getBoolean("playback-test", false) ?: false
        // With no bundle or no "@content_id", the id is -1, so the normal path ends in
        // loadContent's content error and the activity closes.
        val contentId = savedInstanceState?.getLong("@content_id", -1L) ?: -1L
        // A fresh random session id is used when the bundle lacks one.
        val sessionId = savedInstanceState?.getString("@session_id", UUID.randomUUID().toString()) ?: UUID.randomUUID().toString()
        val streaming = savedInstanceState?.getBoolean("@streaming", false) ?: false
        val playbackLocation = savedInstanceState?.getLong("@playback_location", 0L) ?: 0L
        val continueAppShortcut = savedInstanceState?.getBoolean("@continueAppShortcut", false) ?: false
        setContinueAppShortcut(continueAppShortcut)

        // initCast runs before loadContent so the castAvailable flag is already set when the video
        // bundles are built.
        if (pendingLoad) {
            if (playbackTest) {
                setPrerollQueue()
                reloadView()
            } else {
                initCast()
                loadContent(contentId, sessionId, streaming, playbackLocation, true, false)
            }
            pendingLoad = false
        }
    }

    /**
     * Resets DRM once it has failed three or more times.
     */
    private fun checkDrmFailures() {
        // The counter only grows in reset while the license is expired, so with an expired license
        // and a count of 3 the manager is reset here and the count goes back to 0.
        if (drmManager.isLicenseExpired && offlinePrefs.getInt(BRANOVEX_WIDEVINE_DRM_FAILED_TIMES_KEY, 0) >= 3) {
            drmManager.reset()
            offlinePrefs.edit().putInt(BRANOVEX_WIDEVINE_DRM_FAILED_TIMES_KEY, 0).apply()
        }
    }

    override fun reset() {
        try {
            if (drmManager.isLicenseExpired) {
                // Each reset with an expired license adds one failure; for example, counts 0, 1
                // and 2 become 1, 2 and 3, and the third one triggers the reset in
                // checkDrmFailures on the next onActivityCreated.
                val failedTimes = offlinePrefs.getInt(BRANOVEX_WIDEVINE_DRM_FAILED_TIMES_KEY, 0)
                offlinePrefs.edit().putInt(BRANOVEX_WIDEVINE_DRM_FAILED_TIMES_KEY, failedTimes + 1).apply()
            }
            // Inject playing session DRM configuration if needed
            drmReleased = true
            drmManager.reset()
            // Update the current and pending video sessions
            if (currentVideoBundle != null)
            {
                // Only bundles built by createBundle carry "@contentVideo"; prerolls are skipped
                // because they have no asset id.
                if (currentVideoBundle!!.getBoolean("@contentVideo", false)) {
                    // createBundle stores "@assetId" as a String, so the default is the string
                    // "-1" and the value is parsed back to a Long.
                    val assetId = currentVideoBundle!!.getString("@assetId", (-1L).toString()).toLong()
                    if (assetId != -1L) {
                        currentVideoBundle!!.putParcelable("INTENT_DRM_CONFIGURATION",drmManager.getDrmConfiguration(assetId)
                        )
                    }
                }
            }
            // Queued bundles are changed in place, so the player gets the new DRM configuration
            // when getPendingBundle later hands them out.
            for (pendingBundle in videoQueue) {
                if (pendingBundle.getBoolean("@contentVideo", false)) {
                    val assetId = pendingBundle.getString("@assetId", (-1L).toString()).toLong()
                    if (assetId != -1L) {
                        pendingBundle.putParcelable("INTENT_DRM_CONFIGURATION", drmManager.getDrmConfiguration(assetId)
                        )
                    }
                }
            }


            // A NullPointerException from any step above jumps to the catch, so the view is not
            // reloaded in that case.
            reloadView()
        } catch (e: NullPointerException) {
            AppLog.error( e)
        }
    }
        private fun initCast() {

        // Casting is enabled only when the cast service exists on the device and the "chromecast"
        // region check passes.
        val availableOnDevice = Cast.Service.isAvailableOnDevice(context)
        val chromecastAllowed = configHandler.isRegionAllowed("chromecast")
        if (availableOnDevice && chromecastAllowed) {
            try {
                // If constructing Cast throws, the error is logged and castAvailable is not set to
                // true by this call.
                cast = Cast(activity as FragmentActivity, contentDownloadManager, false)
                adapter?.shouldShowOfflineView()
                adapter?.setOfflineVisible(true)
                castAvailable = true
                cast?.addConnectChangeListener(connectListener)
                cast?.addPlaybackStateChangeListener(playbackListener)
            } catch (e: Exception) {
               AppLog.error( e)
            }
        } else {
            adapter?.setOfflineVisible(false)
            castAvailable = false
        }
    }

    /**
     * Shows a non-dismissible progress dialog, then fetches a dash URL for the current asset and
     * sends it to the cast device. Every failure path ends in onCastUnavailable, which dismisses
     * the dialog.
     */
    private fun connectCast(castDeviceName: String) {
        adapter?.hideOfflineView()

        //Show Loading Progress
        val dialogData = DialogData(DialogData.Type.PROGRESS)
        dialogData.setDismissible(false)
        dialogData.setMessage(context.getString(R.string.cast_connecting, castDeviceName))
        adapter?.showDialog(dialogData)
        // Casting needs a connected Cast and a current bundle; without them the dialog is
        // dismissed at once.
        if (cast == null || !cast!!.isConnected || currentVideoBundle == null) {
            onCastUnavailable()
        } else {
            // Get the video url
            val content_id =
                currentVideoBundle!!.getString("@assetId", (-1L).toString()).toLong()
            if (content_id != -1L) {
                mobileService.getContentDownloadUrl(content_id, "dash")
                    .subscribeOn(ioScheduler)
                    .observeOn(uiScheduler)
                    .subscribe({ preDownloadResponseData: Data<TContentDownloadUrl> ->
                        val content = contentHandler.getContent(content_id)
                        if (content == null) {
                            onCastUnavailable()
                        } else {
                            val videoUrl = preDownloadResponseData.data.url

                            val castData =
                                CastData(drmManager.buildLicenseUrl(userHandler, videoUrl, content_id))
                            castData.title = contentHandler.getEpisodeTitle(content.id)
                            castData.subtitle = content.description
                            castData.streamType = CastData.StreamType.BUFFERED
                            castData.contentType =
                                CastData.ContentType.JSON
                            castData.mediaType = CastData.MediaType.MOVIE
                            val coverUrl =
                                content.assets?.coverImageLandscape?.url

                            if (coverUrl != null) {
                                castData.addPhotoUrl(coverUrl)
                            }
                            castData.autoPlay = true

                            // The download record is looked up only to resume at its saved
                            // position; with no record, play starts with CastData's default
                            // position.
                            contentDownloadManager.getDownloadByContentId(
                                content_id,
                                object : ContentDownloadCallback<ContentDownload> {
                                    override fun call(result: ContentDownload?) {
                                        val contentDownload: ContentDownload? =
                                            if (result == null) null else result as ContentDownload?
                                        contentDownload?.let {
                                            castData.playbackPosition =
                                                it.playbackStats.lastPlaybackPosition
                                        }
                                        cast?.play(castData)
                                    }
                                }
                            )
                        }
                    }, { throwable: Throwable ->
                        AppLog.warn( throwable)
                        onCastUnavailable()
                    })
            } else {
                onCastUnavailable()
            }
        }
    }

    /**
     * Casting could not start: the connecting dialog goes away and local playback stays.
     */
    private fun onCastUnavailable() {
        adapter?.dismissLoading()
    }

    override fun addShortcut(shortcutInfo: ShortcutInfo) {
        // App shortcuts need API level 25, so on older devices this does nothing; the old shortcut
        // with the same id is removed before the replacement is set.
        if (Build.VERSION.SDK_INT >= 25) {
            appShortcutHandler.removeShortcuts(shortcutInfo.id)
                appShortcutHandler.replaceShortcuts(shortcutInfo)
        }
    }

    override fun removeShortcut(id: String) {
        appShortcutHandler.removeShortcuts(id)
    }

    override fun isPlaying(): Boolean {
        // Reports the "@continueAppShortcut" value from the launch bundle, not the player's actual
        // state.
        return continueAppShortcut
    }

    private fun setContinueAppShortcut(continueAppShortcut: Boolean) {
        this.continueAppShortcut = continueAppShortcut
    }

    override fun getPlayingBundle(): Bundle? {
        return currentVideoBundle
    }

    /**
     * Dequeues the next bundle and makes it current; when the queue is empty it returns null and
     * leaves the current bundle unchanged.
     */
    override fun getPendingBundle(): Bundle? {
        var videoBundle: Bundle? = null

        if (!videoQueue.isEmpty()) {
            videoBundle = videoQueue.poll()
            currentVideoBundle = videoBundle
        }

        return videoBundle
    }

    override fun isNextEpisodeAvailable(): Boolean {
        // Returns true only when the queue is empty, meaning no prerolled or queued bundle is
        // still waiting to play.
        return videoQueue.isEmpty()
    }

    override fun showUpNext() {
            // Runs only once the queue is drained and the current bundle is real content with an
            // asset id; the next episode then loads at position 0 with openNextContent set.
            if (isNextEpisodeAvailable()) {
                if (currentVideoBundle != null) {
                    if (currentVideoBundle!!.getBoolean("@contentVideo", false)) {
                        val content_id =
                            currentVideoBundle!!.getString("@assetId", (-1L).toString()).toLong()
                        if (content_id != -1L) {
                            val hasNext = contentHandler.getNextEpisodeId(content_id)
                            // getNextEpisodeId returns -1 when there is no next episode, and in
                            // that case nothing happens.
                            if (hasNext != -1L) {
                                val sessionId: String = initialArgs?.getString(
                                    "@session_id",
                                    UUID.randomUUID().toString()
                                ) ?: UUID.randomUUID().toString()
                                loadContent(
                                    hasNext, sessionId, streaming, 0, false, true
                                )
                            }
                        }
                    }
                }
            }

    }

    override fun restorePlaybackState(videoBundle: Bundle) {
        // The queue is replaced with just this bundle, so any preroll or content that was waiting
        // is dropped.
        videoQueue.clear()
        videoQueue.add(videoBundle)
        reloadView()
    }

    private fun reloadView() {
        adapter?.showOfflineView()
        adapter?.initActivityComponent()
    }

    /**
     * Looks up the download record and the stored content, picks a start position, and builds a
     * bundle for a completed download or, if streaming is on, for a fetched dash URL. With
     * openVideo the bundles are queued and the view reloads. With openNextContent nothing is
     * queued, the bundle goes to the view's openContent, and errors are not shown.
     */
    private fun loadContent(
        content_id: Long,
        sessionId: String,
        streaming: Boolean,
        playbackPosition: Long,
        openVideo: Boolean,
        openNextContent: Boolean
    ) {
        // Id -1 is the default from attachView; an up-next lookup ends silently, while a normal
        // open closes the screen with an error.
        if (content_id == -1L) {
            if (!openNextContent) {
                // If is a content without the value content_id
                showContentError(content_id)
            }
            return
        }

        // Check if we have any data for this content
        contentDownloadManager.getDownloadByContentId(content_id, object : ContentDownloadCallback<ContentDownload> {
            override fun call(result: ContentDownload?) {
                val contentDownload = result as ContentDownload?
                val content = contentHandler.getContent(content_id)

                if (content != null) {
                    val finalPosition: Long
                    // The next episode always starts at the beginning. Otherwise the later of the
                    // requested and saved positions wins: a request of 0 with 120000 saved gives
                    // 120000, and a request of 150000 with 120000 saved gives 150000.
                    if (openNextContent) {
                        finalPosition = 0
                    } else {

                        val timeSaved = contentDownload?.playbackStats?.lastPlaybackPosition ?: 0L

                        finalPosition = if (playbackPosition >= timeSaved) {
                            playbackPosition
                        } else {
                            // This value equals timeSaved, so this branch starts from the saved
                            // position.
                            contentDownload?.let { it.playbackStats.lastPlaybackPosition } ?: 0L
                        }
                    }

                    // Check if content is downloaded
                    if (contentDownload != null && contentDownload.downloadStats.isCompleted) {
                        // A completed download plays from its local manifest path, even when
                        // streaming is enabled.
                        val videoUrl =
                            context.getString(R.string.branovex_manifest_file_path, contentDownload.fileStats.filePath)

                        val videoBundleData = createVideoBundleData(
                            content_id,
                            videoUrl,
                            content.description,
                            contentDownload.metaStats.quality.valueString,
                            sessionId,
                            contentHandler.getCoverUrl(content.id),
                            finalPosition,
                            false
                        )

                        // Add preroll before content
                        if (!contentDownload.playbackStats.played && !openNextContent) {
                            // The local preroll is added only before content whose download record
                            // has not been marked as played.
                            videoQueue.add(createPrerollBundle())
                        }

                        if (!openNextContent) {
                            videoQueue.add(createBundle(videoBundleData))
                        }

                        if (openVideo) {
                            reloadView()
                        } else if (openNextContent) {
                            adapter?.let {
                                it.openContent(
                                    contentHandler.getUpNextTitle(content_id),
                                    videoBundleData.description,
                                    content.assets?.coverImageLandscape?.url?:videoBundleData.coverImageUrl,
                                    false,
                                    createBundle(videoBundleData)
                                )
                            }
                        }
                    } else if (streaming) {
                        // Request download url
                        mobileService.getContentDownloadUrl(content_id, "dash")
                            .subscribeOn(ioScheduler)
                            .observeOn(uiScheduler)
                            .subscribe({ preDownloadResponseData: Data<TContentDownloadUrl> ->
                                val videoUrl = preDownloadResponseData.data.url
                                // The quality comes from a partial download record when one
                                // exists, and otherwise from the default dash quality string.
                                val qualityValue =
                                    contentDownload?.metaStats?.quality?.valueString ?:
                                            context.getString(R.string.download_dash_quality)


                                val videoBundleData = createVideoBundleData(
                                    content_id,
                                    videoUrl,
                                    content.description,
                                    qualityValue,
                                    sessionId,
                                    contentHandler.getCoverUrl(content.id),
                                    finalPosition,
                                    true
                                )

                                if (!openNextContent) {
                                    // Add preroll before content
                                    videoQueue.add(createPrerollBundle())

                                    // Add video bundle
                                    videoQueue.add(createBundle(videoBundleData))
                                }


                                if (openVideo) {
                                    reloadView()
                                } else if (openNextContent) {
                                    adapter?.let {
                                        it.openContent(
                                            contentHandler.getUpNextTitle(content_id),
                                            videoBundleData.description,
                                            content.assets?.coverImageLandscape?.url
                                                ?: videoBundleData.coverImageUrl,
                                            true,
                                            createBundle(videoBundleData)
                                        )
                                    }
                                }
                            }, { throwable: Throwable ->
                                AppLog.error( throwable)
                                // A failed URL request closes the screen with the "cannot stream"
                                // event, except for up-next lookups, which fail silently.
                                if (!openNextContent) {
                                    showContentError(content_id, true)
                                }
                            })
                    } else if (!openNextContent) {
                        // Show error message if is not necessary stream
                        showContentError(content_id)
                    }
                } else {
                    // No content stored for this id

                    analyticsManager.trackEvent("content.error.not_found", "error", EventProperties().apply { put("content_id", content_id) })

                    if (!openNextContent) {
                        // Show error message if not has a content
                        showContentError(content_id)
                    }
                }
            }
        })
    }

    private fun createVideoBundleData(
        assetId: Long,
        url: String,
        description: String,
        videoQuality: String,
        sessionId: String,
        coverUrl: String,
        playbackPosition: Long,
        streaming: Boolean
    ): VideoBundleData {
        // The asset id is stored as a String and parsed back by createBundle for the DRM lookup.
        val videoBundleData = VideoBundleData(assetId = assetId.toString())
        videoBundleData.apply {
            videoBundleData.title = contentHandler.getEpisodeTitle(assetId)
            videoBundleData.description = description
            videoBundleData.coverImageUrl = coverUrl
            videoBundleData.videoQuality = videoQuality
            videoBundleData.url = url
            // The flag is copied here, so bundles built before a later initCast keep the old
            // value.
            videoBundleData.isCastingAvailable = castAvailable
            videoBundleData.playbackPosition = playbackPosition
            videoBundleData.sessionId = sessionId
            videoBundleData.streaming = streaming
        }
        return videoBundleData
    }

    /**
     * Both cases close the activity with the same "video not found" message; only the analytics
     * event name differs.
     */
    private fun showContentError(content_id: Long, cannotStream: Boolean = false) {
        if (cannotStream) {
            analyticsManager.trackEvent("content.error.cannot_stream_content", "error", EventProperties().apply { put("content_id", content_id) })
        } else {
            analyticsManager.trackEvent("content.error.downloaded_video_not_found", "error", EventProperties().apply { put("content_id", content_id) })
        }

        adapter?.closeActivity(R.string.error_video_not_found)
    }

    /**
     * Used for the playback test: the queue holds only the DRM test clip and there is no current
     * content, so reset, seekTo and up-next find nothing to act on.
     */
    private fun setPrerollQueue() {
        videoQueue.clear()
        currentVideoBundle = null
        videoQueue.add(createPrerollDashBundle())
    }

    private fun createPrerollBundle(): Bundle {

        val videoUrl = context.getString(R.string.branovex_preroll_file_path, "regular")

        val bundle = Bundle()
        bundle.putString("INTENT_URL", videoUrl)
        bundle.putLong("INTENT_POSITION_TO_PLAY", 0)
        bundle.putBoolean("INTENT_START_PLAYING", true)
        bundle.putBoolean("@ad", true)
        return bundle
    }

    private fun createPrerollDashBundle(): Bundle {
        val videoUrl = context.getString(R.string.preroll_dash_asset_1)
        val bundle = Bundle()
        bundle.putString("INTENT_URL", videoUrl)
        bundle.putLong("INTENT_POSITION_TO_PLAY", 0)
        bundle.putBoolean("INTENT_START_PLAYING", true)
        bundle.putInt("INTENT_CONTENT_TYPE", 0)
        bundle.putParcelable("INTENT_DRM_CONFIGURATION", drmManager.prerollConfiguration)
        bundle.putBoolean("@videoTest", true)
        return bundle
    }

    private fun createBundle(data: VideoBundleData): Bundle {
        val bundle = Bundle()
        bundle.putString("INTENT_URL", data.url)
        bundle.putBoolean("INTENT_START_PLAYING", true)
        bundle.putInt("INTENT_CONTENT_TYPE", 0)
        // playbackPosition is the saved position in milliseconds, the player's unit for
        // INTENT_POSITION_TO_PLAY; startPlayback sets the key again from the position it is given.
        bundle.putLong("INTENT_POSITION_TO_PLAY", data.playbackPosition)
        // The DRM configuration is resolved when the bundle is built; reset refreshes it later if
        // the DRM manager is reset.
        bundle.putParcelable("INTENT_DRM_CONFIGURATION", drmManager.getDrmConfiguration(java.lang.Long.parseLong(data.assetId)))
        bundle.putString("@title", data.title)
        bundle.putString("@description", data.description)
        bundle.putString("@coverImageUrl", data.coverImageUrl)
        bundle.putString("@assetId", data.assetId)
        bundle.putString("@sessionId", data.sessionId)
        bundle.putString("@videoQuality", data.videoQuality)
        bundle.putBoolean("@streaming", data.streaming)
        // Stored in microseconds, the unit of the player's reported positions, so readers of
        // "@playbackPosition" divide by 1000 for milliseconds.
        bundle.putLong("@playbackPosition", data.playbackPosition * 1000) // Convert to microseconds
        bundle.putBoolean("@contentVideo", true)
        bundle.putBoolean("@castingAvailable", data.isCastingAvailable)
        return bundle
    }

    override fun startPlayback(videoBundle: Bundle, playbackPosition: Long) {
        // The position comes in microseconds (as "@playbackPosition"); the player seeks in milliseconds.
        videoBundle.putLong("INTENT_POSITION_TO_PLAY", playbackPosition / 1000)
    }

    override fun onActivityDestroyed(activity: Activity) {
        super.onActivityDestroyed(activity)

        // DRM is reinitialised only if reset released it during this activity.
        if (drmReleased) {
            drmManager.initialize()
        }
        pendingLoad = true
        // Only the connect listener is removed before the Cast reference is dropped.
        cast?.removeConnectChangeListener(connectListener)
        cast = null
    }

    /**
     * Saves the position onto the current asset's download record; content with no record, such as
     * a pure stream, keeps nothing.
     */
    override fun seekTo(playbackPosition: Long) {
        val videoBundle = currentVideoBundle
        if (videoBundle != null) {
            val content_id = videoBundle.getString("@assetId", (-1L).toString()).toLong()
            if (content_id != -1L) {
                contentDownloadManager.getDownloadByContentId(content_id, object : ContentDownloadCallback<ContentDownload> {
                    override fun call(result: ContentDownload?) {
                        val contentDownload = result as ContentDownload?
                        if (contentDownload != null) {
                            contentDownloadManager.setLastPlayBackPositionForContentDownload(contentDownload.id, playbackPosition, null, null)
                        }
                    }
                })
            }
        }
    }

    /**
     * Calls updateDownload with true on the current asset's download record; nothing happens
     * without a current content bundle or record.
     */
    override fun markPlaybackStarted() {
        val videoBundle = currentVideoBundle
        if (videoBundle != null) {
            val content_id = videoBundle.getString("@assetId", (-1L).toString()).toLong()
            if (content_id != -1L) {
                contentDownloadManager.getDownloadByContentId(content_id, object : ContentDownloadCallback<ContentDownload> {
                    override fun call(result: ContentDownload?) {
                        val contentDownload = result as ContentDownload?
                        if (contentDownload != null) {
                            contentDownloadManager.updateDownload(contentDownload.id, true, null, null)
                        }
                    }
                })
            }
        }
    }

    override fun clearSession() {
        // Without a current bundle or asset id the key is empty and nothing is removed.
        val assetId = currentVideoBundle?.getString("@assetId", "") ?: ""
        if (assetId.isNotEmpty()) {
            offlinePrefs.edit().remove(assetId).apply()
        }
    }

    override fun updateCurrentPosition(currentPosition: Long, duration: Long) {
        // A zero or negative duration skips the check, which also avoids acting before the
        // duration is known.
        if (duration > 0) {
            // A missing "@assetId" becomes -1, which fails the assetId > 0 check below.
            val assetId = getPlayingBundle()?.getString("@assetId")?.toLong() ?: -1L
            
            val freeMovie = configHandler.freeMovieData
            // Check if the free movie is playing
            if (assetId > 0 && freeMovie != null && freeMovie.contentId == assetId) {
                // currentPosition is multiplied by 1000 before it is compared with half the
                // duration: a position of 30000 and a duration of 60000000 give 30000000 >=
                // 30000000, so true is passed.
                configHandler.setDebugMode(currentPosition * 1000 >= duration / 2)
            }
        }
    }

    /**
     * Holds the fields that createBundle turns into a player bundle; playbackPosition is in the
     * player's millisecond unit, and assetId must parse as a Long.
     */
    data class VideoBundleData(
        val assetId: String = "",
        var title: String = "",
        var description: String = "",
        var coverImageUrl: String = "",
        var sessionId: String = "",
        var videoQuality: String = "",
        var url: String = "",
        var streaming: Boolean = false,
        var playbackPosition: Long = 0,
        var isCastingAvailable: Boolean = false
    )

}
