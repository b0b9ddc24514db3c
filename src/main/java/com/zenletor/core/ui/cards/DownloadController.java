/*
 * Declares what a download card screen asks of its host: start, pause, resume or cancel a
 * ContentDownload, remove one by id, walk downloads or indices through callbacks, and pass on
 * changes to quality, status, count and URL. It also shows a dialog and reports the connection,
 * pending downloads and the current URL.
 */
package com.zenletor.core.ui.cards;

import com.zenletor.core.model.DialogData;
import com.zenletor.entity.content.ContentDownloadQuality;
import com.zenletor.entity.download.ContentDownload;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface DownloadController {
   void pauseDownload(ContentDownload download);

   void resumeDownload(ContentDownload download);

   void cancelDownload(ContentDownload download);

   void startDownload(ContentDownload download);

   void removeDownload(long id);

   void forEachDownload(long id, Function1<? super ContentDownload, Unit> action);

   void forEachIndex(Function1<? super Integer, Unit> action);

   void onQualityChanged(long id, ContentDownloadQuality quality);

   void onIdDeleted(long id);

   void onStatusChanged(long id, int status);

   void onCountChanged(int count);

   void onUrlChanged(String url);

   void showDialog(DialogData dialogData);

   String getCurrentUrl();

   boolean isConnected();

   boolean hasPendingDownloads();
}
