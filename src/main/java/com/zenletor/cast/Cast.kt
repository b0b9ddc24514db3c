package com.zenletor.cast

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.CastState
import com.google.android.gms.cast.framework.CastStateListener
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.images.WebImage
import com.zenletor.downloader.ContentDownloadManager

/**
 * The Cast session of one screen: tells its listeners when a Cast device shows up or goes, when
 * a session connects or ends and how the receiver's playback goes, and loads CastData on the
 * receiver. It lets go of the framework when the activity is destroyed. With
 * openExpandedControls, play also opens the expanded controller screen.
 */
class Cast @JvmOverloads constructor(
    private val activity: FragmentActivity,
    private val downloadManager: ContentDownloadManager,
    private val openExpandedControls: Boolean = true
) {
    object Service {
        /** Casting needs the Google Play services app. */
        @JvmStatic
        fun isAvailableOnDevice(context: Context): Boolean =
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
    }

    private val castContext = CastContext.getSharedInstance(activity)
    private val connectListeners = mutableListOf<ConnectChangeListener>()
    private val playbackListeners = mutableListOf<PlaybackStateChangeListener>()
    private var session: CastSession? = null
    private var mediaClient: RemoteMediaClient? = null
    private var released = false

    private val stateListener = CastStateListener { state ->
        val available = state != CastState.NO_DEVICES_AVAILABLE
        connectListeners.toList().forEach { it.onDiscovery(available) }
    }

    private val mediaCallback = object : RemoteMediaClient.Callback() {
        override fun onStatusUpdated() {
            playbackListeners.toList().forEach { it.onPlaybackStateChanged(this@Cast) }
        }
    }

    private val progressListener = RemoteMediaClient.ProgressListener { progress, duration ->
        playbackListeners.toList().forEach { it.onProgressChanged(progress, duration) }
    }

    private val sessionListener = object : SessionManagerListener<CastSession> {
        override fun onSessionStarted(session: CastSession, sessionId: String) = connected(session)

        override fun onSessionResumed(session: CastSession, wasSuspended: Boolean) = connected(session)

        override fun onSessionEnded(session: CastSession, error: Int) {
            val name = session.castDevice?.friendlyName ?: deviceName
            detachMediaClient()
            this@Cast.session = null
            connectListeners.toList().forEach { it.onDisconnected(name) }
        }
    }

    private var deviceName = ""

    init {
        castContext.addCastStateListener(stateListener)
        castContext.sessionManager.addSessionManagerListener(sessionListener, CastSession::class.java)
        castContext.sessionManager.currentCastSession?.let { attach(it) }
        activity.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    source.lifecycle.removeObserver(this)
                    release()
                }
            }
        })
    }

    val isConnected: Boolean
        get() = session?.isConnected == true

    val isPlaying: Boolean
        get() = isConnected && mediaClient?.isPlaying == true

    /** Connected, and its screen not yet destroyed. */
    fun isActiveAndConnected(): Boolean = !released && isConnected

    fun addConnectChangeListener(l: ConnectChangeListener) {
        if (!connectListeners.contains(l)) connectListeners.add(l)
    }

    fun removeConnectChangeListener(l: ConnectChangeListener) {
        connectListeners.remove(l)
    }

    fun addPlaybackStateChangeListener(l: PlaybackStateChangeListener) {
        if (!playbackListeners.contains(l)) playbackListeners.add(l)
    }

    /** Loads the data on the receiver; does nothing without a connected session. */
    fun play(data: CastData) {
        val client = mediaClient
        if (!isConnected || client == null) return
        val metadata = MediaMetadata(data.mediaType.type)
        metadata.putString(MediaMetadata.KEY_TITLE, data.title)
        metadata.putString(MediaMetadata.KEY_SUBTITLE, data.subtitle)
        data.imageUrls.forEach { metadata.addImage(WebImage(Uri.parse(it))) }
        val media = MediaInfo.Builder(data.contentId)
            .setStreamType(data.streamType.type)
            .setContentType(data.contentType.type)
            .setStreamDuration(data.streamDuration)
            .setMetadata(metadata)
            .setCustomData(data.customJsonData)
            .build()
        client.load(media, data.autoPlay, data.playbackPosition)
        val controls = castContext.castOptions.castMediaOptions?.expandedControllerActivityClassName
        if (openExpandedControls && controls != null) {
            activity.startActivity(Intent().setClassName(activity, controls))
        }
    }

    private fun connected(session: CastSession) {
        attach(session)
        connectListeners.toList().forEach { it.onConnected(deviceName) }
    }

    private fun attach(session: CastSession) {
        detachMediaClient()
        this.session = session
        deviceName = session.castDevice?.friendlyName ?: ""
        mediaClient = session.remoteMediaClient?.also {
            it.registerCallback(mediaCallback)
            it.addProgressListener(progressListener, PROGRESS_PERIOD_MS)
        }
    }

    private fun detachMediaClient() {
        mediaClient?.unregisterCallback(mediaCallback)
        mediaClient?.removeProgressListener(progressListener)
        mediaClient = null
    }

    private fun release() {
        released = true
        castContext.removeCastStateListener(stateListener)
        castContext.sessionManager.removeSessionManagerListener(sessionListener, CastSession::class.java)
        detachMediaClient()
        session = null
        connectListeners.clear()
        playbackListeners.clear()
    }

    private companion object {
        const val PROGRESS_PERIOD_MS = 1000L
    }
}
