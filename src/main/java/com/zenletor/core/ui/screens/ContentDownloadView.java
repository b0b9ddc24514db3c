/*
 * View contract for the content download screen: it shows the movie with its cards, the downloaded
 * file with its path, and progress both as steps and as bytes. It also reacts to a download
 * starting, failing and finishing, selects a quality by index, shows or hides the offline view,
 * and restores saved state.
 */
package com.zenletor.core.ui.screens;

import android.os.Bundle;

import com.zenletor.core.model.MovieData;
import com.zenletor.core.ui.BaseView;
import com.zenletor.core.ui.cards.CardHandlerProvider;
import com.zenletor.core.ui.cards.OnIdSelectedListener;
import com.zenletor.entity.download.ContentDownload;

public interface ContentDownloadView extends BaseView {
  void setOfflineVisible(boolean showOfflineView);
  void showMovie(MovieData movieData, boolean autoPlay,
      CardHandlerProvider<OnIdSelectedListener> provider);

  void showDownloadedFile(ContentDownload contentDownload, String path);

  void hideOfflineView();

  void updateProgress(long progress, int maxProgress);

  void updateBytes(long download, int maxProgress);

  void onDownloadStarted();

  void restoreDownloadState(Bundle savedInstanceState);

  void shouldShowOfflineView();

  void showOfflineView();

  void onDownloadFailed();

  void onDownloadCompleted();

  void selectQuality(int index);

  void initActivityComponent();
}
