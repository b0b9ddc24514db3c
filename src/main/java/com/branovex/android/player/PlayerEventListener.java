package com.branovex.android.player;

import com.branovex.android.player.exceptions.BranovexPlayerException;

/**
 * An interface to receive player events.
 */
public interface PlayerEventListener {

    /**
     * Is called whenever the size of the video changes.
     *
     * @param width              the width of the video in pixels
     * @param height             the height of the video in pixels
     * @param pixelWidthHeightRatio the new pixel ratio
     */
    void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio);

    /**
     * Is called when the player is ready to play.
     */
    void onReady();

    /**
     * Is called when the playback has reached the end.
     */
    void onCompleted();

    /**
     * Is called whenever the playback is buffering because of a seek operation.
     * @param positionUs the position to where it is seeking
     */
    void onSeek(long positionUs);

    /**
     * Is called whenever the player changes position.
     * @param positionUs the position in microseconds
     */
    void onPositionChanged(long positionUs);

    /**
     * Is called every time the load-position triggers an update.
     * @param loadPositionUs the load position in microseconds.
     */
    void onLoadProgress(long loadPositionUs);

    /**
     * Reports progress.
     *
     * @param length the length
     * @param buffered the buffered amount
     */
    void onProgress(long length, long buffered);

    /**
     * Is called when the state of the player changes.
     *
     * @param state the state we are changing to
     */
    void onStateChanged(PlayerController.PlaybackState state);

    /**
     * Is called when something in the player goes wrong.
     * @param e the exception
     */
    void onError(BranovexPlayerException e);

    /**
     * Is called to describe the current display resolution.
     *
     * @param info the display info
     * @param fixedDisplaySize {@code true} if the display size is fixed
     */
    void onDisplayInfoChanged(final DisplayInfo info, final boolean fixedDisplaySize);
}
