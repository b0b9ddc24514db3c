/*
 * Keeps one process-wide audio capabilities receiver and the capabilities it last reported. The
 * first getInstance call builds the holder and registers the receiver on the application context.
 * Each later change callback overwrites the stored value, so getAudioCapabilities returns the most
 * recent report.
 */
package com.branovex.android.player;

import android.content.Context;

import com.branovex.android.PlayerSDK;

/**
 * This class holds the audio capabilities reported by the audio capabilities receiver.
 */
public class AudioCapabilitiesHolder implements com.google.android.exoplayer2.audio.AudioCapabilitiesReceiver.Listener {
    private static AudioCapabilitiesHolder instance;
    private com.google.android.exoplayer2.audio.AudioCapabilitiesReceiver audioCapabilitiesReceiver;
    private com.google.android.exoplayer2.audio.AudioCapabilities audioCapabilities;

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static AudioCapabilitiesHolder getInstance(Context context) {
        if (instance == null) {
            instance = new AudioCapabilitiesHolder(context);
        }
        return instance;
    }

    private AudioCapabilitiesHolder(Context context) {
        // A null context falls back to the SDK-wide context before the application context is
        // taken from it.
        if (context == null) {
            context = PlayerSDK.getContext();
        }

        audioCapabilitiesReceiver = new com.google.android.exoplayer2.audio.AudioCapabilitiesReceiver(context.getApplicationContext(), this);
        // register() both starts listening and returns the current capabilities, so the field is
        // filled before any change callback arrives.
        audioCapabilities = audioCapabilitiesReceiver.register();
    }

    public com.google.android.exoplayer2.audio.AudioCapabilities getAudioCapabilities() {
        return audioCapabilities;
    }

    @Override
    public void onAudioCapabilitiesChanged(com.google.android.exoplayer2.audio.AudioCapabilities capabilities) {
        audioCapabilities = capabilities;
    }
}
