package com.zenletor.core.ui.screens;

import com.zenletor.core.ui.ActivityPresenter;

/**
 * Playback presenter; noOp is the one shared PlaybackNoOp instance.
 */
public interface PlaybackPresenter extends ActivityPresenter<PlaybackView> {
  PlaybackNoOp noOp = PlaybackNoOp.INSTANCE;

  void onPlaybackReady();


  // Single shared instance exposed through the interface field above.
  public static final class PlaybackNoOp {
    static final PlaybackNoOp INSTANCE = new PlaybackNoOp();

    private PlaybackNoOp() {}
  }
}
