// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-core:2.9.4): drm.FrameworkMediaDrm, the device's
// DRM module. A plain stand-in with no android.media.MediaDrm behind it: it knows the Widevine,
// PlayReady and ClearKey schemes, opens sessions, builds each key request from the init data it is
// given (the scheme data bytes; no server URL), keeps the key responses it is handed (an offline
// response gets a key set id for restoreKeys and release) and reports no key status. Its security
// level property reads "L3" unless set.
package com.google.android.exoplayer2.drm;

import android.annotation.TargetApi;
import android.media.MediaCrypto;
import android.media.MediaCryptoException;
import android.media.MediaDrmException;

import com.google.android.exoplayer2.C;

import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@TargetApi(18)
public final class FrameworkMediaDrm implements ExoMediaDrm<FrameworkMediaCrypto> {

    private static final SecureRandom RANDOM = new SecureRandom();

    private final UUID uuid;
    private final Map<String, String> properties = new HashMap<>();
    /** Open sessions: the key type last requested in each, and the key response it was handed. */
    private final Map<ByteBuffer, Integer> sessionKeyTypes = new HashMap<>();
    private final Map<ByteBuffer, byte[]> sessionKeys = new HashMap<>();
    /** Offline key responses by key set id, per scheme: the device keeps them across instances. */
    private static final Map<UUID, Map<ByteBuffer, byte[]>> OFFLINE_KEYS = new HashMap<>();
    private final Map<ByteBuffer, byte[]> offlineKeys;

    public static FrameworkMediaDrm newInstance(UUID uuid) throws UnsupportedDrmException {
        if (C.COMMON_PSSH_UUID.equals(uuid)) {
            uuid = C.CLEARKEY_UUID;
        }
        if (!C.WIDEVINE_UUID.equals(uuid) && !C.PLAYREADY_UUID.equals(uuid) && !C.CLEARKEY_UUID.equals(uuid)) {
            throw new UnsupportedDrmException(UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME);
        }
        return new FrameworkMediaDrm(uuid);
    }

    private FrameworkMediaDrm(UUID uuid) {
        this.uuid = uuid;
        synchronized (OFFLINE_KEYS) {
            Map<ByteBuffer, byte[]> keys = OFFLINE_KEYS.get(uuid);
            if (keys == null) {
                keys = Collections.synchronizedMap(new HashMap<ByteBuffer, byte[]>());
                OFFLINE_KEYS.put(uuid, keys);
            }
            offlineKeys = keys;
        }
        properties.put("securityLevel", "L3");
    }

    @Override
    public void setOnEventListener(OnEventListener<? super FrameworkMediaCrypto> listener) {
        // This module raises no events: it needs no provisioning and keys do not expire.
    }

    @Override
    public synchronized byte[] openSession() throws MediaDrmException {
        byte[] sessionId = new byte[8];
        RANDOM.nextBytes(sessionId);
        sessionKeyTypes.put(ByteBuffer.wrap(sessionId), KEY_TYPE_STREAMING);
        return sessionId;
    }

    @Override
    public synchronized void closeSession(byte[] sessionId) {
        sessionKeyTypes.remove(ByteBuffer.wrap(sessionId));
        sessionKeys.remove(ByteBuffer.wrap(sessionId));
    }

    @Override
    public synchronized KeyRequest getKeyRequest(byte[] scope, List<DrmInitData.SchemeData> schemeDatas,
            int keyType, HashMap<String, String> optionalParameters) {
        byte[] data = scope;
        if (keyType != KEY_TYPE_RELEASE) {
            sessionKeyTypes.put(ByteBuffer.wrap(scope), keyType);
            data = null;
            if (schemeDatas != null) {
                for (DrmInitData.SchemeData schemeData : schemeDatas) {
                    if (schemeData.matches(uuid) && schemeData.data != null) {
                        data = schemeData.data;
                        break;
                    }
                }
            }
            if (data == null) {
                throw new IllegalArgumentException("No init data for " + uuid);
            }
        }
        return new DefaultKeyRequest(data, "");
    }

    @Override
    public synchronized byte[] provideKeyResponse(byte[] scope, byte[] response) {
        ByteBuffer key = ByteBuffer.wrap(scope);
        if (offlineKeys.remove(key) != null) {
            // The response to a release request: the offline keys are gone.
            return null;
        }
        Integer keyType = sessionKeyTypes.get(key);
        if (keyType == null) {
            throw new IllegalStateException("Unknown session");
        }
        sessionKeys.put(key, response);
        if (keyType == KEY_TYPE_OFFLINE) {
            byte[] keySetId = new byte[16];
            RANDOM.nextBytes(keySetId);
            offlineKeys.put(ByteBuffer.wrap(keySetId), response);
            return keySetId;
        }
        return null;
    }

    @Override
    public ProvisionRequest getProvisionRequest() {
        return new DefaultProvisionRequest(new byte[0], "");
    }

    @Override
    public void provideProvisionResponse(byte[] response) {
        // This module needs no provisioning.
    }

    @Override
    public Map<String, String> queryKeyStatus(byte[] sessionId) {
        return Collections.emptyMap();
    }

    @Override
    public synchronized void release() {
        sessionKeyTypes.clear();
        sessionKeys.clear();
    }

    @Override
    public synchronized void restoreKeys(byte[] sessionId, byte[] keySetId) {
        byte[] response = offlineKeys.get(ByteBuffer.wrap(keySetId));
        if (response == null) {
            throw new IllegalArgumentException("Unknown key set id");
        }
        sessionKeys.put(ByteBuffer.wrap(sessionId), response);
    }

    @Override
    public synchronized String getPropertyString(String propertyName) {
        String value = properties.get(propertyName);
        if (value == null) {
            throw new IllegalArgumentException("Unknown property: " + propertyName);
        }
        return value;
    }

    @Override
    public synchronized void setPropertyString(String propertyName, String value) {
        properties.put(propertyName, value);
    }

    @Override
    public FrameworkMediaCrypto createMediaCrypto(byte[] sessionId) throws MediaCryptoException {
        return new FrameworkMediaCrypto(new MediaCrypto(uuid, sessionId), false);
    }
}
