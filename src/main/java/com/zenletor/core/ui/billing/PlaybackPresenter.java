/*
 * Presenter contract for a PlaybackView that receives the screen lifecycle callbacks and playback
 * error messages.
 */
package com.zenletor.core.ui.billing;

import com.zenletor.core.ui.ActivityPresenter;

public interface PlaybackPresenter extends ActivityPresenter<PlaybackView> {
  void onPause();
  void onDestroy();
  void onResume();
  void onStop();
  void onError(String message);
  void onStart();
}
