// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-core:2.9.4): decoder.CryptoInfo, the encryption of
// a sample, as the framework's MediaCodec.CryptoInfo.
package com.google.android.exoplayer2.decoder;

import android.media.MediaCodec;

public final class CryptoInfo {

    private final MediaCodec.CryptoInfo frameworkCryptoInfo = new MediaCodec.CryptoInfo();

    public MediaCodec.CryptoInfo getFrameworkCryptoInfoV16() {
        return frameworkCryptoInfo;
    }
}
