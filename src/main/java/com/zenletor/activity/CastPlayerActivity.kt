/*
 * Plays a video bundle full screen by wiring the PlayerView's PlayerController to UI controllers,
 * to the presenter reached through getHandlerOrThrow(), and to analytics. Setup runs inject, then
 * initViews, then showOfflineView, which attaches the player listeners and rebuilds the
 * controllers. initActivityComponent then starts the pending bundle, possibly after a resume
 * prompt. Player events return through the listener objects, which mirror positions to the
 * presenter, offer the up-next panel near the end, and turn error types into dialogs or closing.
 * Leaving the screen refreshes a continue-watching launcher shortcut, and onDestroy reports
 * session length and percent watched.
 */
package com.zenletor.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ShortcutInfo
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Icon
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.mediarouter.app.MediaRouteButton
import com.branovex.analytics.AnalyticsMetaData
import com.branovex.android.player.PlayerController
import com.branovex.android.player.PlayerView
import com.branovex.android.player.PlayerLifecycle
import com.branovex.android.player.PlayerEventAdapter
import com.branovex.android.player.exceptions.BranovexPlayerException
import com.google.android.gms.cast.framework.CastButtonFactory
import com.squareup.picasso.Picasso
import com.zenletor.analytics.EventProperties
import com.zenletor.controls.AnalyticsController
import com.zenletor.controls.AutoHideController
import com.zenletor.controls.BufferIndicatorController
import com.zenletor.controls.CastButtonController
import com.zenletor.controls.PlayPauseController
import com.zenletor.controls.SeekBarController
import com.zenletor.controls.SeekControlsController
import com.zenletor.controls.TimeLabelController
import com.zenletor.controls.VolumeController
import com.zenletor.core.logging.AppLog
import com.zenletor.core.model.DialogData
import com.zenletor.core.ui.screens.ShellPresenter
import com.zenletor.core.ui.screens.ShellView
import com.zenletor.core.util.NetworkUtils
import com.zenletor.di.ScreenInjector
import com.zenletor.logic.presenters.PlayerPresenter
import com.zenletor.plus.R
import java.util.HashMap
import java.util.UUID
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Full-screen video player activity with Cast button, up-next panel and continue-watching shortcut.
 */
class CastPlayerActivity : BaseActivity<ShellView, ShellPresenter>(), ShellView {

    /**
     * Filled by component.injectCastPlayer in inject. Every image load uses a null-checked call,
     * so a null value just skips the load.
     */
    @Inject
    @JvmField
    internal var picasso: Picasso? = null

    /**
     * All views are bound in initViews, which inject calls. Touching any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var titleTextView: TextView
    private lateinit var playerView: PlayerView
    private lateinit var bottomControlsView: View
    private lateinit var topControlsView: View
    private lateinit var playPauseButton: ImageView
    private lateinit var seekBar: SeekBar
    private lateinit var durationTextView: TextView
    private lateinit var progressTextView: TextView
    private lateinit var bufferIndicator: LinearLayout
    private lateinit var bufferingIndicatorText: TextView
    private lateinit var closeButton: View
    private lateinit var replayButton: ImageView
    private lateinit var skipButton: ImageView
    private lateinit var castButton: MediaRouteButton
    private lateinit var coverImageView: ImageView
    private lateinit var coverImageViewWrapper: View
    private lateinit var volumeViewWrapper: ViewGroup
    private lateinit var volumeBar: SeekBar
    private lateinit var volumeIconView: ImageView
    private lateinit var volumeControl: ImageView
    private lateinit var upNextView: View
    private lateinit var upNextCloseButton: ImageView
    private lateinit var upNextCoverImageView: ImageView
    private lateinit var upNextTitleView: TextView
    private lateinit var upNextDescriptionView: TextView
    private lateinit var upNextPlayButton: Button
    private lateinit var upNextCoverPlayButton: ImageView

    /**
     * Each controller is created fresh in initPresenters, attached to the current
     * playerController, and detached in releasePresenters. They are nullable, so releasing before
     * the first init does nothing.
     */
    private var closeButtonController: CastButtonController? = null
    private var playPauseController: PlayPauseController? = null
    private var seekBarController: SeekBarController? = null
    private var timeLabelController: TimeLabelController? = null
    private var bufferingController: BufferIndicatorController? = null
    private var controlsController: AutoHideController? = null
    private var replaySkipController: SeekControlsController? = null
    private var analyticsController: AnalyticsController? = null
    private var volumeController: VolumeController? = null

    /**
     * Copied from playerView.playerController in attachPlayerListeners. Listeners are removed from
     * this reference, so it must stay the controller they were added to.
     */
    private var playerController: PlayerController? = null
    /**
     * Taken from the view in showOfflineView and given the activity's onStart, onResume and onStop
     * calls.
     */
    private var lifecycleDelegate: PlayerLifecycle? = null
    /**
     * Set when the activity object is built. onDestroy subtracts it to get the session length in
     * milliseconds.
     */
    private var startTimeMillis = System.currentTimeMillis()
    /**
     * Last positive duration seen by progressListener. It stays 0 until the player reports one.
     */
    private var contentDuration = 0L
    // the extras the player was opened with (streaming or not)
    private val launchExtras: Bundle?
        get() = intent?.extras
    /**
     * Makes sure showUpNext is requested at most once per playback. It is reset in startPlayback
     * and when the position falls below 2000.
     */
    private var nextEpisodeTriggered = false
    /**
     * Chooses, in initActivityComponent, between asking to resume and resuming straight away.
     */
    private var freshStart = true

    override fun inject(component: ScreenInjector, savedInstanceState: Bundle?) {
        // True only when there is no saved state, so a recreated activity resumes without asking
        // again.
        freshStart = savedInstanceState == null
        // Must run before anything uses picasso or the other injected members.
        component.injectCastPlayer(this)
        analyticsManager.setActivity(this)
        // Views must be bound before showOfflineView, which reads playerView.
        initViews()
        showOfflineView()
    }

    private fun initViews() {
        setContentView(R.layout.activity_cast_player)
        titleTextView = findViewById(com.zenletor.cast.R.id.title_text_view)
        playerView = findViewById(R.id.player_view)
        // A new controller is given to the view here. showOfflineView later copies it into
        // playerController.
        playerView.playerController = PlayerController(this)
        bottomControlsView = findViewById(R.id.bottom_controls)
        topControlsView = findViewById(R.id.top_controls)
        playPauseButton = findViewById(R.id.playPauseButton)
        seekBar = findViewById(com.zenletor.cast.R.id.seek_bar)
        durationTextView = findViewById(R.id.durationTextView)
        progressTextView = findViewById(R.id.progressTextView)
        bufferIndicator = findViewById(R.id.bufferingIndicator)
        bufferingIndicatorText = findViewById(R.id.bufferingIndicatorText)
        closeButton = findViewById(R.id.closeButton)
        replayButton = findViewById(R.id.replayButton)
        skipButton = findViewById(R.id.skipButton)
        castButton = findViewById(R.id.cast_button)
        coverImageView = findViewById(R.id.cover_image_view)
        coverImageViewWrapper = findViewById(R.id.cover_image_wrapper)
        volumeViewWrapper = findViewById(R.id.volume_wrapper)
        volumeBar = findViewById(R.id.volume_seek_bar)
        volumeIconView = findViewById(R.id.volume_icon_view)
        volumeControl = findViewById(R.id.volume_control)
        // Re-hide the system UI shortly after it becomes visible again
        window.decorView.setOnSystemUiVisibilityChangeListener { visibility ->
            if ((visibility and View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                // The timer's onFinish calls hideSystemUi about one second later, so the bars come
                // back only briefly.
                hideUiTimer.start()
            }
        }
        upNextView = findViewById(R.id.up_next_view)
        upNextCloseButton = findViewById(R.id.up_next_close_button)
        upNextCoverImageView = findViewById(R.id.up_next_cover_image_view)
        upNextTitleView = findViewById(R.id.up_next_title_view)
        upNextDescriptionView = findViewById(R.id.up_next_description_view)
        upNextPlayButton = findViewById(R.id.play_up_next_button)
        upNextCoverPlayButton = findViewById(R.id.up_next_cover_play_button)
        // Closing the panel unpins the controls so auto-hide resumes. It also clears the stored
        // bundle so playUpNext has nothing to play.
        upNextCloseButton.setOnClickListener {
            upNextView.visibility = View.GONE
            controlsController?.setPinned(false)
            upNextView.tag = null
        }
        upNextPlayButton.setOnClickListener { playUpNext() }
        upNextCoverPlayButton.setOnClickListener { playUpNext() }
    }

    /**
     * Plays the bundle that openContent stored in the panel's tag. A tag that is not a Bundle is
     * ignored, and the tag is cleared in both cases, so a second tap does nothing.
     */
    private fun playUpNext() {
        val bundle = upNextView.tag
        if (bundle is Bundle) {
            getHandlerOrThrow().restorePlaybackState(bundle)
        }
        upNextView.tag = null
    }

    /**
     * Stops any current playback, logging a failure rather than throwing. It then rereads the
     * lifecycle delegate, reattaches the listeners and rebuilds the controllers against the view's
     * current controller. inject and initActivityComponent both call it.
     */
    override fun showOfflineView() {
        try {
            playerController?.stop()
        } catch (e: Exception) {
            AppLog.error(e)
        }

        playerView.setScalingMode(0)
        lifecycleDelegate = playerView.lifecycleDelegate
        attachPlayerListeners()
        initPresenters()
    }

    /**
     * Detaching first keeps a repeated call from registering each listener twice. It also clears
     * the previous controller before the reference moves to the view's controller.
     */
    private fun attachPlayerListeners() {
        detachPlayerListeners()
        playerController = playerView.playerController
        playerController?.addPlayerListener(errorListener)
        playerController?.addPlayerListener(positionListener)
        playerController?.addPlayerListener(playbackStartListener)
        playerController?.addPlayerListener(progressListener)
        playerController?.addPlayerListener(videoTestListener)
    }

    private fun detachPlayerListeners() {
        playerController?.removePlayerListener(errorListener)
        playerController?.removePlayerListener(positionListener)
        playerController?.removePlayerListener(playbackStartListener)
        playerController?.removePlayerListener(progressListener)
        playerController?.removePlayerListener(videoTestListener)
    }

    /**
     * Old controllers are detached first, so views never have two controllers driving them.
     */
    private fun initPresenters() {
        releasePresenters()
        timeLabelController =
            TimeLabelController(progressTextView, durationTextView, this)
        bufferingController =
            BufferIndicatorController(bufferIndicator, bufferingIndicatorText)
        closeButtonController = CastButtonController(closeButton, this)
        seekBarController = SeekBarController(seekBar)
        controlsController =
            AutoHideController(playerView, volumeViewWrapper, *arrayOf(bottomControlsView, topControlsView))
        replaySkipController = SeekControlsController(replayButton, skipButton)
        analyticsController = AnalyticsController(analyticsManager)
        playPauseController =
            PlayPauseController(playPauseButton, coverImageViewWrapper)
        // The volume bar starts from the presenter's volume, and the listener below writes each
        // change back to it.
        volumeController =
            VolumeController(volumeViewWrapper, volumeBar, volumeIconView, volumeControl, getHandlerOrThrow().volume)
        volumeController?.setVolumeListener(object : VolumeController.VolumeListener {
            override fun onVolumeChanged(volume: Float) {
                getHandlerOrThrow().volume = volume
            }
        })
        // Auto-hide is blocked while the user is dragging the seek bar.
        controlsController?.setHideGuard(
            object : AutoHideController.HideGuard {
                override fun blocksHide(): Boolean = seekBarController?.isSeeking() ?: false
            }
        )

        // Controllers are attached only when a player controller exists. Otherwise they are
        // created but get no player events.
        playerController?.let {
            timeLabelController?.attach(it)
            bufferingController?.attach(it)
            closeButtonController?.attach(it)
            seekBarController?.attach(it)
            controlsController?.attach(it)
            replaySkipController?.attach(it)
            analyticsController?.attach(it)
            playPauseController?.attach(it)
            volumeController?.attach(it)
        }
    }

    /**
     * The analytics controller is reset instead of detached, unlike the others.
     */
    private fun releasePresenters() {
        timeLabelController?.detach()
        bufferingController?.detach()
        closeButtonController?.detach()
        seekBarController?.detach()
        controlsController?.detach()
        replaySkipController?.detach()
        analyticsController?.reset()
        playPauseController?.detach()
        volumeController?.detach()
    }

    override fun onStart() {
        super.onStart()
        lifecycleDelegate?.onStart(this)
    }

    /**
     * System UI is hidden again on every resume, because leaving the screen can bring the bars
     * back.
     */
    override fun onResume() {
        super.onResume()
        hideSystemUi()
        lifecycleDelegate?.onResume()
        playPauseController?.resumeIfNeeded()
        // The continue-watching shortcut is removed while the player is in front. onPause adds it
        // again through updateContinueWatchingShortcut.
        getHandlerOrThrow().removeShortcut(SHORTCUT_CONTINUE_WATCHING)
        // Registered here and unregistered in onPause. The calls must stay paired, because
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered.
        registerReceiver(connectivityReceiver, connectivityFilter)
    }

    override fun onPause() {
        super.onPause()
        // Pauses playback through hideOfflineView before the shortcut records the position.
        hideOfflineView()
        updateContinueWatchingShortcut()
        unregisterReceiver(connectivityReceiver)
    }

    override fun hideOfflineView() {
        playPauseController?.pause()
    }

    /**
     * Releases through the lifecycle delegate with true, while releasePlayer passes false.
     */
    override fun onStop() {
        super.onStop()
        lifecycleDelegate?.onRelease(true)
    }

    private fun updateContinueWatchingShortcut() {
        val endPosition = playerController?.position ?: 0L
        val duration = playerController?.duration ?: 0L
        val isContent = getHandlerOrThrow().playingBundle?.getBoolean(
            "@contentVideo",
            false
        ) ?: false
        if (endPosition < duration && isContent) {
            buildContinueWatchingShortcut()?.let {
                // The old shortcut is removed before the new one is added, so it ends up replaced,
                // not duplicated.
                getHandlerOrThrow().removeShortcut(SHORTCUT_CONTINUE_WATCHING)
                getHandlerOrThrow().addShortcut(it)
            }
        }
    }

    override fun onDestroy() {
        // The player is released before the watch statistics are computed.
        releasePlayer()
        // Elapsed wall-clock milliseconds since the activity object was built.
        var secondsWatched = (System.currentTimeMillis() - startTimeMillis).toDouble()
        val bundle = handler.playingBundle
        // The elapsed time (ms) is capped at contentDuration (µs) in ms before the percentage is
        // computed. The percentage is ceil(elapsed / (contentDuration / 1000) * 100).
        if (secondsWatched > contentDuration / 1000) secondsWatched = (contentDuration / 1000).toDouble()
        // Example: contentDuration 600,000,000 gives 600,000. An elapsed 300,000 gives 50.0, and
        // an elapsed 900,000 is first capped to 600,000 and gives 100.0.
        val watchedTime = Math.ceil(secondsWatched / ((contentDuration / 1000).toDouble()) * 100)
        // No session event is sent when nothing is playing.
        if (bundle != null) {
            val props = HashMap<String, Any>()
            props.put("name", bundle.getString("@title", ""))
            props.put("content_id", bundle.getString("@assetId", ""))
            props.put("quality", bundle.getString("@videoQuality", ""))
            // Minutes rounded up. For example, 300,000 ms gives 5.0 and 301,000 ms gives 6.0.
            props.put("time_spent_in_player", Math.ceil(secondsWatched / 1000.0 / 60.0))
            props.put("percent_watched", watchedTime)
            props.put("streaming", launchExtras?.getBoolean("@streaming", false) ?: false)
            analyticsManager.trackEventWithProperties("Video Session Ended", props)
        }
        freshStart = true
        super.onDestroy()
    }

    /**
     * Listeners and controllers are removed before pausing and stopping, so events raised during
     * teardown no longer reach them. Any exception is logged, and the steps after the failing one
     * are skipped.
     */
    private fun releasePlayer() {
        try {
            detachPlayerListeners()
            releasePresenters()
            playerController?.pause()
            lifecycleDelegate?.onRelease(false)
            playerController?.stop()
            playerView.playerController = null
        } catch (e: Exception) {
            AppLog.error(e)
        }

    }

    private fun hideSystemUi() {
        // Sticky immersive mode with the layout flags lets content lay out as if the status and
        // navigation bars were hidden.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                or View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
    }

    override fun setOfflineVisible(visible: Boolean) {
        // INVISIBLE keeps the button's space in the layout, so the controls do not shift.
        castButton.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    override fun shouldShowOfflineView() {
        CastButtonFactory.setUpMediaRouteButton(this, castButton)
    }

    /**
     * Back goes through closeActivity, so the shortcut and the result are set the same way as on
     * any other exit.
     */
    override fun onBackPressed() {
        closeActivity(null)
    }

    override fun closeActivity(@StringRes messageRes: Int?) {
        // The shortcut is refreshed even when the activity is already finishing.
        updateContinueWatchingShortcut()
        if (messageRes != null) {
            showDialog(DialogData.createLongToastInstance(messageRes))
        }
        // Keeps repeated calls, for example from error dialogs, from setting a result or finishing
        // twice.
        if (!isFinishing) {
            val intent = Intent()
            val assetId: String = getHandlerOrThrow().playingBundle
                    ?.getString("@assetId", NO_CONTENT_ID.toString())
                    ?: NO_CONTENT_ID.toString()
            // A result is set only for a real asset id. A missing id defaults to "-1" and leaves
            // the result unset.
            if (assetId.isNotEmpty() && assetId != NO_CONTENT_ID.toString()) {
                intent.putExtra(EXTRA_ASSET_ID, assetId.toLong())
                setResult(Activity.RESULT_OK, intent)
            }
            finish()
        }
        // Runs every time, even when the activity was already finishing.
        releasePlayer()
    }

    /**
     * Only the title and the cover image are shown. An empty URL skips loading, and load errors
     * are logged as warnings.
     */
    private fun showVideoInfo(title: String, description: String, coverImageUrl: String) {
        titleTextView.text = title
        if (coverImageUrl.isNotEmpty()) {
            try {
                picasso?.load(coverImageUrl)
                    ?.into(coverImageView)
            } catch (e: Exception) {
                AppLog.warn(e)
            }

        }
    }

    /**
     * Does nothing when the presenter has no pending bundle. The three branches decide whether to
     * prompt, resume or start from zero.
     */
    override fun initActivityComponent() {
        getHandlerOrThrow().pendingBundle?.let {
            showOfflineView()
            val playingPosition = it.getLong("@playbackPosition", 0)
            // Example: 6,000,000 / 1000 = 6000, which is over 5000, so the code prompts or
            // resumes. 5,000,999 gives 5000 and starts at 0.
            if (playingPosition / 1000 > 5000) {
                if (!getHandlerOrThrow().isPlaying) {
                    // Only a fresh start that is not already playing asks the user. A recreated
                    // activity resumes directly.
                    if (freshStart) {
                        askResumePlayback(it, playingPosition)
                    } else {
                        startPlayback(it, playingPosition)
                    }
                } else {
                    startPlayback(it, playingPosition)
                }
            } else {
                startPlayback(it, 0)
            }
        }
    }

    /**
     * Clears the up-next state and the cover, stops the old stream, and hands the bundle to the
     * presenter and the player. It then configures the controllers and analytics and starts
     * playing.
     */
    private fun startPlayback(bundle: Bundle, playingPosition: Long) {
        try {
            nextEpisodeTriggered = false
            coverImageView.setImageDrawable(ColorDrawable(ContextCompat.getColor(this, R.color.black)))
            coverImageViewWrapper.visibility = View.GONE
            upNextView.visibility = View.GONE
            // Stopping comes before the presenter and the player get the new bundle, so the old
            // stream cannot overlap it.
            playerController?.stop()
            getHandlerOrThrow().startPlayback(bundle, playingPosition)
            playerController?.openBundle(bundle)
            val assetId = bundle.getString("@assetId", NO_CONTENT_ID.toString())
            val title = bundle.getString("@title", "")
            val description = bundle.getString("@description", "")
            val coverImageUrl = bundle.getString("@coverImageUrl", "")
            showVideoInfo(title, description, coverImageUrl)
            // Runs after openBundle, so the controllers are set up for the new bundle.
            restorePlaybackState(bundle)
            applyAnalyticsMetadata(bundle)
            playPauseController?.play()
            // Play events are tracked only for real asset ids, not the "-1" default.
            if (assetId.isNotEmpty() && assetId != NO_CONTENT_ID.toString()) {
                val eventProps = HashMap<String, Any>()
                eventProps.put("name", title)
                eventProps.put("content_id", assetId)
                eventProps.put("quality", bundle.getString("@videoQuality", ""))
                eventProps.put("streaming", launchExtras?.getBoolean("@streaming", false) ?: false)
                analyticsManager.trackEventWithProperties("Video Played", eventProps)
                analyticsManager.trackEvent("new_player.playVideo", "playVideo",
                        EventProperties().apply {
                                put("asset_id", assetId)
                                put("quality", bundle.getString("@videoQuality", ""))
                                put("streaming", launchExtras?.getBoolean("@streaming", false) ?: false)
                        }
                )
            }
        } catch (e: Exception) {
            // Any failure is logged and reported as an error event. Nothing is rethrown, so the
            // screen stays open.
            AppLog.error(e)
            val assetId = bundle.getString("@assetId", "")
            if (assetId.isNotEmpty() && assetId != NO_CONTENT_ID.toString()) {
                analyticsManager.trackEvent(
                        "new_player.error.cannot_play_content", "error",
                        EventProperties().apply {
                                put("asset_id", assetId)
                                put("error_message", e.message)
                                put("quality", bundle.getString("@videoQuality", ""))
                                put("streaming", launchExtras?.getBoolean("@streaming", false) ?: false)
                        }
                )
            }
        }

    }

    /**
     * The order of the when branches sets precedence: an ad bundle wins over a video test, which
     * wins over content. Content needs an asset id other than "-1".
     */
    private fun restorePlaybackState(bundle: Bundle) {
        val assetId = bundle.getString("@assetId", NO_CONTENT_ID.toString())
        // A bundle without a session id gets a new random UUID on each call.
        val sessionId = bundle.getString("@sessionId", UUID.randomUUID().toString())
        val isStreaming = bundle.getBoolean("@streaming", false)
        val isAds = bundle.getBoolean("@ad", false)
        val isVideoTest = bundle.getBoolean("@videoTest", false)
        val isCastingAvailable = bundle.getBoolean("@castingAvailable", false)
        bufferingController?.setBuffering(isStreaming)
        when {
            isAds -> {
                controlsController?.setEnded(true)
                playPauseController?.setWasPlaying(true)
            }
            isVideoTest -> {
                controlsController?.setPaused(true)
                playPauseController?.setWasPreparing(true)
            }
            assetId != NO_CONTENT_ID.toString() -> {
                analyticsController?.setContentId(assetId.toLong())
                analyticsController?.setSessionId(sessionId)
                analyticsController?.setStreaming(isStreaming)
                analyticsController?.setEnabled(true)
                analyticsController?.setLive(isCastingAvailable)
                controlsController?.setPlaying(true)
                playPauseController?.setPaused(true)
                controlsController?.setPinned(false)
             }
            else -> {
                controlsController?.setPlaying(false)
             }
        }
    }

    /**
     * Analytics metadata is set on the player only for real asset ids.
     */
    private fun applyAnalyticsMetadata(bundle: Bundle) {
        val assetId = bundle.getString("@assetId", NO_CONTENT_ID.toString())
        val isStreaming = bundle.getBoolean("@streaming", false)
        if (assetId.isNotEmpty() && assetId != NO_CONTENT_ID.toString()) {
            val metaData = AnalyticsMetaData(isStreaming, assetId)
            playerController?.setAnalyticsMetaData(metaData)
        }
    }

    private fun askResumePlayback(bundle: Bundle, playingPosition: Long) {
        // The position is divided by 1000 and then formatted as minutes and seconds of
        // milliseconds. For example, 125,000,000 gives 125,000, which becomes 2 minutes and 125 -
        // 120 = 5 seconds, or "02:05".
        val timeString = String.format(
            "%02d:%02d",
            TimeUnit.MILLISECONDS.toMinutes(playingPosition / 1000),
            TimeUnit.MILLISECONDS.toSeconds(playingPosition / 1000) - TimeUnit.MINUTES.toSeconds(
                TimeUnit.MILLISECONDS.toMinutes(playingPosition / 1000)
            )
        )
        // When the activity is finishing, no dialog is shown and playback does not start at all.
        if (!isFinishing) {
            val dialogData =
                DialogData.createAlertDialogInstance().apply {
                    message = getString(R.string.cast_playback_continue, timeString)
                    titleResId = R.string.cast_resume_playback
                    // The dialog cannot be dismissed, so the user must choose: accept resumes at
                    // the stored position, deny starts at 0.
                    isDismissible = false
                    positiveButtonResId = R.string.cast_accept
                    setPositiveCallback(Runnable {
                        startPlayback(bundle, playingPosition)
                    })
                    negativeButtonResId = R.string.cast_deny
                    setNegativeCallback(Runnable { startPlayback(bundle, 0L) })
                }
            showDialog(dialogData)
        }
    }

    /**
     * Non-dismissible error dialog whose only button closes the player.
     */
    private fun showLicenseError() {
        if (!isFinishing) {
            val dialogData =
                DialogData.createErrorDialogInstance(R.string.playback_license_error_msg).apply {
                    isDismissible = false
                    positiveButtonResId = android.R.string.ok
                    setPositiveCallback(Runnable { this@CastPlayerActivity.closeActivity(null) })
                }
            showDialog(dialogData)
        }
    }

    /**
     * Turns on autoplay in analytics, opens CastControlsActivity, and closes this player.
     */
    override fun showRetry() {
        analyticsController?.setAutoPlay(true)
        startActivity(Intent(this, CastControlsActivity::class.java))
        closeActivity(null)
    }

    /**
     * Returns null below API level 25 (N_MR1), where ShortcutInfo is unavailable, and when there
     * is no real asset id.
     */
    private fun buildContinueWatchingShortcut(): ShortcutInfo? {
        val isStreaming = getHandlerOrThrow().playingBundle?.getBoolean(
            "@streaming",
            false
        ) ?: false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            val intent = Intent(this, CastPlayerActivity::class.java).apply {
                action = Intent.ACTION_VIEW
            }
            val assetId: String = getHandlerOrThrow().playingBundle
                    ?.getString("@assetId", NO_CONTENT_ID.toString())
                    ?: NO_CONTENT_ID.toString()
            if (assetId.isNotEmpty() && assetId != NO_CONTENT_ID.toString()) {
                var playbackPosition: Long = playerController?.position ?: 0
                // A positive position is divided by 1000 before it goes into the stream bundle.
                // For example, 90,000,000 becomes 90,000.
                if (playbackPosition > 0) {
                    playbackPosition /= 1000
                }
                intent.putExtras(
                    PlayerPresenter.createStreamBundle(
                        assetId.toLong(), true, isStreaming, playbackPosition
                    )
                )
                val shortcutLabel =
                    getString(R.string.app_shortcut_continue_watching)
                // The fixed id makes each new shortcut replace the previous one.
                return ShortcutInfo.Builder(this, SHORTCUT_CONTINUE_WATCHING)
                    .setShortLabel(shortcutLabel)
                    .setLongLabel(shortcutLabel)
                    .setIcon(Icon.createWithResource(this, R.drawable.shortcut_play))
                    .setRank(2)
                    .setIntent(intent)
                    .build()
            }
        }
        return null
    }

    /**
     * The total time is 1000 and the tick interval is 2000, so onTick does no work. onFinish
     * re-hides the bars after about one second.
     */
    private val hideUiTimer = object : CountDownTimer(1000, 2000) {
        override fun onTick(millisUntilFinished: Long) {}

        override fun onFinish() {
            hideSystemUi()
        }
    }

    /**
     * Active only between onResume and onPause.
     */
    private val connectivityReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            NetworkUtils.isNetworkAvailable(this@CastPlayerActivity)
        }
    }

    private val connectivityFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)

    /**
     * Maps player error types into three groups: key expiry, DRM errors and a corrupted download.
     * Types outside these groups are not handled here, although videoTestListener receives the
     * same errors.
     */
    private val errorListener = object : PlayerEventAdapter() {
        override fun onError(e: BranovexPlayerException) {
            super.onError(e)
            when {
                // Handle Expired key
                e.type == 18 || e.type == 15 || e.type == 19 -> {
                    AppLog.debug("Key Expired")
                    // Offline and not finishing shows the license dialog. Otherwise the session is
                    // cleared and the player closes with the key-expired message.
                    if (!NetworkUtils.isNetworkAvailable(this@CastPlayerActivity) && !isFinishing()) {
                        showLicenseError()
                    } else {
                        getHandlerOrThrow().clearSession()
                        closeActivity(R.string.cast_key_expired)
                    }
                }
                e.type == 9 || e.type == 13 || e.type == 6 || e.type == 4 -> {
                    AppLog.warn("Drm Error")
                    // Offline shows the license dialog. Online shows a retry prompt, unless the
                    // activity is finishing.
                    if (!NetworkUtils.isNetworkAvailable(this@CastPlayerActivity) && !isFinishing()) {
                        showLicenseError()
                    } else {
                        if (!isFinishing()) {
                            val dialogData =
                                DialogData.createAlertDialogInstance(R.string.playback_error_message).apply {
                                    isDismissible = false
                                    positiveButtonResId = R.string.try_again_label
                                    setPositiveCallback(Runnable {
                                        // Retrying resets the presenter and reruns
                                        // initActivityComponent, which rebuilds the listeners and
                                        // starts the pending bundle again.
                                        getHandlerOrThrow().reset()
                                        initActivityComponent()
                                    })
                                    negativeButtonResId = android.R.string.no
                                    setNegativeCallback(Runnable { closeActivity(null) })
                                }
                            showDialog(dialogData)
                        }
                    }
                }
                e.type == 7 || e.type == 10 -> {
                    AppLog.warn("Corrupted download.")
                    // Closes right away with the bad-download message and no dialog.
                    closeActivity(R.string.playback_bad_download)
                }
            }
        }
    }

    /**
     * Mirrors each position to the presenter, but only for content. Ads and video tests are
     * skipped, and so is everything when nothing is playing.
     */
    private val positionListener = object : PlayerEventAdapter() {
        override fun onPositionChanged(position: Long) {
            super.onPositionChanged(position)
            val bundle = getHandlerOrThrow().playingBundle
            if (bundle != null) {
                val isAds = bundle.getBoolean("@ad", false)
                val isTest = bundle.getBoolean("@videoTest", false)
                if (!isAds && !isTest) {
                    getHandlerOrThrow().seekTo(position)
                    getHandlerOrThrow().updateCurrentPosition(
                        position,
                        playerController?.duration ?: 0
                    )
                }
            }
        }
    }

    /**
     * A one-shot listener: it removes itself at the first Playing state of content.
     * attachPlayerListeners adds it again, so it fires once per setup.
     */
    private val playbackStartListener = object : PlayerEventAdapter() {
        override fun onStateChanged(state: PlayerController.PlaybackState) {
            super.onStateChanged(state)
            val bundle = getHandlerOrThrow().playingBundle
            if (bundle != null) {
                val isAds = bundle.getBoolean("@ad", false)
                val isTest = bundle.getBoolean("@videoTest", false)
                if (state == PlayerController.PlaybackState.Playing && !isAds && !isTest) {
                    getHandlerOrThrow().markPlaybackStarted()
                    playerController?.removePlayerListener(this)
                }
            }
        }
    }

    private val progressListener = object : PlayerEventAdapter() {
        override fun onStateChanged(state: PlayerController.PlaybackState) {
            super.onStateChanged(state)
            if (state == PlayerController.PlaybackState.Finished) {
                // The cover stays visible behind whatever follows the end of playback.
                coverImageViewWrapper.visibility = View.VISIBLE
                if (!getHandlerOrThrow().isNextEpisodeAvailable()) {
                    // With no next episode, initActivityComponent starts the pending bundle again,
                    // if there is one.
                    initActivityComponent()
                } else {
                    // The panel is requested only if it is not already showing, so an early
                    // up-next offer is not repeated.
                    if (upNextView.visibility == View.GONE && getHandlerOrThrow().isNextEpisodeAvailable()) {
                        getHandlerOrThrow().showUpNext()
                    }
                }
            }
        }

        override fun onPositionChanged(timeUs: Long) {
            // A position below 2000 means playback restarted, so the up-next offer is allowed
            // again.
            if (timeUs < 2000) {
                nextEpisodeTriggered = false
            }
            val knownDuration = playerController?.duration ?: 0L
            if (knownDuration > 0) {
                contentDuration = knownDuration
            }
            // Offers the next episode once, within 30 seconds of the end. For example, duration
            // 1,800,000,000 and position 1,775,000,000 leave 25,000,000 / 1,000,000 = 25 seconds,
            // which is 30 or less, so it triggers.
            if (!nextEpisodeTriggered && getHandlerOrThrow().isNextEpisodeAvailable()) {
                val position = playerController?.position ?: 0L
                val duration = playerController?.duration ?: 0L
                if (duration > 0 && duration >= position) {
                    val remaining = duration - position
                    val remainingSeconds = (remaining / 1_000_000).toLong()
                    if (remainingSeconds <= 30) {
                        nextEpisodeTriggered = true
                        getHandlerOrThrow().showUpNext()
                    }
                }
            }
        }
    }

    /**
     * Shows a success toast or a failure toast with the error type, but only when the playing
     * bundle is a video test.
     */
    private val videoTestListener = object : PlayerEventAdapter() {
        override fun onStateChanged(state: PlayerController.PlaybackState) {
            super.onStateChanged(state)
            if (state == PlayerController.PlaybackState.Finished) {
                val bundle = getHandlerOrThrow().playingBundle
                val isTest = bundle?.getBoolean("@videoTest", false) ?: false
                if (bundle != null && isTest) {
                    showDialog(DialogData.createLongToastInstance(R.string.playback_success))
                }
            }
        }

        override fun onError(e: BranovexPlayerException) {
            super.onError(e)
            val bundle = getHandlerOrThrow().playingBundle
            val isTest = bundle?.getBoolean("@videoTest", false) ?: false
            if (bundle != null && isTest) {
                val data = DialogData.createLongToastInstance().apply {
                    message = getString(R.string.playback_failed, e.type.toString())
                }
                showDialog(data)
            }
        }
    }

    /**
     * Fills in the up-next panel and stores videoBundle in its tag for playUpNext.
     */
    override fun openContent(
        title: String,
        description: String,
        coverImageUrl: String,
        isEnabled: Boolean,
        videoBundle: Bundle
    ) {
        // Pinning keeps the controls from auto-hiding while the panel is open. The close button
        // unpins them.
        controlsController?.setPinned(true)
        upNextTitleView.text = title

        if (!coverImageUrl.isNullOrEmpty()) {
            picasso?.load(coverImageUrl)?.into(upNextCoverImageView)
        }

        val streamingActionString: String =
            if (isEnabled) {
                getString(R.string.stream_next_episode_label)
            } else {
                getString(R.string.play_next_episode_label)
            }

        upNextPlayButton.text = streamingActionString
        upNextView.visibility = View.VISIBLE
        upNextView.tag = videoBundle
    }

    companion object {
        private const val SHORTCUT_CONTINUE_WATCHING = "continue_watching_shortcut"
        /**
         * Sentinel for "no asset". The code compares it as the string "-1" against bundle values.
         */
        private const val NO_CONTENT_ID = -1L
        /**
         * Result extra key that closeActivity uses to return the asset id as a Long.
         */
        private const val EXTRA_ASSET_ID = "cast_player_activity_asset_id"
    }

}
