package com.branovex.android.player;

import com.branovex.android.player.exceptions.BranovexPlayerException;

/**
 * Empty implementations of every listener callback, so subclasses override only the events they
 * need.
 */
public abstract class PlayerEventAdapter implements PlayerEventListener {
    @Override
    public void onSeekCompleted() {

    }

    @Override
    public void onPlaybackPositionChanged(long positionInMs) {

    }

    @Override
    public void onSeekRangeChanged(long positionInMs, long totalInMs) {

    }

    @Override
    public void onStateChanged(PlayerController.PlaybackState state) {

    }

    @Override
    public void onError(BranovexPlayerException error) {

    }

    @Override
    public void onDisplayChanged(DisplayInfo displayInfo, boolean inPictureInpicture) {

    }

    @Override
    public void onBufferedPositionChanged(long bufferedUpToMs) {

    }

    @Override
    public void onSeekTo(long seekToMs) {

    }

    @Override
    public void onFullyBuffered() {

    }

    @Override
    public void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio) {

    }
}
