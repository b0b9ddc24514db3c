// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-core:2.9.4): drm.ExoMediaDrm, the interface of a
// device DRM module (as android.media.MediaDrm).
package com.google.android.exoplayer2.drm;

import android.media.DeniedByServerException;
import android.media.MediaCryptoException;
import android.media.MediaDrmException;
import android.media.NotProvisionedException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface ExoMediaDrm<T extends ExoMediaCrypto> {

    int EVENT_PROVISION_REQUIRED = 1;
    int EVENT_KEY_REQUIRED = 2;
    int EVENT_KEY_EXPIRED = 3;

    int KEY_TYPE_STREAMING = 1;
    int KEY_TYPE_OFFLINE = 2;
    int KEY_TYPE_RELEASE = 3;

    interface OnEventListener<T extends ExoMediaCrypto> {
        void onEvent(ExoMediaDrm<? extends T> mediaDrm, byte[] sessionId, int event, int extra, byte[] data);
    }

    interface KeyRequest {
        byte[] getData();

        String getDefaultUrl();
    }

    final class DefaultKeyRequest implements KeyRequest {
        private final byte[] data;
        private final String defaultUrl;

        public DefaultKeyRequest(byte[] data, String defaultUrl) {
            this.data = data;
            this.defaultUrl = defaultUrl;
        }

        @Override
        public byte[] getData() {
            return data;
        }

        @Override
        public String getDefaultUrl() {
            return defaultUrl;
        }
    }

    interface ProvisionRequest {
        byte[] getData();

        String getDefaultUrl();
    }

    final class DefaultProvisionRequest implements ProvisionRequest {
        private final byte[] data;
        private final String defaultUrl;

        public DefaultProvisionRequest(byte[] data, String defaultUrl) {
            this.data = data;
            this.defaultUrl = defaultUrl;
        }

        @Override
        public byte[] getData() {
            return data;
        }

        @Override
        public String getDefaultUrl() {
            return defaultUrl;
        }
    }

    void setOnEventListener(OnEventListener<? super T> listener);

    byte[] openSession() throws MediaDrmException;

    void closeSession(byte[] sessionId);

    KeyRequest getKeyRequest(byte[] scope, List<DrmInitData.SchemeData> schemeDatas, int keyType,
            HashMap<String, String> optionalParameters) throws NotProvisionedException;

    byte[] provideKeyResponse(byte[] scope, byte[] response) throws NotProvisionedException, DeniedByServerException;

    ProvisionRequest getProvisionRequest();

    void provideProvisionResponse(byte[] response) throws DeniedByServerException;

    Map<String, String> queryKeyStatus(byte[] sessionId);

    void release();

    void restoreKeys(byte[] sessionId, byte[] keySetId);

    String getPropertyString(String propertyName);

    void setPropertyString(String propertyName, String value);

    T createMediaCrypto(byte[] sessionId) throws MediaCryptoException;
}
