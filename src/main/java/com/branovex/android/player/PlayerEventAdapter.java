/*
 * Gives empty bodies to the listed PlayerEventListener callbacks, so subclasses override only the
 * events they need; the class is abstract and cannot be instantiated directly.
 */
package com.branovex.android.player;

import com.branovex.android.player.exceptions.BranovexPlayerException;

public abstract class PlayerEventAdapter implements PlayerEventListener {
    @Override
    public void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio) {

    }

    @Override
    public void onReady() {

    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onSeek(long positionUs) {

    }

    @Override
    public void onPositionChanged(long positionUs) {

    }

    @Override
    public void onLoadProgress(long loadPositionUs) {

    }

    @Override
    public void onProgress(long length, long buffered) {

    }

    @Override
    public void onStateChanged(PlayerController.PlaybackState state) {

    }

    /**
     * Without an override, an error reaching a subclass is silently dropped.
     */
    @Override
    public void onError(BranovexPlayerException error) {

    }

    @Override
    public void onDisplayInfoChanged(DisplayInfo displayInfo, boolean fixedDisplaySize) {

    }
}
