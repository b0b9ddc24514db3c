/*
 * View contract for the playback screen: it shows, hides or checks the offline view, sets up its
 * activity component, and shows progress against a media size.
 */
package com.zenletor.core.ui.screens;

import com.zenletor.core.ui.BaseView;

public interface PlaybackView extends BaseView {
  void shouldShowOfflineView();

  void showOfflineView();

  void hideOfflineView();

  void initActivityComponent();

  void showProgress(int mediaSize);
}
