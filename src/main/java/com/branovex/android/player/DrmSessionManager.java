/*
 * Manages MediaDrm key sessions for one DRM scheme UUID and hands them to the player as DrmSession
 * objects. The constructor picks a license callback from the configuration, creates the MediaDrm,
 * installs an event listener and opens every registered DRM plugin. On acquireSession a matching
 * ManagedDrmSession is reused or a new KeySession is opened: its key request is built on the
 * playback thread, executed on a dedicated request thread, and the response is applied back on the
 * playback looper through ResponseHandler. Provisioning results and MediaDrm events feed the same
 * handlers, and every managed session reads one shared error field and one shared MediaCrypto. An
 * open count plus a pending-release flag decide when sessions are actually closed, and offline
 * licenses are saved to and restored from the SDK key store under the configuration's offline id.
 */
package com.branovex.android.player;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.media.DeniedByServerException;
import android.media.MediaCryptoException;
import android.media.MediaDrm;
import android.media.NotProvisionedException;
import android.media.UnsupportedSchemeException;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.branovex.android.PlayerDefaults;
import com.branovex.android.PlayerSDK;
import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.drm.DrmHelper;
import com.branovex.android.drm.DrmKeyStore;
import com.branovex.android.drm.DrmProvisioner;
import com.branovex.android.drm.DrmSessionCallbacks;
import com.branovex.android.drm.DrmSessionHandler;
import com.branovex.android.drm.DrmTodayConfiguration;
import com.branovex.android.drm.MediaDrmWrapper;
import com.branovex.android.drm.NetworkDrmCallback;
import com.branovex.android.player.PlayerComponentProvider.TrackType;
import com.branovex.util.Logger;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.drm.DrmInitData.SchemeData;
import com.google.android.exoplayer2.drm.KeysExpiredException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * MediaDrm itself needs API 18. Further version checks below gate session sharing, MediaCrypto
 * session switching and the extra encryption schemes.
 */
@TargetApi(18)
class DrmSessionManager implements DrmSessionHandler<com.google.android.exoplayer2.drm.FrameworkMediaCrypto> {

    private static final String TAG = "DrmSessionManager";

    private final MediaDrmWrapper mediaDrm;
    /**
     * Keyed by the DrmInitData each session was created for. The request thread iterates this map
     * while the playback thread adds, removes and clears entries, so it is a concurrent map.
     */
    private final Map<DrmInitData, ManagedDrmSession> sessions;
    private final HashMap<String, String> requestProperties;
    private final PlayerController playerController;
    private final TrackType trackType;

    /**
     * Both handlers are created once, on the first acquisition, bound to the playback looper. They
     * stay in place after closeSessions; only their queued messages are dropped.
     */
    KeyEventHandler sessionHandler;
    ResponseHandler responseHandler;
    /**
     * The request thread and its handler are created when the first session is opened.
     * closeSessions quits the thread and nulls both fields so the next first acquisition starts a
     * fresh thread.
     */
    private HandlerThread requestThread;
    private Handler requestHandler;
    private Looper sessionLooper;
    /**
     * Number of acquisitions not yet released. Reaching zero only sets pendingRelease; sessions
     * are closed by onRelease, or by the next first acquisition when nothing is reusable.
     */
    private int openCount;

    /**
     * sessionId is the primary MediaDrm session that owns mediaCrypto. storedSessionId is the
     * session used for key status queries, restores and synchronous license loads; it starts as
     * the primary session and moves to the newest rotated session in handleKeyResponse.
     */
    private byte[] sessionId;
    private byte[] storedSessionId;
    private com.google.android.exoplayer2.drm.FrameworkMediaCrypto mediaCrypto;
    /**
     * Written by setError and read by getError, both under the manager's lock, because MediaDrm
     * events may arrive on another thread.
     */
    private com.google.android.exoplayer2.drm.DrmSession.DrmSessionException error;
    private String restoredOfflineId;

    /**
     * Null when no DrmConfiguration is given. License loading is then skipped: onInitData and
     * requestAndStoreLicense return early and RequestHandler drops its messages.
     */
    final com.google.android.exoplayer2.drm.MediaDrmCallback mediaDrmCallback;
    final UUID uuid;
    private DrmConfiguration drmConfiguration;
    private DrmTodayConfiguration drmConfig;
    /**
     * Holds the id of the last stale key session whose keys were applied. handleKeyResponse closes
     * that session when the next one replaces it, and closeSessions closes it on release.
     */
    private byte[] offlineSessionId;
    /**
     * Set when the open count drops to zero. The sessions stay open so that a quick re-acquire of
     * the same content can reuse them.
     */
    private boolean pendingRelease;
    /**
     * Stays true on API 23 and above. Below that it is recomputed in the constructor from the
     * configuration's keyRotation flag.
     */
    private boolean sessionSharing = true;

    public DrmSessionManager(UUID uuid, PlayerController playerController, DrmConfiguration
            drmConfig, HashMap<String, String> requestProperties,
                             TrackType trackType) throws com.google.android.exoplayer2.drm.UnsupportedDrmException {
        this.uuid = uuid;
        this.playerController = playerController;
        this.drmConfiguration = drmConfig;
        this.trackType = trackType;

        // A concurrent map, because RequestHandler reads it from the request thread.
        sessions = new ConcurrentHashMap<DrmInitData, ManagedDrmSession>();

        if (playerController != null) {
            playerController.registerDrmSessionManager(this);
        }

        // The callback type is chosen in this order: a DrmTodayConfiguration on drmSystemIdA gets
        // DrmTodayCallback2, a DrmTodayConfiguration on any other uuid gets DrmTodayCallback, and
        // any other configuration gets NetworkDrmCallback. Request and response modifiers are
        // passed only when a controller exists.
        if (drmConfig != null) {
            if (drmConfig instanceof DrmTodayConfiguration) {
                this.drmConfig = (DrmTodayConfiguration) drmConfig;
                if (PlayerDefaults.drmSystemIdA.equals(uuid)) {
                    this.mediaDrmCallback = new DrmTodayCallback2((DrmTodayConfiguration)drmConfig,
                            playerController != null ? playerController.getRequestModifiers() : null, playerController
                            != null ? playerController.getResponseModifiers() : null);
                } else {
                    this.mediaDrmCallback = new DrmTodayCallback((DrmTodayConfiguration)drmConfig,
                            playerController != null ? playerController.getRequestModifiers() : null, playerController
                            != null ? playerController.getResponseModifiers() : null);
                }
            } else {
                this.mediaDrmCallback = new NetworkDrmCallback(drmConfig,
                        playerController != null ? playerController.getRequestModifiers() : null,
                        playerController != null ? playerController.getResponseModifiers() : null);
            }
        } else {
            this.mediaDrmCallback = null;
        }
        this.requestProperties = requestProperties;
        try {
            mediaDrm = DrmHelper.createMediaDrm(uuid);

            // Below API 23 the sessions share keys only if key rotation is configured, and the
            // sharing property can only be set from API 19 on. Otherwise openKeySession replaces
            // the primary session instead of adding stale ones.
            if (Build.VERSION.SDK_INT < 23) {
                // Enable session sharing to support key rotation
                sessionSharing = drmConfig != null && drmConfig.keyRotation;

                if (sessionSharing) {
                    if (Build.VERSION.SDK_INT >= 19) {
                        mediaDrm.setPropertyString("sessionSharing", "enable");
                        Logger.info(TAG, "Enabled Key-Rotation via session sharing");
                    } else {
                        Logger.warn(TAG, "Unable to enable session sharing on API < 19! Key-Rotation is not supported on this device!");
                    }
                } else {
                    Logger.info(TAG, "Key-Rotation support not enabled");
                }
            }
        } catch (UnsupportedSchemeException e) {
            throw new com.google.android.exoplayer2.drm.UnsupportedDrmException(1, e);
        } catch (Exception e) {
            throw new com.google.android.exoplayer2.drm.UnsupportedDrmException(2, e);
        }

        // Events reach the manager only after this point. Events that arrive before a session
        // looper exists are logged and dropped by the listener.
        final MediaDrmEventListener mediaDrmEventListener = new MediaDrmEventListener();
        mediaDrm.setEventListener(mediaDrmEventListener);

        // Each plugin is opened with this manager before any session exists. The same plugins
        // later receive prepare, onSessionReleased and release through the notify methods.
        for (final DrmSessionCallbacks drmSessionCallbacks : PlayerSDK.getDrmPlugins()) {
            drmSessionCallbacks.open(this, drmConfig, playerController);
        }
    }

    /**
     * Convenience factory for drmSystemIdA. It passes no extra key request properties.
     */
    public static DrmSessionManager forDrmSystemA(PlayerController playerController, DrmConfiguration drmConfig, TrackType trackType) throws com.google.android.exoplayer2.drm.UnsupportedDrmException {
        return new DrmSessionManager(PlayerDefaults.drmSystemIdA, playerController, drmConfig, null, trackType);
    }

    public static DrmSessionManager forDrmSystemB(PlayerController playerController, DrmConfiguration drmConfig, TrackType trackType) throws com.google.android.exoplayer2.drm.UnsupportedDrmException {
        return new DrmSessionManager(PlayerDefaults.drmSystemIdB, playerController, drmConfig, null, trackType);
    }

    /**
     * Gives the lowest state across all key sessions. With no sessions it gives 2, the state a new
     * KeySession starts in. The fold starts at 4, so the result never exceeds 4. Example: sessions
     * in states 4 and 2 give 2, so one pending session lowers the state every ManagedDrmSession
     * reports.
     */
    private int getMinSessionState() {
        if (sessions.size() == 0) {
            return 2;
        }

        int minState = 4;
        for (final ManagedDrmSession session : sessions.values()) {
            minState = Math.min(session.session.state, minState);
        }
        return minState;
    }

    /**
     * The pssh bytes are converted to a key id with DrmHelper.bytesToUuid. The result is 4 when
     * any session in state 4 lists that id among its supported key ids. A null pssh or no match
     * falls back to the aggregate minimum.
     */
    private int getSessionStateForPsshData(byte[] pssh) {
        if (pssh != null) {
            final UUID keyId = DrmHelper.bytesToUuid(pssh);
            for (final ManagedDrmSession session : sessions.values()) {
                if (session.session.state == 4) {
                    // Session is in a working state: check if it supports the requested KID
                    if (session.session.supportsKeyId(keyId)) {
                        return 4;
                    }
                }
            }
        }
        return getMinSessionState();
    }

    /**
     * Returns the crypto created for the primary session. It is null before the first session is
     * opened and after closeSessions.
     */
    private com.google.android.exoplayer2.drm.FrameworkMediaCrypto getMediaCrypto() {
        return mediaCrypto;
    }

    public com.google.android.exoplayer2.drm.DrmSession.DrmSessionException getError() {
        synchronized (this) {
            return error;
        }
    }

    /**
     * Requires storedSessionId. Before any session has been opened this throws, and in
     * handleKeyResponse that exception ends up in handleSessionError like any other failure.
     */
    private Map<String, String> queryKeyStatus() {
        if (storedSessionId == null) {
            throw new IllegalStateException();
        }
        return mediaDrm.queryKeyStatus(storedSessionId);
    }

    @Override
    public boolean canAcquireSession(DrmInitData drmInitData) {
        // Init data is accepted either with scheme data for this uuid directly or with data that
        // getSchemeData can convert from the other system. The conversion may build a new header
        // just to answer this check.
        if (drmInitData.get(uuid) != null || getSchemeData(drmInitData) != null) {
            String schemeType = drmInitData.schemeType;
            if (schemeType == null || "cenc".equals(schemeType)) {
                // If there is no scheme information, assume patternless AES-CTR.
                return true;
            } else if ("cbc1".equals(schemeType) || "cbcs".equals(schemeType) || "cens".equals(schemeType)) {
                // The CBC and pattern encryption schemes need API 24 here; cenc or a missing
                // scheme type is always accepted.
                return com.google.android.exoplayer2.util.Util.SDK_INT >= 24;
            } else {
                // Unknown protection scheme. Try it anyway.
                return true;
            }
        }
        return false;
    }

    @Override
    public com.google.android.exoplayer2.drm.DrmSession<com.google.android.exoplayer2.drm.FrameworkMediaCrypto> acquireSession(Looper playbackLooper, DrmInitData drmInitData) {
        return acquireSessionOrPrefetch(playbackLooper, drmInitData, false);
    }

    private com.google.android.exoplayer2.drm.DrmSession<com.google.android.exoplayer2.drm.FrameworkMediaCrypto> acquireSessionOrPrefetch(Looper playbackLooper, DrmInitData drmInitData,
                                              boolean isPrefetch) {
        // All acquisitions must come from the same playback looper, because the handlers are bound
        // to the first looper used.
        com.google.android.exoplayer2.util.Assertions.checkState(this.sessionLooper == null || this.sessionLooper == playbackLooper);

        // On reuse the count goes up and any pending release is cancelled. A real acquisition that
        // hits a prefetched session clears its prefetch flag, so handleKeyResponse later treats
        // that session as active rather than as a prefetch.
        final ManagedDrmSession reusableSession = findReusableSession(drmInitData, isPrefetch);
        if (reusableSession != null) {
            Logger.debug(TAG, "Reuse session");
            ++openCount;
            pendingRelease = false;
            if (!isPrefetch && reusableSession.session.prefetch.compareAndSet(true, false)) {
                Logger.debug(TAG, "Setting prefetch to false for already ongoing request.");
            }
            return reusableSession;
        }


        Logger.debug(TAG, "Acquire session, open count is " + (openCount + 1));
        // Only the transition from zero to one opens a fresh session. Later acquisitions take the
        // branch below.
        if (++openCount == 1) {
            // The previous owner released everything, but the sessions were kept open. Reuse is
            // checked again now that the count is non-zero; if nothing matches, the old sessions
            // are closed before a new one is opened.
            if (pendingRelease) {
                // We are reopening the media drm session with a pending release. We now need to
                // check if we can reuse the session with pending close:
                pendingRelease = false;

                // Recheck: Previous check was before incrementing open count, so sessions might differ
                final ManagedDrmSession secondReusableSession = findReusableSession
                        (drmInitData, isPrefetch);
                if (secondReusableSession != null) {
                    Logger.debug(TAG, "Reuse session with pending release");
                    return secondReusableSession;
                }

                Logger.debug(TAG, "Release pending session");
                // This also quits the request thread and nulls requestHandler, which is why the
                // request handler is recreated below.
                closeSessions();
            }
            // Open a new session
            if (this.sessionLooper == null) {
                this.sessionLooper = playbackLooper;
                this.sessionHandler = new KeyEventHandler(playbackLooper);
                this.responseHandler = new ResponseHandler(playbackLooper);
            }

            // Initialize request handler
            if (requestHandler == null) {
                requestThread = new HandlerThread("DrmRequestHandler");
                requestThread.start();
                requestHandler = new RequestHandler(requestThread.getLooper());
            }

            final SchemeData schemeData = getSchemeData(drmInitData);
            // When the init data has nothing usable for this uuid, the error is recorded, the
            // count is rolled back to its value before this call, and a session that always
            // reports state 1 is returned.
            if (schemeData == null) {
                IllegalStateException exception = new IllegalStateException("Media does not support uuid: " + uuid);
                setError(exception);
                Logger.error(TAG, "Error acquiring session, open count is " + (--openCount));
                return new ErrorDrmSession(exception);
            }

            // The new session starts in state 2 and is stored under the full init data, so
            // findSessionByInitData can later match it exactly or by containment.
            final ManagedDrmSession session = new ManagedDrmSession(new KeySession(schemeData, isPrefetch));
            sessions.put(drmInitData, session);

            // Try to open the key session
            Logger.info(TAG, "Acquiring DRM session for initial init data");
            // Passing true lets a NotProvisionedException start provisioning instead of failing.
            // Plugins are told about the init data only on this first-open path.
            openKeySession(true, session.session);
            notifySessionAcquired(drmInitData);
            return session;

        } else {

            // With track selection disabled, each track type other than Other gets a session per
            // init data. Otherwise every later caller shares the first session the map's iterator
            // yields, whatever init data it was opened for.
            if (!PlayerSDK.trackSelectionEnabled && trackType != TrackType.Other) {
                final com.google.android.exoplayer2.drm.DrmSession<com.google.android.exoplayer2.drm.FrameworkMediaCrypto> session = getOrCreateSession(drmInitData, isPrefetch);
                if (session instanceof ErrorDrmSession) {
                    // Only the error result rolls the count back. A returned working session must
                    // still be released by its caller.
                    Logger.error(TAG, "Error acquiring session, open count is " + (--openCount));
                }
                return session;
            } else {
                if (sessions.size() != 0) {
                    final Map.Entry<DrmInitData, ManagedDrmSession> entry = sessions.entrySet().iterator().next();
                    return entry.getValue();
                } else {
                    Logger.error(TAG, "Error acquiring session, open count is " + (--openCount));
                    return new ErrorDrmSession(new IllegalStateException("Forced single drm session which is null"));
                }
            }
        }
    }

    /**
     * The count never goes below zero. Dropping to zero does not close anything, and plugins are
     * notified on every call, even when the count was already zero.
     */
    @Override
    public void releaseSession(com.google.android.exoplayer2.drm.DrmSession<com.google.android.exoplayer2.drm.FrameworkMediaCrypto> session) {
        if (openCount > 0) {
            openCount--;
            Logger.debug(TAG, "Release session, open count is " + openCount);
            if (openCount == 0) {
                pendingRelease = true;
                Logger.debug(TAG, "Set session to pending release");
            }
        }
        notifySessionReleased(session);
    }

    @Override
    public void onRelease() {
        if (openCount > 0 || pendingRelease) {
            openCount = 0;
            pendingRelease = false;
            closeSessions();
        }
        notifySessionClosed();
    }


    /**
     * A failing plugin is logged and skipped, so the other plugins are still notified.
     */
    private void notifySessionAcquired(DrmInitData initData) {
        for (final DrmSessionCallbacks drmSessionCallbacks : PlayerSDK.getDrmPlugins()) {
            try {
                drmSessionCallbacks.prepare(initData);
            } catch (Exception e) {
                Logger.warn(TAG, "sessionAcquired exception for " + drmSessionCallbacks.getClass().getName() + ": " + e);
            }
        }
    }

    private void notifySessionClosed() {
        for (final DrmSessionCallbacks drmSessionCallbacks : PlayerSDK.getDrmPlugins()) {
            try {
                drmSessionCallbacks.release();
            } catch (Exception e) {
                Logger.warn(TAG, "sessionClosed exception for " + drmSessionCallbacks.getClass().getName() + ": " + e);
            }
        }
    }

    private void notifySessionReleased(final com.google.android.exoplayer2.drm.DrmSession<com.google.android.exoplayer2.drm.FrameworkMediaCrypto> session) {
        for (final DrmSessionCallbacks drmSessionCallbacks : PlayerSDK.getDrmPlugins()) {
            try {
                drmSessionCallbacks.onSessionReleased(session);
            } catch (Exception e) {
                Logger.warn(TAG, "sessionReleased exception for " + drmSessionCallbacks.getClass().getName() + ": " + e);
            }
        }
    }

    /**
     * Same creation as the first-open path, but with isFirstSession false, so an unprovisioned
     * device gives an error instead of starting provisioning. The open count is not touched here;
     * the caller rolls it back when an ErrorDrmSession comes back.
     */
    private com.google.android.exoplayer2.drm.DrmSession<com.google.android.exoplayer2.drm.FrameworkMediaCrypto> getOrCreateSession(DrmInitData drmInitData, boolean isPrefetch) {
        com.google.android.exoplayer2.drm.DrmSession session = findReusableSession(drmInitData, isPrefetch);
        if (session == null) {
            final SchemeData schemeData = getSchemeData(drmInitData);
            if (schemeData == null) {
                IllegalStateException exception;
                exception = new IllegalStateException("Media does not support uuid: " + uuid);
                setError(exception);
                session = new ErrorDrmSession(exception);
            } else {
                final ManagedDrmSession newSession = new ManagedDrmSession(new KeySession(schemeData, isPrefetch));
                sessions.put(drmInitData, newSession);
                // Try to open the key session
                openKeySession(false, newSession.session);
                session = newSession;
            }
        }
        return session;
    }

    @Override
    public void onSessionEnd() throws Exception {
        if (drmConfiguration == null || drmConfiguration.offlineId == null) {
            throw new IllegalStateException("DrmConfiguration must be set and contain a non-null offline id in order to remove a license.");
        }

        final DrmKeyStorage keySetId = loadKeySetId();
        if (keySetId == null || keySetId.keySetId == null) {
            throw new IllegalStateException("Cannot find the key for offlineId " + drmConfiguration.offlineId + " in the KeyStore");
        }

        final com.google.android.exoplayer2.drm.ExoMediaDrm.KeyRequest keyRequest = mediaDrm.getKeyRequest(keySetId.keySetId, null,
                MediaDrm.KEY_TYPE_RELEASE, requestProperties);
        final byte[] licenseResponse = mediaDrmCallback.executeKeyRequest(uuid, keyRequest);

        final byte[] offlineKeyId = mediaDrm.provideKeyResponse(keySetId.keySetId, licenseResponse);
        // The stored key is removed only when MediaDrm returns an empty array. A non-empty result
        // leaves the key store unchanged.
        if (offlineKeyId.length == 0) {
            PlayerSDK.drmSystem.removeKey(drmConfiguration.offlineId);
        }
    }

    /**
     * Stores an DrmKeyStorage that anchors expiry to server time. It does nothing unless the
     * callback reports a positive server time and the key status includes a remaining duration.
     */
    private void recordLicenseDuration(final byte[] keySetId) {
        if (!(mediaDrmCallback instanceof DrmSessionProvider)) {
            return;
        }

        final DrmSessionProvider offlineAwareCallback = (DrmSessionProvider) mediaDrmCallback;

        final long serverTimeMs = offlineAwareCallback.getTimeOffset();
        if (serverTimeMs <= 0) {
            return;
        }

        // The offset is local wall-clock time minus server time. Example: local 1,005,000 ms
        // against server 1,000,000 ms gives 5,000 ms. elapsedRealtime is stored too as a monotonic
        // base for later checks.
        final long localTimeMs = System.currentTimeMillis();
        final long localTimeBaseMs = SystemClock.elapsedRealtime();
        final long serverToLocalOffsetMs = localTimeMs - serverTimeMs;
        final long licenseDurationRemainingSec;

        Logger.info(TAG, "serverToLocalOffset: " + serverToLocalOffsetMs);

        // The remaining duration is read from the key status of storedSessionId, not derived from
        // the keySetId argument. When the status has no such entry, nothing is stored.
        final String licenseDurationString = queryKeyStatus().get("LicenseDurationRemaining");

        if (licenseDurationString == null) {
            return;
        }

        try {
            licenseDurationRemainingSec = Long.parseLong(licenseDurationString);
            final long licenseExpirationTimestampMs;
            // This guards the seconds-to-ms multiplication and the sum against overflow. Example:
            // server time 1,000,000 ms and 3600 s remaining give an expiry of 4,600,000 ms. Very
            // large durations are saturated to Long.MAX_VALUE.
            if (licenseDurationRemainingSec < (Long.MAX_VALUE - serverTimeMs) / 1000L) {
                long validityInMs = licenseDurationRemainingSec * 1000;
                licenseExpirationTimestampMs = serverTimeMs + validityInMs;
            } else {
                licenseExpirationTimestampMs = Long.MAX_VALUE;
            }

            storeKeySetId(new DrmKeyStorage(keySetId, serverToLocalOffsetMs,
                    licenseExpirationTimestampMs, localTimeMs, localTimeBaseMs, (byte) 0));
        } catch (NumberFormatException e) {
            Logger.warn(TAG, "Could not parse LicenseDurationRemaining, " + e);
        }

    }

    /**
     * Loads a license synchronously on the calling thread, using storedSessionId, which onInitData
     * opens first. It returns true once MediaDrm has accepted the response, even if storing fails.
     * It returns false when there is no callback or no usable scheme data. Request failures
     * propagate to the caller.
     */
    private boolean requestAndStoreLicense(DrmInitData drmInitData, int licenseType) throws Exception {
        if (mediaDrmCallback == null) {
            Logger.error(TAG, "Unable to store offline key: no loader callback specified!");
            return false;
        }

        final SchemeData schemeData = getSchemeData(drmInitData);
        if (schemeData != null) {
            final List<SchemeData> schemeDatas = new ArrayList<SchemeData>();
            schemeDatas.add(schemeData);
            final byte[] sessionId = storedSessionId;
            final com.google.android.exoplayer2.drm.ExoMediaDrm.KeyRequest keyRequest = mediaDrm.getKeyRequest(sessionId, schemeDatas,
                    licenseType, requestProperties);
            final byte[] licenseResponse = mediaDrmCallback.executeKeyRequest(uuid, keyRequest);

            final byte[] keySetId = mediaDrm.provideKeyResponse(sessionId, licenseResponse);
            // Listeners hear that keys are loaded before the storage attempt, so a failed store
            // does not hide working keys.
            playerController.getEventDispatcher().notifyDrmKeysLoaded();

            if (!storeLicense(keySetId)) {
                Logger.error(TAG, "Failed to store license");
            }
            return true;
        }
        Logger.error(TAG, "Unable to store offline key: no init data found!");
        return false;
    }

    @Override
    public void onInitData(DrmInitData videoInitData, DrmInitData audioInitData) throws Exception {
        if (mediaDrmCallback == null) {
            Logger.error(TAG, "Unable to store offline key: no loader callback specified!");
            return;
        }

        // Opens a session lazily for the preloading path. The open count is lifted from zero to
        // one so that onRelease later runs closeSessions.
        if (storedSessionId == null) {
            try {
                if (openCount == 0) {
                    ++openCount;
                }
                storedSessionId = mediaDrm.openSession();
                mediaCrypto = mediaDrm.createCrypto(storedSessionId);
            } catch (NotProvisionedException e) {
                final com.google.android.exoplayer2.drm.ExoMediaDrm.ProvisionRequest request = mediaDrm.getProvisionRequest();
                final byte[] response = mediaDrmCallback.executeProvisionRequest(uuid, request);
                mediaDrm.provideProvisionResponse(response);
                storedSessionId = mediaDrm.openSession();
                mediaCrypto = mediaDrm.createCrypto(storedSessionId);
            }
        }

        final int licenseType = canStoreOfflineLicense() ?
                MediaDrm.KEY_TYPE_OFFLINE : MediaDrm.KEY_TYPE_STREAMING;

        Logger.debug(TAG, "License request key type: " + (licenseType == MediaDrm.KEY_TYPE_OFFLINE ? "offline" : "streaming"));

        boolean result = false;
        // Video data is used unless this manager serves audio. Audio data is used only for audio
        // or untyped managers, so an untyped manager requests both and the results are combined
        // with OR.
        if (videoInitData != null &&
                (this.trackType == null || this.trackType != TrackType.Audio)) {
            Logger.info(TAG, "Load license with video init data");
            result |= requestAndStoreLicense(videoInitData, licenseType);
        }
        if (audioInitData != null &&
                (this.trackType == null || this.trackType == TrackType.Audio)) {
            Logger.info(TAG, "Load license with audio init data");
            result |= requestAndStoreLicense(audioInitData, licenseType);
        }

        // Catches the case where neither block ran for audio-only content. Example: a Video-typed
        // manager with null video data and non-null audio data skips both blocks, and this loads
        // the audio license.
        if (!result && videoInitData == null && audioInitData != null) {
            // If videoInitData is null, but audioInitData is NOT null this maybe an audio only
            // stream. In this case request a license for the audioInitData (If not done yet).
            Logger.info(TAG, "Load license with audio-only init data");
            result = requestAndStoreLicense(audioInitData, licenseType);
        }


        if (result) {
            Logger.info(TAG, "License data loaded");
        }
    }

    /**
     * Entries are keyed by the configured offline id, so a new license for the same id replaces
     * the previous entry. Callers reach this only after canStoreOfflineLicense has confirmed the
     * id and the store.
     */
    private void storeKeySetId(final DrmKeyStorage keySetId) {
        Logger.debug(TAG, "Storing key set ID for " + drmConfiguration.offlineId);
        getKeyStore().putKey(drmConfiguration.offlineId, keySetId);
    }

    private DrmKeyStorage loadKeySetId() {
        return getKeyStore().getKey(drmConfiguration.offlineId);
    }

    /**
     * Scheme data for this uuid is used directly when present. If it is missing, a header is built
     * from the other system's data: for drmSystemIdA from the key id given by
     * DrmHelper.extractPlayReadyKid, and for drmSystemIdB through DrmHelper.convertToPlayReady
     * with the configured url. The result is then trimmed to scheme-specific bytes where the
     * platform checks below require it. A null return means nothing usable was found.
     */
    private SchemeData getSchemeData(DrmInitData drmInitData) {
        // Look for scheme data of this drm system
        SchemeData schemeData = drmInitData.get(uuid);

        // Check if this is the Widevine system and we have no schemedata for uuid
        if (schemeData == null && uuid.equals(PlayerDefaults.drmSystemIdA)) {
            // Try to load PlayReady data
            final SchemeData widevineClassicSchemeData = drmInitData.get(PlayerDefaults.drmSystemIdB);

            if (widevineClassicSchemeData != null) {
                // Extract the key id from the PlayReady data
                final byte[] pssh = widevineClassicSchemeData.data;

                // Get the PlayReady specific data, or fall back to the raw data
                byte[] widevineClassicPsshData = com.google.android.exoplayer2.extractor.mp4.PsshAtomUtil.parseSchemeSpecificData(pssh, PlayerDefaults.drmSystemIdB);
                // PsshAtomUtil gives null when the bytes are not a pssh atom for that uuid. The
                // raw bytes are then treated as the payload itself.
                if (widevineClassicPsshData == null) {
                    widevineClassicPsshData = pssh;
                }

                // Generate a new header
                final UUID extractedKid = DrmHelper.extractPlayReadyKid(widevineClassicPsshData);
                Logger.info(TAG, "Generating Widevine Header for KID: " + extractedKid);
                // The merchant string becomes custom data in the generated header. Without a
                // DRMtoday config, the literal "branovex" is used.
                final String customData = drmConfig == null ? "branovex" : drmConfig.merchant;
                final byte[] widevineData = DrmHelper.createLicenseRequest(extractedKid, customData);
                final byte[] psshBoxBytes = com.google.android.exoplayer2.extractor.mp4.PsshAtomUtil.buildPsshAtom(PlayerDefaults.drmSystemIdA, widevineData);

                // The generated atom is labelled with this manager's uuid but keeps the source
                // entry's mime type.
                schemeData = new SchemeData(uuid, widevineClassicSchemeData.mimeType, psshBoxBytes);
            }
        } else if (schemeData == null && uuid.equals(PlayerDefaults.drmSystemIdB)) {
            // PlayReady session without PlayReady data: try to load Widevine data
            final SchemeData widevineSchemeData = drmInitData.get
                    (PlayerDefaults.drmSystemIdA);

            if (widevineSchemeData != null) {
                // Build the PlayReady header from the Widevine data
                Logger.info(TAG, "Generating Playready header");

                final byte[] pssh = widevineSchemeData.data;

                // Get the Widevine specific data, or fall back to the raw data
                byte[] widevineData = com.google.android.exoplayer2.extractor.mp4.PsshAtomUtil.parseSchemeSpecificData(pssh,
                        PlayerDefaults.drmSystemIdA);
                if (widevineData == null) {
                    widevineData = widevineSchemeData.data;
                }

                // Generate a new header
                final byte[] playreadyData = DrmHelper.convertToPlayReady(widevineData, drmConfiguration.url);

                // When the conversion gives null, schemeData stays null and the method returns
                // null further down.
                if (playreadyData == null) {
                    Logger.warn(TAG, "Unable to create Playready header from Widevine data!");
                } else {
                    final byte[] psshBoxBytes = com.google.android.exoplayer2.extractor.mp4.PsshAtomUtil.buildPsshAtom
                            (PlayerDefaults.drmSystemIdB, playreadyData);

                    schemeData = new SchemeData(uuid, widevineSchemeData.mimeType, psshBoxBytes);
                }
            }

        }

        if (schemeData == null) {
            return null;
        }

        // Below API 21 the Widevine system gets the scheme specific data only
        if (com.google.android.exoplayer2.util.Util.SDK_INT < 21) {
            if (PlayerDefaults.drmSystemIdA.equals(uuid)) {
                final byte[] psshBoxBytes = com.google.android.exoplayer2.extractor.mp4.PsshAtomUtil.parseSchemeSpecificData(schemeData.data,
                        PlayerDefaults.drmSystemIdA);
                if (psshBoxBytes != null) {
                    schemeData = new SchemeData(uuid, schemeData.mimeType, psshBoxBytes);
                }
            }
        }

        // On Amazon AFT devices, PlayReady gets the scheme specific data only
        if (PlayerDefaults.drmSystemIdB.equals(uuid) &&
                Build.MANUFACTURER.equals("Amazon") && Build.MODEL.startsWith("AFT")) {
            final byte[] psshBoxBytes = com.google.android.exoplayer2.extractor.mp4.PsshAtomUtil.parseSchemeSpecificData(schemeData.data,
                    PlayerDefaults.drmSystemIdB);
            if (psshBoxBytes != null) {
                schemeData = new SchemeData(uuid, schemeData.mimeType, psshBoxBytes);
            }
        }

        // The key id is extracted only for logging; the returned scheme data does not depend on
        // it, and any exception is swallowed so logging cannot fail the lookup.
        if (PlayerDefaults.drmSystemIdA.equals(uuid)) {
            byte[] widevineCencPSSHBox = com.google.android.exoplayer2.extractor.mp4.PsshAtomUtil.parseSchemeSpecificData(schemeData.data,
                    PlayerDefaults.drmSystemIdA);

            // Fallback mode
            if (widevineCencPSSHBox == null) {
                widevineCencPSSHBox = schemeData.data;
            }

            // Try to extract KID from DRM supplied Widevine Key
            try {
                final UUID extractedKid = DrmHelper.getWidevineKeyId(widevineCencPSSHBox);
                if (extractedKid == null) {
                    Logger.warn(TAG, "Unable to extract KID from Widevine header!");
                } else {
                    Logger.info(TAG, "Widevine KID: " + extractedKid.toString());
                }
            } catch (Exception e) {
                Logger.warn(TAG, "Unable to read Widevine KID: " + e.getMessage());
            }

        }

        return schemeData;
    }

    /**
     * Open a new DRM session
     *
     * @param isFirstSession true if this is the FIRST session that will be opened for this kind of media
     * @param keySession     keySession wrapper
     */
    private void openKeySession(boolean isFirstSession, KeySession keySession) {
        Logger.debug(TAG, "Open session");
        try {
            final byte[] session;
            // When sharing is on and a primary session already exists, an extra MediaDrm session
            // is opened for the new keys. It is marked stale, so it is closed or promoted once its
            // keys arrive, while sessionId and mediaCrypto stay unchanged.
            if (this.sessionId != null && sessionSharing) {
                // Key-Rotation support:
                // We have already one key-session which we would like to reuse
                session = mediaDrm.openSession();
                // Tell handler to close this session
                keySession.stale = true;
            } else {
                // Without sharing, the previous primary session is closed first and a new one with
                // its own MediaCrypto replaces it. storedSessionId moves with it.
                if (this.sessionId != null) {
                    mediaDrm.closeSession(this.sessionId);
                }

                // Open new session
                this.sessionId = mediaDrm.openSession();
                mediaCrypto = mediaDrm.createCrypto(this.sessionId);
                session = this.sessionId;
                this.storedSessionId = session;
            }

            keySession.sessionId = session;
            // State 3 marks a session that is open but has no keys yet. requestLicense may set it
            // to 4 at once when an offline license can be restored.
            keySession.state = 3;
            requestLicense(keySession, requestProperties);
        } catch (NotProvisionedException e) {
            // Only the first session starts provisioning. After provisioning,
            // requestKeysForExistingSessions opens every session still in state 2 that has no id.
            // Later sessions that hit the same exception fail instead.
            if (isFirstSession) {
                // We trigger a provisioning request if this is the very first session that is
                // being opened
                keySession.state = 2;
                requestProvisioning();
            } else {
                keySession.state = 1;
                setError(e);
            }
        } catch (Exception e) {
            // All other errors are non recoverable, set state to error
            keySession.state = 1;
            setError(e);
        }
    }

    /**
     * Close all open sessions
     */
    private void closeSessions() {
        Logger.debug(TAG, "Close sessions");
        // Queued messages are removed before the map is cleared, so no pending response or event
        // acts on sessions that are gone.
        if (sessionHandler != null) {
            sessionHandler.removeCallbacksAndMessages(null);
        }
        if (responseHandler != null) {
            responseHandler.removeCallbacksAndMessages(null);
        }
        if (requestHandler != null) {
            requestHandler.removeCallbacksAndMessages(null);
            requestHandler = null;
        }
        if (requestThread != null) {
            requestThread.quit();
            requestThread = null;
        }

        // Sessions are dropped from the map without changing their states. Session objects that
        // callers still hold keep reporting the aggregate state, which is 2 for an empty map.
        sessions.clear();

        mediaCrypto = null;
        error = null;
        if (offlineSessionId != null) {
            mediaDrm.closeSession(offlineSessionId);
            offlineSessionId = null;
        }
        // Closing the MediaDrm sessions here, after the crypto and error are cleared, leaves the
        // manager ready for a fresh first acquisition. restoredOfflineId is reset below so the
        // next restore reads the key store again.
        if (sessionId != null) {
            mediaDrm.closeSession(sessionId);
            sessionId = null;
        }

        if (mediaDrmCallback instanceof DrmSessionProvider) {
            ((DrmSessionProvider) mediaDrmCallback).release();
        }
        restoredOfflineId = null;
    }

    /**
     * Request provisioning for the current drm profile
     */
    private void requestProvisioning() {
        // The provisioning outcome, data or exception, is posted as message 0 to the response
        // handler, and only while the playback looper's thread is still alive. This relies on
        // acquireSessionOrPrefetch having already created sessionLooper and responseHandler.
        DrmProvisioner.provision(uuid, mediaDrm, mediaDrmCallback, new DrmProvisioner
                .ProvisioningListener() {
            @Override
            public void onError(Exception e) {
                if (sessionLooper.getThread().isAlive()) {
                    responseHandler.obtainMessage(0, e).sendToTarget();
                }
            }

            @Override
            public void onSuccess(Object data) {
                if (sessionLooper.getThread().isAlive()) {
                    responseHandler.obtainMessage(0, data).sendToTarget();
                }
            }
        });
    }

    /**
     * Handle drm provisioning
     *
     * @param rawResponse the raw response data
     */
    private void handleProvisionResponse(Object rawResponse) {
        // Null means no provisioning response needs to be applied
        if (rawResponse == null) {
            // Null means there is nothing to apply: keys are requested straight away for the
            // sessions that waited.
            requestKeysForExistingSessions();
            // The response holds the error
        } else if (rawResponse instanceof Exception) {
            setError((Exception) rawResponse);
            // All other responses are provisioning data
        } else {
            try {
                // Once the provisioning data is accepted, the sessions that waited are opened or
                // licensed. A server refusal becomes the shared error.
                mediaDrm.provideProvisionResponse((byte[]) rawResponse);
                requestKeysForExistingSessions();
            } catch (DeniedByServerException e) {
                setError(e);
            }
        }
    }

    /**
     * An offline license is restored when possible. Otherwise the key request is built on the
     * current thread and posted as message 1 to the request thread, which performs the network
     * call.
     */
    private void requestLicense(final KeySession keySession, final HashMap<String, String> requestProperties) {
        try {
            if (restoreOfflineLicense(keySession)) {
                return;
            }

            final int licenseType = canStoreOfflineLicense() ? MediaDrm.KEY_TYPE_OFFLINE : MediaDrm.KEY_TYPE_STREAMING;
            final KeyRequest request = KeyRequest.create(mediaDrm, keySession, licenseType, requestProperties);
            requestHandler.obtainMessage(1, request).sendToTarget();

        } catch (NotProvisionedException e) {
            // getKeyRequest can itself find the device unprovisioned. The session then goes back
            // to state 2 and provisioning starts.
            handleSessionError(e, keySession);
        }
    }

    /**
     * Request keys for all existing sessions
     */
    private void requestKeysForExistingSessions() {

        // Sessions waiting for provisioning in state 2 are opened, or licensed if they already
        // have an id. Sessions in state 4 are licensed again on renewal. Sessions in states 0, 1
        // and 3 are skipped, so a request already in flight is not duplicated.
        for (final ManagedDrmSession sessionEntry : this.sessions.values()) {
            if (sessionEntry.session.state == 2) {
                if (sessionEntry.session.sessionId != null) {
                    requestLicense(sessionEntry.session, requestProperties);
                } else {
                    openKeySession(false, sessionEntry.session);
                }
            } else if (sessionEntry.session.state == 4) {
                // Issue a new key-request if we have a valid session to trigger licensing
                Logger.info(TAG, "Requesting license after license renewal");
                // The key ids are cleared so supportsKeyId and supportsSchemeData answer false
                // until the renewed response fills them again.
                if (sessionEntry.session.supportedKeyIds != null) {
                    Logger.debug(TAG, "Clear supported KIDs for existing session");
                    sessionEntry.session.supportedKeyIds.clear();
                }
                if (sessionEntry.session.sessionId != null) {
                    requestLicense(sessionEntry.session, requestProperties);
                } else {
                    openKeySession(false, sessionEntry.session);
                }
            }
        }
    }


    /**
     * Returns true when the session's keys were made available without a network request.
     * Returning false makes requestLicense send a fresh key request.
     */
    private boolean restoreOfflineLicense(final KeySession session) {
        if (!canStoreOfflineLicense()) {
            return false;
        }

        // Keys for this offline id are already in MediaDrm from an earlier session in the
        // playlist, so the session is marked ready without touching MediaDrm. A stale extra
        // session is closed because it is not needed.
        if (restoredOfflineId != null && restoredOfflineId.equals(drmConfiguration.offlineId)) {
            // The ID is already restored properly in media drm from previous session in the playlist
            session.state = 4;
            if (session.stale) {
                mediaDrm.closeSession(session.sessionId);
            }
            return true;
        }

        final DrmKeyStorage keySetId = getKeyStore().getKey(drmConfiguration.offlineId);
        if (keySetId == null) {
            return false;
        }

        try {
            // Keys are restored into storedSessionId, not into the session's own id. Any failure
            // here is logged and turns into false, so an unusable stored key leads to a new
            // network request.
            mediaDrm.restoreKeys(storedSessionId, keySetId.keySetId);
            session.state = 4;
            restoredOfflineId = drmConfiguration.offlineId;
            Logger.debug(TAG, "Restored keys for " + drmConfiguration.offlineId);

            final Map<String, String> keyStatus = queryKeyStatus();
            for (final String key : keyStatus.keySet()) {
                final String value = keyStatus.get(key);
                Logger.info(TAG, "License Key Status for restored Offline License: " + key + " -> " + value);
            }

            playerController.getEventDispatcher().notifyDrmKeysLoaded();
            return true;
        } catch (Exception e) {
            Logger.info(TAG, "Error while restoring Keys. Trying to send a new key request!", e);
        }

        return false;
    }

    /**
     * Offline handling needs a non-empty offline id and a key store. The same answer chooses the
     * offline license type and whether key responses are stored.
     */
    private boolean canStoreOfflineLicense() {
        return drmConfiguration != null && drmConfiguration.offlineId != null && !drmConfiguration.offlineId.isEmpty() && getKeyStore() != null;
    }

    /**
     * Handle key response
     *
     * @param keyRequest the request we have received a key response to
     */
    private void handleKeyResponse(KeyRequest keyRequest) {
        // Ignore messages if the media drm has been released in the meantime
        if (mediaDrm == null) {
            return;
        }

        // Check if this is an error response
        if (keyRequest.response instanceof Exception) {
            handleSessionError((Exception) keyRequest.response, keyRequest.keySession);
            return;
        }


        try {
            // Try providing the keyresponse to the framework
            final byte[] keySetId = mediaDrm.provideKeyResponse(keyRequest.keySession.sessionId, (byte[]) keyRequest.response);

            // Storage is attempted before the session is marked ready. A failed store is only
            // logged and does not stop playback.
            if (canStoreOfflineLicense()) {
                Logger.info(TAG, "Offline storage requested. Trying to store license.");
                if (!storeLicense(keySetId)) {
                    Logger.error(TAG, "Failed to store license");
                }
            }


            keyRequest.keySession.state = 4;
            // A stale session that gets keys becomes the current rotated session. Example: primary
            // S0 is licensed, rotation opens stale S1, and when S1's keys arrive with no earlier
            // rotated session, S1 becomes offlineSessionId and storedSessionId. When stale S2
            // arrives later, S1's entry is set to 0, removed from the map and closed. A prefetch
            // leaves the previous session open and storedSessionId unchanged.
            if (keyRequest.keySession.stale) {
                // Close stale session and try to update our current
                final boolean isPrefetch = keyRequest.keySession.prefetch.getAndSet(false);
                if (!isPrefetch && offlineSessionId != null) {
                    for (final ManagedDrmSession sessionEntry : this.sessions.values()) {
                        if (Arrays.equals(sessionEntry.session.sessionId, offlineSessionId)) {
                            sessionEntry.session.state = 0;
                            this.sessions.values().remove(sessionEntry);
                            break;
                        }
                    }
                    mediaDrm.closeSession(offlineSessionId);
                }
                offlineSessionId = keyRequest.keySession.sessionId;
                if (!isPrefetch) {
                    storedSessionId = offlineSessionId;
                    // Switching the crypto's session needs API 23. Below that, playback keeps
                    // decrypting through the primary session, which the shared sessions serve.
                    if (Build.VERSION.SDK_INT >= 23) {
                        mediaCrypto.getWrappedMediaCrypto().setMediaDrmSession(offlineSessionId);
                    }
                }
            }

            // Key status is read from storedSessionId, which has just moved to the rotated session
            // when this was not a prefetch.
            final Map<String, String> keyStatus = queryKeyStatus();
            for (final String key : keyStatus.keySet()) {
                final String value = keyStatus.get(key);
                Logger.info(TAG, "License Key Status: " + key + " -> " + value);
            }

            playerController.getEventDispatcher().notifyDrmKeysLoaded();

        } catch (Exception e) {
            handleSessionError(e, keyRequest.keySession);
        }
    }

    /**
     * Store the licenses keyset id in the key store
     *
     * @param keySetId the keysetid from the license
     * @return true if the keyset id was stored
     */
    private boolean storeLicense(final byte[] keySetId) {
        if (keySetId == null) {
            Logger.error(TAG, "Unable to store offline key: no keySetID");
            return false;
        } else if (!canStoreOfflineLicense()) {
            Logger.error(TAG, "Unable to store offline key: no offline storage supported! Offline ID: " + (drmConfiguration == null || drmConfiguration.offlineId == null ? "<not-specified>" : drmConfiguration.offlineId) + " KeyStore: " + (getKeyStore() == null ? "no" : "yes"));
            return false;
        } else {
            // Check whether Widevine license is allowed to store offline assets
            boolean canPersist = true;
            if (PlayerDefaults.drmSystemIdA.equals(uuid)) {
                final Map<String, String> values = mediaDrm.queryKeyStatus(storedSessionId);
                if (values.containsKey("PersistAllowed") && !values.get("PersistAllowed").equalsIgnoreCase("True")) {
                    canPersist = false;
                }
            }
            if (!canPersist) {
                Logger.error(TAG, "Unable to store offline key: Widevine license does not permit storage!");
                return false;
            } else {
                recordLicenseDuration(keySetId);
                final Map<String, String> keyStatus = queryKeyStatus();
                for (final String key : keyStatus.keySet()) {
                    final String value = keyStatus.get(key);
                    Logger.info(TAG, "License Key Status for stored License: " + key + " -> " + value);
                }
                return true;
            }
        }
    }

    /**
     * The key store is SDK-wide static state and may be null; canStoreOfflineLicense checks for
     * that.
     */
    private DrmKeyStore getKeyStore() {
        return PlayerSDK.drmSystem;
    }


    /**
     * Handle an error
     *
     * @param e          the exception to handle
     * @param keySession the session where the error happened in
     */
    private void handleSessionError(Exception e, KeySession keySession) {
        // An unprovisioned device sends the session back to state 2 and starts provisioning, after
        // which requestKeysForExistingSessions retries it. Any other failure puts the session in
        // state 1 and becomes the shared error.
        if (e instanceof NotProvisionedException) {
            keySession.state = 2;
            requestProvisioning();
        } else {
            keySession.state = 1;
            setError(e);
        }

    }

    /**
     * Set a new error for outside clients
     *
     * @param e the exception to provide outside clients with
     */
    private void setError(Exception e) {
        // Only the latest error is kept, and every managed session reports it. It is cleared only
        // by closeSessions.
        synchronized (this) {
            this.error = new com.google.android.exoplayer2.drm.DrmSession.DrmSessionException(e);
        }
    }


    /**
     * Find a reusable session for the specified drminit data
     *
     * @param drmInitData drm init data
     * @param isPrefetch  true if this is a prefetch call
     * @return the session to reuse or null if there is nothing to reuse
     */
    private ManagedDrmSession findReusableSession(DrmInitData drmInitData, boolean isPrefetch) {
        // Search for a managed session to reuse
        final ManagedDrmSession session = findSessionByInitData(drmInitData);
        // The first pass matches by init data and skips sessions in states 0 and 1. Prefetch calls
        // skip it, so they can only reuse a session through key ids in the loop below.
        if (session != null && session.session.state != 0 && session.session.state != 1 && !isPrefetch) {
            // On API 23 and above, reusing a session with keys points the shared crypto at that
            // session's MediaDrm session. A failure there marks the session as failed or
            // unprovisioned, but the session is still returned.
            if (session.session.state == 4 && session.session.sessionId != null &&
                    Build.VERSION.SDK_INT >= 23) {
                // Session is reusable and this is not a prefetch call. Reset the media
                // drm session
                try {
                    mediaCrypto.getWrappedMediaCrypto().setMediaDrmSession(session.session.sessionId);
                } catch (MediaCryptoException e) {
                    handleSessionError(e, session.session);
                }
            }
            Logger.debug(TAG, "Reuse existing session");
            return session;
        }
        // The fallback accepts any live session whose supported key ids include the key id in the
        // requested init data. Example: a session listing key K is reused for new init data that
        // carries K.
        for (final ManagedDrmSession otherSession : sessions.values()) {
            // Do not use sessions that are idle or in error, use one that supports the init data
            if (otherSession.session.state != 0 && otherSession.session.state != 1 &&
                    otherSession.session.supportsInitData(drmInitData)) {
                Logger.debug(TAG, "Reuse supported session");
                return otherSession;
            }
        }
        Logger.debug(TAG, "No session to reuse");
        return null;
    }

    /**
     * Try to find a session managed by this manager for the specified drmInitData
     *
     * @param drmInitData the drmInitData supported by the session
     * @return a session supporting the specified init data or null if no session was found
     */
    private ManagedDrmSession findSessionByInitData(DrmInitData drmInitData) {
        // Search for session which data exactly matches the provided data
        ManagedDrmSession session = this.sessions.get(drmInitData);
        if (session == null) {
            // Search for session which data is a subset of another session
            for (final Map.Entry<DrmInitData, ManagedDrmSession> otherSession : this.sessions
                    .entrySet()) {

                // Check if the stale session is supporting the init data
                if (offlineSessionId != null && otherSession.getValue().session.sessionId ==
                        offlineSessionId && otherSession.getValue().session.supportsInitData(drmInitData)) {
                    return otherSession.getValue();
                }

                // Check if the init data is supported by the other session
                if (otherSession.getKey().contains(drmInitData)) {
                    session = otherSession.getValue();
                    break;
                }
            }
        }
        return session;
    }

    /**
     * Request handler
     */
    @SuppressLint("HandlerLeak")
    private class RequestHandler extends Handler {
        /**
         * Runs on the request thread and performs the blocking license calls there, off the
         * playback looper.
         */
        public RequestHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mediaDrmCallback == null) {
                return;
            }
            final KeyRequest keyRequest = (KeyRequest) msg.obj;

            final SchemeData schemeData = keyRequest.keySession.schemeData;
            // Before any network call, a live session whose key ids already cover this scheme data
            // makes the request unnecessary. Message 2 then tells the playback looper to mark this
            // session ready and close it if it is stale.
            for (final ManagedDrmSession managedDrmSession : sessions.values()) {
                if (managedDrmSession.session.state != 0 &&
                        managedDrmSession.session.state != 1 &&
                        managedDrmSession.session.supportsSchemeData(schemeData)) {
                    responseHandler.obtainMessage(2, keyRequest.keySession).sendToTarget();
                    return;
                }
            }
            Object response;
            try {
                // Only message 1 is a known request type. Any other code becomes an exception
                // response that handleSessionError turns into the shared error.
                if (msg.what == 1) {
                    // Key request
                    response = mediaDrmCallback.executeKeyRequest(uuid, keyRequest.request);
                } else {
                    throw new RuntimeException();
                }
            } catch (Exception e) {
                response = e;
            }
            // Nothing is posted once the playback looper's thread has ended. The key ids reported
            // by the callback are written here on the request thread, which is why that field is
            // volatile.
            if (sessionLooper.getThread().isAlive()) {
                keyRequest.response = response;
                if (mediaDrmCallback instanceof DrmSessionProvider) {
                    keyRequest.keySession.supportedKeyIds = ((DrmSessionProvider) mediaDrmCallback).getSupportedUuids();
                }
                responseHandler.obtainMessage(msg.what, keyRequest).sendToTarget();
            }
        }
    }

    /**
     * Response handler
     */
    @SuppressLint("HandlerLeak")
    private class ResponseHandler extends Handler {
        public ResponseHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Runs on the playback looper. Code 0 carries a provisioning result, code 1 a key
            // response, and code 2 a session whose keys another session already covers.
            switch (msg.what) {
                case 0:
                    handleProvisionResponse(msg.obj);
                    break;
                case 1:
                    handleKeyResponse((KeyRequest) msg.obj);
                    break;
                case 2:
                    final KeySession staleSession = (KeySession) msg.obj;
                    // The session is marked ready without keys of its own. Its MediaDrm session is
                    // closed only when it was opened as an extra stale session, so a primary
                    // session stays open.
                    staleSession.state = 4;
                    if (mediaDrm != null && staleSession.sessionId != null && staleSession.stale) {
                        Logger.debug(TAG, "Closing stale DRM session");
                        mediaDrm.closeSession(staleSession.sessionId);
                    }
            }
        }
    }

    /**
     * Diverse drm events
     */
    @SuppressLint("HandlerLeak")
    private class KeyEventHandler extends Handler {
        public KeyEventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Events that arrive while no session is acquired, including during a pending release,
            // are ignored.
            if (openCount == 0) {
                return;
            }
            switch (msg.what) {
                case MediaDrm.EVENT_PROVISION_REQUIRED:
                    // A new provisioning is required. Perform new provisioning request
                    requestProvisioning();
                    break;
                case MediaDrm.EVENT_KEY_REQUIRED:
                    // Keys are required. Request keys for the existing sessions
                    requestKeysForExistingSessions();
                    break;
                case MediaDrm.EVENT_KEY_EXPIRED:
                    // Key has expired. Set error
                    setError(new KeysExpiredException());
            }
        }
    }

    private class MediaDrmEventListener implements com.google.android.exoplayer2.drm.ExoMediaDrm.OnEventListener<com.google.android.exoplayer2.drm.FrameworkMediaCrypto> {

        @Override
        public void onEvent(com.google.android.exoplayer2.drm.ExoMediaDrm md, final byte[] sessionId,
                      final int event, int extra, final byte[] data) {
            // Runs on whatever thread MediaDrm delivers events on. Key expiry is recorded directly
            // through the locked setError, and other events are forwarded to the playback looper
            // when one is alive. The session id is not checked, so an event applies to all
            // sessions.
            if (event == MediaDrm.EVENT_KEY_EXPIRED) {
                // Handle expired keys
                setError(new KeysExpiredException());
            } else if (sessionLooper != null &&
                    sessionHandler != null && sessionLooper.getThread().isAlive()) {
                sessionHandler.sendEmptyMessage(event);
            } else {
                // Before the first acquisition there is no handler, so a provisioning event is
                // logged at info level and any other event as a warning.
                if (event == MediaDrm.EVENT_PROVISION_REQUIRED) {
                    // If we did not open a session open count is still set to 0 and handler is null
                    Logger.info(TAG, "Ignoring EVENT_PROVISION_REQUIRED event in MediaDrmEventListener");
                } else {
                    Logger.warn(TAG, "Unexpected event in MediaDrmEventListener: " + event);
                }
            }
        }
    }

    /**
     * Per-session state behind each ManagedDrmSession. state and supportedKeyIds are volatile
     * because the request thread reads and writes them while the playback thread also uses them.
     */
    class KeySession {
        DrmInitData.SchemeData schemeData;
        byte[] sessionId;
        volatile int state;
        volatile List<UUID> supportedKeyIds;

        /**
         * Cleared with compareAndSet when a real acquisition takes over the session, and consumed
         * with getAndSet in handleKeyResponse, so only one of them can see it as true.
         */
        final AtomicBoolean prefetch;
        boolean stale;

        KeySession(DrmInitData.SchemeData schemeData, boolean prefetch) {
            this.schemeData = schemeData;
            // Every session starts in state 2, the same value getMinSessionState reports for an
            // empty map.
            this.state = 2;
            this.prefetch = new AtomicBoolean(prefetch);
        }

        /**
         * Check if this session supports the provided key-id
         *
         * @param keyId the key id to check
         * @return true if the key-id is supported, otherwise false
         */
        public boolean supportsKeyId(final UUID keyId) {
            // Gives false until a key response has filled the supported key ids, and again after
            // renewal clears them.
            if (keyId == null || supportedKeyIds == null) {
                return false;
            }
            for (final UUID supportedKeyId : supportedKeyIds) {
                if (keyId.equals(supportedKeyId)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Check if this session supports the specified init-data
         *
         * @param drmInitData init data
         * @return true if its supported
         */
        public boolean supportsInitData(final DrmInitData drmInitData) {
            // Only the entry for this manager's uuid is checked. Init data that could only be
            // converted from the other system therefore never matches here.
            return supportsSchemeData(drmInitData.get(uuid));
        }

        public boolean supportsSchemeData(final SchemeData data) {
            // A session that has no key ids yet, or a uuid with no extraction rule, matches
            // nothing. For other uuids the key id stays null, which supportsKeyId answers with
            // false.
            if (data == null) {
                return false;
            }
            if (supportedKeyIds != null) {
                UUID kid = null;

                // Extract the key id from the data of the current drm system
                if (uuid.equals(PlayerDefaults.drmSystemIdA)) {
                    byte[] wvData = DrmHelper.extractPsshData(PlayerDefaults.drmSystemIdA, data.data);
                    if (wvData != null) {
                        kid = DrmHelper.getWidevineKeyId(wvData);
                    }
                } else if (DrmSessionManager.this.uuid.equals(PlayerDefaults.drmSystemIdB)) {
                    byte[] prData = DrmHelper.extractPsshData(PlayerDefaults.drmSystemIdB, data.data);

                    if (prData != null) {
                        kid = DrmHelper.extractPlayReadyKid(prData);
                    }
                }

                // Get supported KeyIds and compare
                return supportsKeyId(kid);
            }
            return false;
        }
    }

    /**
     * The object handed to the player. Its state is the aggregate across all key sessions, and its
     * error and crypto are the manager's shared ones, so all managed sessions report the same
     * values.
     */
    final class ManagedDrmSession implements com.google.android.exoplayer2.drm.DrmSession {
        final KeySession session;

        ManagedDrmSession(KeySession keySession) {
            session = keySession;
        }

        @Override
        public int getState() {
            return getMinSessionState();
        }

        /**
         * The byte-array overload gives state 4 when some ready session supports the key id
         * derived from the data, and the aggregate minimum otherwise.
         */
        @Override
        public int getState(byte[] data) {
            return getSessionStateForPsshData(data);
        }

        @Override
        public com.google.android.exoplayer2.drm.DrmSession.DrmSessionException getError() {
            return DrmSessionManager.this.getError();
        }

        public com.google.android.exoplayer2.drm.FrameworkMediaCrypto getMediaCrypto() {
            return DrmSessionManager.this.getMediaCrypto();
        }
    }

    /**
     * Returned when no usable scheme data exists. It always reports state 1, carries its own error
     * rather than the shared one, and provides no crypto.
     */
    final class ErrorDrmSession implements com.google.android.exoplayer2.drm.DrmSession {
        final com.google.android.exoplayer2.drm.DrmSession.DrmSessionException error;

        ErrorDrmSession(Exception e) {
            this.error = new com.google.android.exoplayer2.drm.DrmSession.DrmSessionException(e);
        }

        @Override
        public int getState() {
            return 1;
        }

        @Override
        public int getState(byte[] data) {
            return getState();
        }

        @Override
        public com.google.android.exoplayer2.drm.DrmSession.DrmSessionException getError() {
            return error;
        }

        public com.google.android.exoplayer2.drm.FrameworkMediaCrypto getMediaCrypto() {
            return null;
        }
    }

    /**
     * Carrier passed from the playback thread to the request thread and back again. The request
     * thread sets response to either the license bytes or the exception that was thrown.
     */
    private static class KeyRequest {
        final com.google.android.exoplayer2.drm.ExoMediaDrm.KeyRequest request;
        final KeySession keySession;
        final HashMap<String, String> requestProperties;
        final int licenseType;
        Object response;

        private KeyRequest(com.google.android.exoplayer2.drm.ExoMediaDrm.KeyRequest
                                   keyReq, KeySession keySession, HashMap<String, String> requestProperties, int type) {
            request = keyReq;
            this.keySession = keySession;
            this.requestProperties = requestProperties;
            licenseType = type;
        }

        /**
         * getKeyRequest runs on the calling thread, so a NotProvisionedException surfaces to
         * requestLicense before anything is posted to the request thread.
         */
        static KeyRequest create(final MediaDrmWrapper mediaDrm, final KeySession keySession,
                                 final int licenseType, final HashMap<String, String> requestProperties) throws NotProvisionedException {
            final List<SchemeData> schemeDatas = new ArrayList<SchemeData>();
            schemeDatas.add(keySession.schemeData);
            final com.google.android.exoplayer2.drm.ExoMediaDrm.KeyRequest keyRequest = mediaDrm.getKeyRequest(keySession.sessionId,
                    schemeDatas, licenseType, requestProperties);
            return new KeyRequest(keyRequest, keySession, requestProperties, licenseType);
        }
    }
}
