/*
 * Provides one shared DRM session whose license is loaded by the native loadLicense call, either
 * in the background when acquireSession starts a LicenseTask or on the caller's thread in
 * onInitData. acquireSession and releaseSession keep a reference count, and a count that drops to
 * zero only marks a pending release. onRelease cancels any running task and returns the state to
 * closed, so the next acquire loads again. The constructor creates the native instance and
 * finalize disposes of it. After a synchronous load that yields keys, a key set ID built from the
 * asset and variant IDs is saved in the SDK key store under the offline ID.
 */
package com.branovex.sdk.oma;

import android.os.AsyncTask;
import android.os.Looper;

import com.branovex.android.PlayerSDK;
import com.branovex.android.drm.DrmKeyStore;
import com.branovex.android.drm.DrmException;
import com.branovex.android.drm.DrmSessionHandler;
import com.branovex.android.drm.DrmTodayConfiguration;
import com.branovex.android.player.PlayerController;
import com.branovex.android.player.DrmKeyStorage;
import com.branovex.util.Logger;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.drm.ExoMediaCrypto;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;

import java.io.IOException;

/**
 * Acts as both session manager and session: every acquireSession(Looper, DrmInitData) call returns this same
 * object, so licenseState, openCount, pendingRelease and licenseTask are shared by all callers and
 * guarded by lock.
 */
final class OmaDrmSessionManager implements DrmSessionHandler<FrameworkMediaCrypto>, DrmSession {

    /**
     * License states returned by getState(); acquireLicense turns each outcome into
     * STATE_OPENED_WITH_KEYS, STATE_ERROR or STATE_CLOSED.
     */
    private static final int STATE_CLOSED = 0;
    private static final int STATE_ERROR = 1;
    private static final int STATE_OPENING = 2;
    private static final int STATE_OPENED = 3;
    private static final int STATE_OPENED_WITH_KEYS = 4;

    /**
     * Source of every loadLicense argument and of the asset, variant and offline IDs used when a
     * key is stored.
     */
    private final DrmTodayConfiguration config;

    /**
     * Receives this manager's registration and the keys-loaded notification; the constructor skips
     * registration when it is null.
     */
    private final PlayerController playerController;

    /**
     * Runs acquireLicense on a background thread and passes the resulting state to applyResult on
     * the main thread; onInitData also calls acquireLicense directly, without execute.
     */
    private class LicenseTask extends AsyncTask<Object, Void, Integer> {

        @Override
        protected Integer doInBackground(Object[] parms) {
            return acquireLicense(parms);
        }

        @Override
        protected void onPostExecute(Integer result) {
            applyResult(result);
        }

        /**
         * Never throws. Each failure becomes STATE_ERROR, with the cause kept in lastError for
         * getError(). An interrupt becomes STATE_CLOSED and leaves lastError as it was.
         */
        protected Integer acquireLicense(Object... parms) {
            try {
                Logger.debug("OmaDrmSessionManager", "Getting OMA license");
                return requestLicense();
            } catch (InterruptedException e) {
                return STATE_CLOSED;
            } catch (DrmException e) {
                lastError = e;
                return STATE_ERROR;
            } catch (IOException e) {
                // An IOException that wraps a DrmException keeps the inner one, so getError()
                // reports the DRM cause; any other IOException becomes a new DrmException with
                // code 4.
                if (e.getCause() != null && e.getCause() instanceof DrmException) {
                    lastError = (DrmException) e.getCause();
                } else {
                    lastError = new DrmException("Unable to acquire license", 4, e);
                }
                return STATE_ERROR;
            } catch (NullPointerException e) {
                // special handling of DRMtoday exceptions
                if (e.getMessage().equals("KeyNotFoundException")) {
                    lastError = new DrmException("License Key not found", 3);
                } else if (e.getMessage().startsWith("InvalidResponse")) {
                    // Prefix match, so any text after InvalidResponse is passed on to
                    // parseLicenseError to pull out the server's message.
                    lastError = parseLicenseError(e.getMessage());
                } else if (e.getMessage().equals("CertificateChainException")) {
                    lastError = new DrmException("Invalid Certificate Chain", 5);
                } else if (e.getMessage().equals("DeviceTimeError")) {
                    lastError = new DrmException("Device Time Error", 0);
                } else if (e.getMessage().equals("DeviceActivationError")) {
                    lastError = new DrmException("Device Activation Time Error", 0);
                } else {
                    lastError = new DrmException("An error occurred during license acquisition", 0, e);
                }
                return STATE_ERROR;
            } catch (Exception e) {
                // Any other exception, including runtime ones, still ends in STATE_ERROR, so the
                // task itself never fails.
                lastError = new DrmException("An error occurred during license acquisition", 0, e);
                return STATE_ERROR;

            }
        }

        private Integer requestLicense() throws IOException, DrmException, InterruptedException {
            // Copies extraTokens into an array for the native call; null tokens give an empty
            // array rather than null, e.g. two tokens give length 2 and none give length 0.
            String[] customData = new String[config.extraTokens == null ? 0 : config.extraTokens.size()];
            if (config.extraTokens != null) {
                customData = config.extraTokens.toArray(customData);
            }

            // Blocks until the native load finishes and signals failure only by throwing; a
            // non-null offline ID asks for an offline license. Returning normally is taken to mean
            // the keys are present.
            loadLicense(config.url,
                    config.merchant,
                    config.userId,
                    config.sessionId,
                    config.assetId,
                    config.variantId,
                    config.getLicenseUrl(),
                    config.authToken,
                    config.offlineId != null,
                    customData);
            return STATE_OPENED_WITH_KEYS;
        }

        protected void applyResult(Integer result) {
            // Runs on the main thread after the background work. It takes lock so the state and
            // the task are updated together with onRelease and getState().
            synchronized (lock) {

                // The state is exactly what the background work returned, so an error or an
                // interrupt also lands here as STATE_ERROR or STATE_CLOSED.
                licenseState = result;
                Logger.debug("OmaDrmSessionManager", "Updating OMA license state to " + stateToString(licenseState));

                // Clearing the task stops a later cancelLicenseAcquisition from cancelling a task
                // that has already finished.
                licenseTask = null;

                // Only a successful load notifies listeners; no offline key is stored on this
                // asynchronous path, unlike onInitData.
                if (licenseState == STATE_OPENED_WITH_KEYS) {
                    playerController.getEventDispatcher().notifyDrmKeysLoaded();
                }
            }
        }

        @Override
        protected void onCancelled() {
            // AsyncTask calls this instead of onPostExecute after cancel(true), so licenseState
            // keeps the STATE_CLOSED that cancelLicenseAcquisition set.
            licenseTask = null;
        }
    }

    private final Object lock = new Object();
    private int licenseState;
    /**
     * Number of acquireSession calls not yet matched by releaseSession; it never goes below zero.
     */
    private int openCount;
    private OmaDrmSessionManager.LicenseTask licenseTask;
    /**
     * Set when the count reaches zero; the license stays loaded, so a following acquireSession
     * reuses it and onRelease does the teardown.
     */
    private boolean pendingRelease;
    /**
     * Written by acquireLicense on whichever thread ran it and read by getError() without taking
     * lock.
     */
    private DrmException lastError;
    // Used by the native code
    private long handle;

    /**
     * The state starts as CLOSED; createInstance must run before any loadLicense call, and
     * disposeInstance runs later from finalize.
     */
    public OmaDrmSessionManager(DrmTodayConfiguration config, PlayerController playerController) {
        this.playerController = playerController;
        this.licenseState = STATE_CLOSED;
        this.config = config;

        this.createInstance();
        if (playerController != null) {
            playerController.registerDrmSessionManager(this);
        }
    }

    @Override
    public boolean canAcquireSession(DrmInitData initData) {
        // Every init data is accepted, since the license request depends only on config.
        return true;
    }

    /**
     * Starts only from CLOSED, so a session already in ERROR or OPENING is not retried here;
     * callers hold lock.
     */
    private void startLicenseAcquisition() {
        if (licenseState == STATE_CLOSED) {
            licenseState = STATE_OPENING;
            Logger.debug("OmaDrmSessionManager", "Updating OMA license state to " + stateToString(licenseState));

            licenseTask = new OmaDrmSessionManager.LicenseTask();
            licenseTask.execute();
        }
    }

    /**
     * Any state other than CLOSED, including ERROR and OPENED_WITH_KEYS, goes back to CLOSED, so
     * the next acquire after a release loads the license again.
     */
    private void cancelLicenseAcquisition() {
        if (licenseState != STATE_CLOSED) {
            licenseState = STATE_CLOSED;
            Logger.debug("OmaDrmSessionManager", "Updating OMA license state to " + stateToString(licenseState));

            if (licenseTask != null) {
                // cancel(true) interrupts the worker thread, and AsyncTask then skips
                // onPostExecute.
                licenseTask.cancel(true);
            }
        }
    }

    public FrameworkMediaCrypto getMediaCrypto() {
        return null;
    }

    @Override
    public void onInitData(DrmInitData myInitData, DrmInitData exoInitData) throws Exception {
        // Acquires synchronously on the caller's thread while holding lock, so getState() and session
        // open and close block until the native load finishes.
        synchronized (lock) {
            licenseState = STATE_OPENING;
            Logger.debug("OmaDrmSessionManager", "Updating OMA license state to " + stateToString(licenseState));

            licenseTask = new OmaDrmSessionManager.LicenseTask();
            // acquireLicense runs on this thread without execute, and whatever it returns,
            // including STATE_ERROR, becomes the state directly; the log line below is written
            // either way.
            licenseState = licenseTask.acquireLicense();
            licenseTask = null;

            Logger.info("OmaDrmSessionManager", "License data loaded");

            if (licenseState == STATE_OPENED_WITH_KEYS) {
                playerController.getEventDispatcher().notifyDrmKeysLoaded();

                // Storing needs a key set ID from the asset or variant ID, a non-empty offline ID
                // and a key store; if storing is refused, that is only logged and the state stays
                // unchanged.
                if (!storeOfflineKey(getKeySetId())) {
                    Logger.error("OmaDrmSessionManager", "Failed to store license");
                }
            }
            return;
        }
    }

    @Override
    public void onSessionEnd() throws Exception {
        // Always throws, so no license can be removed through this manager.
        throw new UnsupportedOperationException("License removal for OMA not currently supported.");
    }

    @Override
    public void onRelease() {
        synchronized (lock) {
            // Does nothing if no session was ever acquired (count 0, no pending release);
            // otherwise it clears the count and the flag and closes the license state.
            if (openCount > 0 || pendingRelease) {
                openCount = 0;
                pendingRelease = false;

                Logger.debug("OmaDrmSessionManager", "Closing all sessions, open count is " + openCount);
                cancelLicenseAcquisition();
            }
        }
    }

    @Override
    public int getState() {
        synchronized (lock) {
            return licenseState;
        }
    }

    @Override
    public int getState(byte[] sessionId) {
        // All sessions share one state, so the ID is ignored.
        return getState();
    }

    @Override
    public DrmSession.DrmSessionException getError() {
        // Wraps lastError whatever the current state, so after a success it holds the last
        // failure, or null if none occurred.
        return new DrmSession.DrmSessionException(lastError);
    }

    @Override
    public DrmSession<FrameworkMediaCrypto> acquireSession(Looper playbackLooper, DrmInitData drmInitData) {
        synchronized (lock) {
            // Only the first acquire on an idle manager starts a load; if a release is pending the
            // existing license is reused, e.g. acquire, release, acquire gives a single load.
            if (openCount == 0 && !pendingRelease) {
                startLicenseAcquisition();
            }

            pendingRelease = false;
            openCount++;
            Logger.debug("OmaDrmSessionManager", "Acquired session, open count is " + openCount);

            // This manager is the session, so the argument to releaseSession is not examined.
            return this;
        }
    }

    @Override
    public void releaseSession(DrmSession<FrameworkMediaCrypto> drmSession) {
        synchronized (lock) {
            // Releases beyond the acquire count are ignored instead of making the count negative.
            if (openCount > 0) {
                openCount--;
            }
            Logger.debug("OmaDrmSessionManager", "Release session, open count is " + openCount);
            // Reaching zero closes nothing; the state remains until onRelease runs.
            if (openCount == 0) {
                pendingRelease = true;
                Logger.debug("OmaDrmSessionManager", "Set session to pending release");
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();

        // Frees the native instance created in the constructor once the object is collected.
        disposeInstance();
    }

    private String getWorkingDirectory() {
        return OmaStorage.getWorkingDirectory();
    }

    private String stateToString(Integer licenseState) {
        switch (licenseState) {
            case STATE_CLOSED:
                return "Closed";
            case STATE_ERROR:
                return "Error";
            case STATE_OPENING:
                return "Opening";
            case STATE_OPENED:
                return "Opened";
            case STATE_OPENED_WITH_KEYS:
                return "Opened with keys";
            default:
                return "Unknown[" + licenseState + "]";
        }
    }

    /**
     * Joins the asset and variant IDs with an underscore, e.g. asset a1 and variant v2 give a1_v2;
     * either one alone gives itself and neither gives null. Bytes use the platform default
     * charset.
     */
    private byte[] getKeySetId() {
        String keySetId = null;
        if (config.assetId != null) {
            keySetId = config.assetId;
        }
        if (config.variantId != null) {
            if (keySetId != null) {
                keySetId = keySetId + "_" + config.variantId;
            } else {
                keySetId = config.variantId;
            }
        }
        if (keySetId != null) {
            return keySetId.getBytes();
        }
        return null;
    }

    protected native void createInstance();

    protected native void disposeInstance();

    private native void loadLicense(String portalId,
                                    String merchant,
                                    String userId,
                                    String sessionId,
                                    String assetId,
                                    String variant,
                                    String licenseServerUrl,
                                    String token,
                                    boolean useOfflineLicense,
                                    String[] keyValues);

    native void clearCache();

    private boolean storeOfflineKey(byte[] keySetId) {
        if (keySetId == null) {
            Logger.error("OmaDrmSessionManager", "Unable to store offline key: no keySetID");
            return false;
        }

        if (config.offlineId == null || config.offlineId.isEmpty()) {
            Logger.error("OmaDrmSessionManager", "Unable to store offline key: no offline ID provided!");
            return false;
        }

        if (getOfflineStorage() == null) {
            Logger.error("OmaDrmSessionManager", "Unable to store offline key: no offline storage supported!");
            return false;
        }

        Logger.debug("OmaDrmSessionManager", "Storing key set ID for " + config.offlineId);
        getOfflineStorage().putKey(config.offlineId, new DrmKeyStorage(keySetId));
        return true;
    }

    /**
     * @return A DrmKeyStore Object if supported, null otherwise.
     */
    private DrmKeyStore getOfflineStorage() {
        // SDK-wide key store; null means offline storage is not available.
        return PlayerSDK.drmSystem;
    }

    /**
     * A null message or the bare prefix gives code 1; any other message gives code 2, with any
     * server text that was found as its detail.
     */
    private static DrmException parseLicenseError(String message) {
        if (message == null || message.equals("InvalidResponse: ")) {
            return new DrmException("Invalid request send to DRMtoday", 1);
        }

        // Extract the DRM license error details
        String errorMessage = null;

        int start = message.indexOf("Error message ('");
        if (start >= 0) {
            // The detail runs from just after the opening marker to the last closing marker, with
            // the authorization-failed prefix removed, e.g. Error message ('bad token') yields bad
            // token; without both markers it stays null.
            int end = message.lastIndexOf("')");
            if (end >= 0) {
                errorMessage = message.substring(start + "Error message ('".length(), end).replace("Test authorization failed: ", "");
            }
        }
        return new DrmException("The license request could not be authorized", 2, errorMessage);
    }
}
