package com.branovex.android.player;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.View;

import com.branovex.analytics.AnalyticsMetaData;
import com.branovex.android.PlayerDefaults;
import com.branovex.android.PlayerSDK;
import com.branovex.android.drm.DrmSessionHandler;
import com.branovex.android.network.CustomDataSourceFactory;
import com.branovex.android.network.NetworkConfiguration;
import com.branovex.android.network.NetworkDataSourceFactory;
import com.branovex.android.network.RequestModifier;
import com.branovex.android.network.RequestModifierFactory;
import com.branovex.android.network.ResponseModifier;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.branovex.android.player.models.VideoTrackQualities;
import com.branovex.android.player.models.VideoTrackQuality;
import com.branovex.android.session.Playable;
import com.branovex.android.session.Session;
import com.branovex.android.subtitles.SubtitlesStyle;
import com.branovex.util.Logger;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The hub of the player: builds the ExoPlayer instance from the source factory registered for the
 * content type, its renderers and DRM session managers, the {@link ExtendedTrackSelector} with its
 * {@link VideoTrackSelection.Factory}, the {@link BufferLoadControl} and the bandwidth meter, and
 * hands the player's events to the {@link PlayerEventDispatcher}. Positions and durations the
 * controller reports are in microseconds.
 */
public class PlayerController {

    public enum PlaybackState {
        Idle, Preparing, Buffering, Playing, Pausing, Finished
    }

    private static final String TAG = "PlayerController";
    private static final long PROGRESS_INTERVAL_MS = 1000;

    private final Context context;
    private final Handler mainHandler;
    private final PlayerEventDispatcher eventDispatcher;
    private final ForwardingVideoListener bandwidthMeter;
    private final PreferredCodecSelector codecSelector = new PreferredCodecSelector();
    private final NetworkDataSourceFactory dataSourceFactory;
    private final DisplayHelper.MediaRouteCallback routeCallback;
    private final List<PlayerControllerPlugin.PlayerControllerListener> pluginListeners = new ArrayList<>();
    private final List<DrmSessionHandler> drmSessionManagers = new ArrayList<>();
    private final List<RequestModifier> requestModifiers = new ArrayList<>();
    private final List<ResponseModifier> responseModifiers = new ArrayList<>();
    private final Map<Integer, View> views = new HashMap<>();
    private final Playable stateHolder = new Playable() {
        @Override
        public boolean isActive() {
            return session != null;
        }
    };

    private PlayerConfig config;
    private SimpleExoPlayer exoPlayer;
    private ExtendedTrackSelector trackSelector;
    private BufferLoadControl loadControl;
    private PlaybackState state = PlaybackState.Idle;
    private PlaybackErrorHandler errorHandler;
    private Session session;
    private SubtitlesStyle subtitlesStyle;
    private PlayerView playerView;
    private Surface surface;
    private AnalyticsMetaData analyticsMetaData;
    private boolean analyticsDisabled;
    private boolean seeking;
    private boolean displayReported;
    private int videoRendererIndex = -1;
    private Format videoFormat;
    private float volume = 1f;

    private final Player.EventListener playerListener = new Player.EventListener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            switch (playbackState) {
                case Player.STATE_BUFFERING:
                    setState(PlaybackState.Buffering);
                    break;
                case Player.STATE_READY:
                    if (seeking) {
                        seeking = false;
                    }
                    if (state == PlaybackState.Preparing || state == PlaybackState.Buffering) {
                        eventDispatcher.notifyReady();
                    }
                    setState(playWhenReady ? PlaybackState.Playing : PlaybackState.Pausing);
                    break;
                case Player.STATE_ENDED:
                    setState(PlaybackState.Finished);
                    eventDispatcher.notifyCompleted();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            eventDispatcher.notifyError(new BranovexPlayerException(BranovexPlayerException.SEVERITY_ERROR,
                    BranovexPlayerException.TYPE_PLAYBACK_ERROR, error.getMessage(), error));
        }

        @Override
        public void onSeekProcessed() {
            seeking = false;
        }
    };

    private final Runnable progressUpdate = new Runnable() {
        @Override
        public void run() {
            if (exoPlayer == null) {
                return;
            }
            eventDispatcher.notifyPositionMs(exoPlayer.getCurrentPosition());
            eventDispatcher.notifyBufferedPosition(exoPlayer.getBufferedPosition());
            eventDispatcher.notifyAnalyticsTime(exoPlayer.getCurrentPosition());
            mainHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    public PlayerController(Context context) {
        this.context = context;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.eventDispatcher = new PlayerEventDispatcher(mainHandler);
        this.bandwidthMeter = new ForwardingVideoListener(mainHandler);
        this.dataSourceFactory = new NetworkDataSourceFactory(context, bandwidthMeter, this);
        this.routeCallback = DisplayHelper.createRouteCallback(context, this);
        DisplayHelper.registerRouteCallback(context, routeCallback);
        for (PlayerControllerPlugin plugin : PlayerSDK.getPlayerControllerPlugins()) {
            PlayerControllerPlugin.PlayerControllerListener listener = plugin.createListener(this);
            if (listener != null) {
                pluginListeners.add(listener);
            }
        }
        eventDispatcher.notifyControllerAttached(this);
    }

    // region plumbing

    public Context getContext() {
        return context;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public Handler getHandler() {
        return mainHandler;
    }

    public PlayerEventDispatcher getEventDispatcher() {
        return eventDispatcher;
    }

    public SimpleExoPlayer getExoPlayer() {
        return exoPlayer;
    }

    public boolean isInitialized() {
        return exoPlayer != null;
    }

    public PlayerConfig getCurrentConfig() {
        return config;
    }

    // endregion

    // region configurations

    public NetworkConfiguration getNetworkConfiguration() {
        return config != null && config.networkConfiguration != null ? config.networkConfiguration : PlayerDefaults.networkConfig;
    }

    public LiveConfiguration getLiveConfiguration() {
        return config != null && config.liveConfiguration != null ? config.liveConfiguration : PlayerDefaults.liveConfig;
    }

    public AbrConfiguration getAbrConfiguration() {
        return config != null && config.abrConfiguration != null ? config.abrConfiguration : new AbrConfiguration.Builder().build();
    }

    public BufferConfiguration getBufferConfiguration() {
        return config != null && config.bufferConfiguration != null ? config.bufferConfiguration : PlayerDefaults.bufferConfig;
    }

    public BufferLoadControl getLoadControl() {
        if (loadControl == null) {
            loadControl = new BufferLoadControl(getBufferConfiguration());
        }
        return loadControl;
    }

    /**
     * @param type 0 for manifests, 1 for media
     */
    public CustomDataSourceFactory getDataSourceFactory(int type) {
        return new RequestModifierFactory(dataSourceFactory, type, requestModifiers, getNetworkConfiguration());
    }

    /** The data sources the DRM init data is read with. */
    public CustomDataSourceFactory getDrmSessionOptions() {
        return dataSourceFactory;
    }

    public PreferredCodecSelector getMediaCodecSelector() {
        return codecSelector;
    }

    public boolean hasDefaultRenderer() {
        return videoRendererIndex >= 0;
    }

    public int getDefaultRendererIndex() {
        return videoRendererIndex;
    }

    public PlaybackErrorHandler getErrorHandler() {
        return errorHandler;
    }

    public void setErrorHandler(PlaybackErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }

    // endregion

    // region DRM

    public List<RequestModifier> getRequestModifiers() {
        return requestModifiers;
    }

    public List<ResponseModifier> getResponseModifiers() {
        return responseModifiers;
    }

    public void registerDrmSessionManager(DrmSessionHandler manager) {
        drmSessionManagers.add(manager);
    }

    public int getDrmSessionCount() {
        return drmSessionManagers.size();
    }

    public void fetchLicenses(DrmInitData video, DrmInitData audio) throws Exception {
        for (DrmSessionHandler manager : drmSessionManagers) {
            manager.onInitData(video, audio);
        }
    }

    public void removeDrmLicenses() throws Exception {
        for (DrmSessionHandler manager : drmSessionManagers) {
            manager.onSessionEnd();
        }
    }

    // endregion

    // region ABR and position

    public ForwardingVideoListener getBandwidthMeter() {
        return bandwidthMeter;
    }

    public long getBitrateEstimate() {
        return bandwidthMeter.getBitrateEstimate();
    }

    public boolean isSeeking() {
        return seeking;
    }

    public PlaybackState getPlayerState() {
        return state;
    }

    public Playable getStateHolder() {
        return stateHolder;
    }

    /** The end of the seekable range in microseconds. */
    public long getSeekRangeEnd() {
        return getDuration();
    }

    /** Microseconds of media buffered ahead of the position, or -1 when unknown. */
    public long getBufferedDuration() {
        if (exoPlayer == null) {
            return -1;
        }
        return (exoPlayer.getBufferedPosition() - exoPlayer.getCurrentPosition()) * 1000;
    }

    /** The playback position in microseconds. */
    public long getPosition() {
        return exoPlayer != null ? exoPlayer.getCurrentPosition() * 1000 : 0;
    }

    /** The duration in microseconds, or 0 when unknown. */
    public long getDuration() {
        if (exoPlayer == null || exoPlayer.getDuration() == C.TIME_UNSET) {
            return 0;
        }
        return exoPlayer.getDuration() * 1000;
    }

    /** The buffered position in microseconds. */
    public long getBufferedPosition() {
        return exoPlayer != null ? exoPlayer.getBufferedPosition() * 1000 : 0;
    }

    public float getPlaybackSpeed() {
        return exoPlayer != null ? exoPlayer.getPlaybackParameters().speed : 1f;
    }

    /** The qualities the video track selection chooses from, highest bitrate first. */
    public List<VideoTrackQuality> getVideoQualities() {
        List<VideoTrackQuality> qualities = new ArrayList<>();
        TrackSelection selection = getVideoSelection();
        if (selection != null) {
            for (int i = 0; i < selection.length(); i++) {
                qualities.add(new VideoTrackQuality(selection.getFormat(i)));
            }
        }
        return qualities;
    }

    /** The selected video track with its qualities. */
    public VideoTrackQualities getCurrentVideoTrack() {
        if (getVideoSelection() == null) {
            return null;
        }
        VideoTrackQualities track = new VideoTrackQualities();
        for (VideoTrackQuality quality : getVideoQualities()) {
            track.addQuality(quality);
        }
        return track;
    }

    /** The quality of the video format being played. */
    public VideoTrackQuality getCurrentVideoQuality() {
        return videoFormat != null ? new VideoTrackQuality(videoFormat) : null;
    }

    private TrackSelection getVideoSelection() {
        if (exoPlayer == null || videoRendererIndex < 0) {
            return null;
        }
        return exoPlayer.getCurrentTrackSelections().get(videoRendererIndex);
    }

    // endregion

    // region callbacks from the sources and the display

    public void onVideoFormatChanged(Format format, int reason, long mediaTimeMs) {
        videoFormat = format;
        eventDispatcher.notifyVideoBitrate(format, reason, mediaTimeMs, new VideoTrackQuality(format));
        if (format.width > 0 && format.height > 0) {
            eventDispatcher.notifyVideoSize(format.width, format.height, format.pixelWidthHeightRatio);
        }
    }

    public void onAudioFormatChanged(Format format, int reason, long mediaTimeMs) {
        eventDispatcher.notifyAudioBitrate(format, reason, mediaTimeMs);
    }

    public void onDisplayInformationChanged(DisplayInfo displayInfo) {
        eventDispatcher.notifyTrackChanged(displayInfo, !displayReported);
        displayReported = true;
    }

    // endregion

    // region listeners

    public void addPlayerListener(PlayerEventListener listener) {
        eventDispatcher.addPlayerListener(listener);
    }

    public void removePlayerListener(PlayerEventListener listener) {
        eventDispatcher.removePlayerListener(listener);
    }

    public void addMediaLoadListener(MediaLoadListener listener) {
        eventDispatcher.addMediaListener(listener);
    }

    public void removeMediaLoadListener(MediaLoadListener listener) {
        eventDispatcher.removeMediaListener(listener);
    }

    public void addControllerListener(ControllerListener listener) {
        eventDispatcher.addControllerListener(listener);
    }

    public void removeControllerListener(ControllerListener listener) {
        eventDispatcher.removeControllerListener(listener);
    }

    // endregion

    // region views

    public View getViewById(int id) {
        return views.get(id);
    }

    public void setViewById(int id, View view) {
        views.put(id, view);
    }

    public void clearViews() {
        views.clear();
    }

    /** The plugin component of the given class, or null. */
    public <T> T getComponent(Class<T> componentClass) {
        for (PlayerControllerPlugin.PlayerControllerListener listener : pluginListeners) {
            if (listener.getComponentClass() == componentClass) {
                return componentClass.cast(listener);
            }
        }
        return null;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
        if (exoPlayer != null) {
            exoPlayer.setVideoSurface(surface);
        }
    }

    public void setPlayerView(PlayerView playerView) {
        this.playerView = playerView;
        if (playerView != null) {
            for (PlayerControllerPlugin.PlayerControllerListener listener : pluginListeners) {
                if (listener instanceof PlayerControllerPlugin.ViewProvider) {
                    ((PlayerControllerPlugin.ViewProvider) listener).onViewAttached(this);
                }
            }
        }
    }

    public void setAnalyticsDisabled(boolean analyticsDisabled) {
        this.analyticsDisabled = analyticsDisabled;
    }

    public void setAnalyticsMetaData(AnalyticsMetaData analyticsMetaData) {
        this.analyticsMetaData = analyticsMetaData;
        if (config != null) {
            config.analyticsMetaData = analyticsMetaData;
        }
    }

    // endregion

    // region session and subtitles

    public void setSession(Session session) {
        this.session = session;
    }

    public Session getAdsPlugin() {
        return session;
    }

    public void setSubtitlesStyle(SubtitlesStyle subtitlesStyle) {
        this.subtitlesStyle = subtitlesStyle;
    }

    public SubtitlesStyle getSubtitlesStyle() {
        return subtitlesStyle;
    }

    // endregion

    // region playback

    /**
     * Opens the content the bundle describes (the intent extras read by {@link PlayerConfig.Builder}).
     */
    public void openBundle(Bundle bundle) {
        open(new PlayerConfig.Builder(bundle).build());
    }

    public void open(PlayerConfig playerConfig) {
        if (exoPlayer != null) {
            stop();
        }
        if (errorHandler != null && playerConfig.contentUrl != null) {
            PlayerConfig replaced = errorHandler.handleConfigRequest(playerConfig.contentUrl, playerConfig);
            if (replaced != null) {
                playerConfig = replaced;
            }
        }
        this.config = playerConfig;
        if (analyticsMetaData != null && config.analyticsMetaData == null) {
            config.analyticsMetaData = analyticsMetaData;
        }
        for (PlayerControllerPlugin.PlayerControllerListener listener : pluginListeners) {
            listener.onConfigApplied(this, config);
        }
        PlayerSourceFactory sourceFactory = findSourceFactory(config.contentType, config);
        if (sourceFactory == null) {
            eventDispatcher.notifyError(new BranovexPlayerException(BranovexPlayerException.SEVERITY_ERROR,
                    BranovexPlayerException.TYPE_NO_PLAYABLE_CONTENT, "No source factory for content type " + config.contentType));
            return;
        }
        try {
            final Renderer[] renderers = createRenderers(sourceFactory);
            trackSelector = new ExtendedTrackSelector(
                    new VideoTrackSelection.Factory(this, videoRendererIndex >= 0 ? renderers[videoRendererIndex] : null),
                    new ExtendedTrackSelector.ManifestSource() {
                        @Override
                        public Object getManifest() {
                            return exoPlayer != null ? exoPlayer.getCurrentManifest() : null;
                        }

                        @Override
                        public int getPeriodIndex() {
                            return 0;
                        }
                    }, null, config.tunnelingEnabled);
            if (config.videoSizeFilter != null) {
                trackSelector.setMaxViewportSize(config.videoSizeFilter.x, config.videoSizeFilter.y);
            }
            loadControl = new BufferLoadControl(getBufferConfiguration());
            exoPlayer = ExoPlayerFactory.newSimpleInstance(context,
                    (handler, video, audio, text, metadata, drm) -> renderers,
                    trackSelector, loadControl, null, bandwidthMeter);
            exoPlayer.addListener(playerListener);
            exoPlayer.setVolume(volume);
            if (surface != null) {
                exoPlayer.setVideoSurface(surface);
            }
            MediaSource mediaSource = sourceFactory.createMediaSource(config, this);
            setState(PlaybackState.Preparing);
            if (config.positionToPlay > 0) {
                exoPlayer.seekTo(config.positionToPlay);
            }
            exoPlayer.setPlayWhenReady(config.startPlaying);
            exoPlayer.prepare(mediaSource, config.positionToPlay <= 0, true);
            mainHandler.post(progressUpdate);
        } catch (BranovexPlayerException e) {
            eventDispatcher.notifyError(e);
        }
    }

    private PlayerSourceFactory findSourceFactory(int contentType, PlayerConfig playerConfig) {
        for (PlayerSourceFactory factory : PlayerSDK.getPlayerPlugins()) {
            if (factory.supportsDrm(contentType, playerConfig.drmConfiguration)) {
                return factory;
            }
        }
        return null;
    }

    /** The renderers the source factory builds, in its order; the first video renderer is the default. */
    private Renderer[] createRenderers(PlayerSourceFactory sourceFactory) throws BranovexPlayerException {
        drmSessionManagers.clear();
        videoRendererIndex = -1;
        List<Renderer> renderers = new ArrayList<>();
        for (PlayerComponentProvider.TrackSupport support : sourceFactory.getDrmSessions(this, config.drmConfiguration)) {
            if (support == null || support.capability == null) {
                continue;
            }
            if (videoRendererIndex < 0 && support.capability.getTrackType() == C.TRACK_TYPE_VIDEO) {
                videoRendererIndex = renderers.size();
            }
            renderers.add(support.capability);
        }
        return renderers.toArray(new Renderer[0]);
    }

    public boolean isPlaying() {
        return state == PlaybackState.Playing;
    }

    public void play() {
        if (exoPlayer == null) {
            return;
        }
        if (state == PlaybackState.Finished) {
            exoPlayer.seekTo(0);
        }
        exoPlayer.setPlayWhenReady(true);
    }

    public void pause() {
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(false);
        }
    }

    /** Stops the playback and releases the player; the controller can open again. */
    public void stop() {
        mainHandler.removeCallbacks(progressUpdate);
        if (exoPlayer != null) {
            exoPlayer.removeListener(playerListener);
            exoPlayer.release();
            exoPlayer = null;
        }
        for (DrmSessionHandler manager : drmSessionManagers) {
            manager.onRelease();
        }
        drmSessionManagers.clear();
        videoFormat = null;
        setState(PlaybackState.Idle);
    }

    /** @param positionUs the position in microseconds */
    public void seekTo(long positionUs) {
        if (exoPlayer == null) {
            return;
        }
        seeking = true;
        exoPlayer.seekTo(positionUs / 1000);
        eventDispatcher.notifySeekPosition(positionUs / 1000);
    }

    public float getVolume() {
        return exoPlayer != null ? exoPlayer.getVolume() : volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (exoPlayer != null) {
            exoPlayer.setVolume(volume);
        }
    }

    /**
     * Writes the current configuration with the current position into the bundle.
     *
     * @return false when nothing is open
     */
    public boolean saveState(Bundle bundle) {
        if (config == null) {
            return false;
        }
        PlayerConfig.Builder builder = config.toBuilder();
        if (exoPlayer != null) {
            builder.setPositionToPlay(exoPlayer.getCurrentPosition());
            builder.setStartPlaying(exoPlayer.getPlayWhenReady());
        }
        builder.build().writeToBundle(bundle);
        return true;
    }

    /** Stops the playback, tells the controller listeners and plugins, and drops the views. */
    public void destroy() {
        stop();
        DisplayHelper.unregisterRouteCallback(context, routeCallback);
        for (PlayerControllerPlugin.PlayerControllerListener listener : pluginListeners) {
            listener.onDetached(this);
        }
        eventDispatcher.notifyControllerDetached(this);
        clearViews();
        config = null;
    }

    private void setState(PlaybackState newState) {
        if (state == newState) {
            return;
        }
        Logger.debug(TAG, "State " + state + " -> " + newState);
        state = newState;
        eventDispatcher.notifyState(newState);
    }

    // endregion
}
