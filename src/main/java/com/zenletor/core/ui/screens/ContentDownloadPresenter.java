/*
 * Presenter contract for the content download screen: it takes the resolved download URL and
 * progress updates, and starts, pauses, cancels, deletes, retries or opens a ContentDownload. It
 * also selects a quality option and reports free-movie data and whether a download is running.
 */
package com.zenletor.core.ui.screens;

import com.zenletor.core.ui.ActivityPresenter;
import com.zenletor.entity.FreeMovieData;
import com.zenletor.entity.content.ContentDownloadQuality;
import com.zenletor.entity.download.ContentDownload;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface ContentDownloadPresenter extends ActivityPresenter<ContentDownloadView> {
  void onUrlResolved(String urlWithKey);

  void openDownload(ContentDownload contentDownload);

  void onProgressChanged(long progress, int maxProgress);

  String getDownloadUrl();

  void retryDownload();

  void selectQualityOption(ContentDownloadQuality option);

  void cancelDownload(ContentDownload contentDownload);

  void deleteDownload(ContentDownload contentDownload);

  void pauseDownload(ContentDownload contentDownload);

  void startDownload(ContentDownload contentDownload);

  boolean isDownloading();

  FreeMovieData getFreeMovie();

  /**
   * The callback takes an Integer and returns Kotlin's Unit, so a Java lambda passed here must
   * return Unit.INSTANCE.
   */
  void setQualityListener(Function1<? super Integer, Unit> cb);
}
