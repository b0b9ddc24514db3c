package com.branovex.android;

import android.content.Context;
import android.graphics.Point;

import com.branovex.android.drm.DrmKeyStore;
import com.branovex.android.drm.DrmSessionCallbacks;
import com.branovex.android.drm.DrmType;
import com.branovex.android.drm.SharedPreferencesKeyStore;
import com.branovex.android.network.ConnectivityChecker;
import com.branovex.android.network.CustomHttpDataSourceFactory;
import com.branovex.android.network.HttpDataSourceFactory;
import com.branovex.android.player.NativeLibraryLoader;
import com.branovex.android.player.PlayerComponentProvider;
import com.branovex.android.player.PlayerControllerPlugin;
import com.branovex.android.player.PlayerModule;
import com.branovex.android.player.PlayerSourceFactory;
import com.branovex.android.player.ViewProvider;
import com.branovex.android.subtitles.SubtitlesMarker;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.util.MimeTypes;

import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's static registry and environment: the registered renderers, source factories, view and
 * controller plugins and DRM plugins, the settings the player reads, and {@link #init(Context)}.
 */
public final class PlayerSDK {

    private static final String VERSION = "1.0.0";

    private static Context context;
    private static boolean initialized;

    private static final List<PlayerComponentProvider> renderers = new ArrayList<>();
    private static final List<PlayerSourceFactory> playerPlugins = new ArrayList<>();
    private static final List<ViewProvider> playerViewPlugins = new ArrayList<>();
    private static final List<PlayerControllerPlugin> playerControllerPlugins = new ArrayList<>();
    private static final Map<DrmType, DrmSessionCallbacks> drmPlugins = new EnumMap<>(DrmType.class);

    public static DrmKeyStore drmSystem;
    public static KeyStore keyStore;
    public static HttpDataSourceFactory networkFactory = new CustomHttpDataSourceFactory();
    public static ConnectivityChecker networkClient;
    public static SubtitlesMarker subtitleRegistry;
    public static final QualityScorer playerFactory = new QualityScorer();

    public static boolean cacheEnabled;
    public static boolean tunnelingEnabled;
    public static boolean trackSelectionEnabled;
    public static boolean offlineMode;
    public static boolean debugMode;
    public static boolean verboseLogging;
    public static boolean secureDecoder;
    /** Whether a data source waits for connectivity to come back (ConnectivityDataSource). */
    public static boolean waitForConnectivity;
    public static boolean fastSwitchEnabled;
    public static boolean adaptiveEnabled = true;
    public static boolean mergeVideoTracks = true;
    public static boolean enableWorkaroundEveryVideoFrameIsSyncFrame;
    public static boolean clipPeriods;

    /** The highest error severity still reported to Analytics; negative turns reports off. */
    public static int maxReportedErrorSeverity = 0;
    /** The decoder mode of the track selectors. */
    public static int decoderMode;
    public static int abrMode;
    public static int dummySurfaceMode;
    public static int videoCodecFilter;

    public static Point defaultViewSize;

    public static float avcHardwareScore = 1f;
    public static float avcSoftwareScore = 0.5f;
    public static float hevcHardwareScore = 0.9f;
    public static float hevcSoftwareScore = 0.2f;
    public static float otherCodecScore = 0.1f;
    public static float hardwareDecoderScore = 1f;
    public static float softwareDecoderScore = 0.3f;
    public static float decoderWeight = 1f;
    public static float qualityWeight = 1f;
    public static float codecWeight = 1f;
    public static float resolutionWeight = 1f;

    private PlayerSDK() {
    }

    /**
     * Starts the SDK: keeps the application context, opens the offline key store, runs the SDK's
     * {@link PlayerModule} and the given modules, and loads the registered native libraries
     * (the ABR library among them). Later calls do nothing.
     */
    public static synchronized void init(Context appContext, SdkModule... modules) {
        if (initialized) {
            return;
        }
        context = appContext.getApplicationContext();
        if (drmSystem == null) {
            drmSystem = new SharedPreferencesKeyStore(context);
        }
        ((SdkModule) new PlayerModule()).initialize();
        for (SdkModule module : modules) {
            module.initialize();
        }
        NativeLibraryLoader.registerLibrary("abr");
        NativeLibraryLoader.loadLibraries();
        initialized = true;
    }

    public static Context getContext() {
        return context;
    }

    public static String getVersion() {
        return VERSION;
    }

    /** Renderer and component providers; {@link #registerRenderer} feeds the same list. */
    public static void registerPlugin(PlayerComponentProvider provider) {
        renderers.add(provider);
    }

    public static void registerRenderer(PlayerComponentProvider provider) {
        renderers.add(provider);
    }

    public static List<PlayerComponentProvider> getRenderers() {
        return Collections.unmodifiableList(renderers);
    }

    public static void registerPlayerPlugin(PlayerSourceFactory factory) {
        playerPlugins.add(factory);
    }

    public static Iterable<PlayerSourceFactory> getPlayerPlugins() {
        return Collections.unmodifiableList(playerPlugins);
    }

    public static void registerPlayerViewPlugin(ViewProvider provider) {
        playerViewPlugins.add(provider);
    }

    public static List<ViewProvider> getPlayerViewPlugins() {
        return Collections.unmodifiableList(playerViewPlugins);
    }

    public static void registerPlayerControllerPlugin(PlayerControllerPlugin plugin) {
        playerControllerPlugins.add(plugin);
    }

    public static List<PlayerControllerPlugin> getPlayerControllerPlugins() {
        return Collections.unmodifiableList(playerControllerPlugins);
    }

    public static void registerDrmPlugin(DrmType type, DrmSessionCallbacks callbacks) {
        drmPlugins.put(type, callbacks);
    }

    public static List<DrmSessionCallbacks> getDrmPlugins() {
        return new ArrayList<>(drmPlugins.values());
    }

    public static boolean isDrmListenerRegistered(DrmType type) {
        return drmPlugins.containsKey(type);
    }

    /**
     * Scores video formats for the track selectors and groups codecs into families for the
     * manifest parser. Quality levels: 0 below 720p, 1 HD, 2 full HD, 3 UHD. Codec families are
     * bits (1 AVC, 2 HEVC, 4 any other), so a set of families is their union.
     */
    public static final class QualityScorer {
        private static final int MAX_QUALITY = 3;

        public int getVideoQuality(Format format) {
            int lines = Math.min(format.width, format.height);
            if (lines >= 2160) {
                return 3;
            } else if (lines >= 1080) {
                return 2;
            } else if (lines >= 720) {
                return 1;
            }
            return 0;
        }

        public int maxVideoQuality(int a, int b) {
            return Math.max(a, b);
        }

        public float getQualityScore(int quality) {
            return (float) quality / MAX_QUALITY;
        }

        public int getCodecFamily(Format format) {
            String mimeType = format.codecs != null ? MimeTypes.getVideoMediaMimeType(format.codecs) : format.sampleMimeType;
            if (MimeTypes.VIDEO_H264.equals(mimeType)) {
                return 1;
            } else if (MimeTypes.VIDEO_H265.equals(mimeType)) {
                return 2;
            }
            return 4;
        }

        public int combineCodecFamilies(int families, int family) {
            return families | family;
        }

        public boolean isDistinctCodecFamily(int families, int other) {
            return (families & other) == 0;
        }
    }
}
