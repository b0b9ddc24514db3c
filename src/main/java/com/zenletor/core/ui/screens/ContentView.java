/*
 * View contract for the content screen: it shows a header holding the download progress, whose
 * cards report confirm and cancel, plus a title, download info with a visibility flag, and related
 * Content whose cards report clicks. It also saves and restores its state through Bundles and
 * shows or hides the offline view.
 */
package com.zenletor.core.ui.screens;

import android.os.Bundle;

import com.zenletor.core.ui.BaseView;
import com.zenletor.core.ui.cards.CardHandlerProvider;
import com.zenletor.core.ui.cards.DownloadProgress;
import com.zenletor.core.ui.cards.OnConfirmCancelListener;
import com.zenletor.core.ui.cards.OnContentClickListener;
import com.zenletor.db.Content;

import java.util.List;

public interface ContentView extends BaseView {
  void showHeader(DownloadProgress downloadProgress,
      CardHandlerProvider<OnConfirmCancelListener> fac);

  void setOfflineVisible(boolean showOfflineView);
  void showTitle(String title);
  void showDownloadInfo(String title, String description, boolean downloadVisible);
  void showRelatedContent(List<Content> related,
      CardHandlerProvider<OnContentClickListener> provider);

  void restoreContent(Bundle savedInstanceState);

  void saveContent(Bundle outState);

  void hideOfflineView();
}
