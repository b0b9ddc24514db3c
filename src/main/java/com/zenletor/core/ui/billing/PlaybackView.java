/*
 * View contract for a player. It is set up from a Bundle and saves and restores its state through
 * one. It plays content, a stream or a track, pauses, resumes, releases and shows errors.
 */
package com.zenletor.core.ui.billing;

import android.os.Bundle;

import com.zenletor.core.ui.BaseView;

public interface PlaybackView extends BaseView {
  void hideProgress();
  void initialize(Bundle bundle);
  void pause();
  void playContent(Bundle bundle, long contentId, String title);
  void release();
  void restoreState(Bundle bundle);
  void resume();
  void saveState(Bundle bundle);
  void showError(String message);
  void showStream(int type, String title, String url);
  void showTrack(String title, String subtitle, String url, int position);
}
