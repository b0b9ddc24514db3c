// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-core:2.9.4): audio.MediaCodecAudioRenderer, a plain
// stand-in (see MediaCodecRenderer): format support from the device's audio decoders and the audio
// sink's passthrough encodings; volume and attributes go to its sink.
package com.google.android.exoplayer2.audio;

import android.content.Context;
import android.os.Handler;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.util.MimeTypes;

public class MediaCodecAudioRenderer extends MediaCodecRenderer {

    private final AudioSink audioSink;

    public MediaCodecAudioRenderer(Context context, MediaCodecSelector mediaCodecSelector,
            DrmSessionManager<FrameworkMediaCrypto> drmSessionManager, boolean playClearSamplesWithoutKeys,
            Handler eventHandler, AudioRendererEventListener eventListener, AudioCapabilities audioCapabilities,
            AudioProcessor... audioProcessors) {
        super(C.TRACK_TYPE_AUDIO, mediaCodecSelector, drmSessionManager, playClearSamplesWithoutKeys, 44100);
        this.audioSink = new DefaultAudioSink(audioCapabilities, audioProcessors);
    }

    @Override
    protected int supportsFormat(MediaCodecSelector mediaCodecSelector,
            DrmSessionManager<FrameworkMediaCrypto> drmSessionManager, Format format)
            throws MediaCodecUtil.DecoderQueryException {
        if (!MimeTypes.isAudio(format.sampleMimeType)) {
            return FORMAT_UNSUPPORTED_TYPE;
        }
        int encoding = MimeTypes.getEncoding(format.sampleMimeType);
        if (encoding != C.ENCODING_INVALID && audioSink.supportsOutput(format.channelCount, encoding)
                && mediaCodecSelector.getPassthroughDecoderInfo() != null) {
            return ADAPTIVE_NOT_SEAMLESS | FORMAT_HANDLED;
        }
        return supportsFormatWithDecoders(mediaCodecSelector, drmSessionManager, format);
    }

    @Override
    public void handleMessage(int messageType, Object message) throws ExoPlaybackException {
        if (messageType == C.MSG_SET_VOLUME) {
            audioSink.setVolume((Float) message);
        } else if (messageType == C.MSG_SET_AUDIO_ATTRIBUTES) {
            audioSink.setAudioAttributes((AudioAttributes) message);
        }
    }
}
