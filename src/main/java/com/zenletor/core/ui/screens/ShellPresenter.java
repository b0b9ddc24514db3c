package com.zenletor.core.ui.screens;

import android.content.pm.ShortcutInfo;
import android.os.Bundle;

import com.zenletor.core.ui.ActivityPresenter;

/**
 * The player screen's presenter: its queue of bundles (pending, playing), up-next, volume,
 * playback position and the continue-watching shortcut.
 */
public interface ShellPresenter extends ActivityPresenter<ShellView> {
  float getVolume();

  boolean isNextEpisodeAvailable();

  void showUpNext();

  Bundle getPlayingBundle();

  Bundle getPendingBundle();

  void markPlaybackStarted();

  void reset();

  void startPlayback(Bundle b, long initialPosition);

  void removeShortcut(String id);

  boolean isPlaying();

  void clearSession();

  void restorePlaybackState(Bundle savedInstanceState);

  void updateCurrentPosition(long position, long duration);

  void addShortcut(ShortcutInfo shortcutInfo);

  void seekTo(long position);

  void setVolume(float volume);

  /**
   * The one shared ShellNoOp instance.
   */
  ShellNoOp noOp = ShellNoOp.INSTANCE;

  // Single shared instance exposed through the interface field above.
  public static final class ShellNoOp {
    static final ShellNoOp INSTANCE = new ShellNoOp();

    private ShellNoOp() {}
  }
}
