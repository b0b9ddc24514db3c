/*
 * Contract for showing notifications, either for one content item or for a transfer id, built from
 * a Bundle and a Context, and for cancelling all of them.
 */
package com.zenletor.core.ui;

import android.content.Context;
import android.os.Bundle;

import com.zenletor.db.MediaItemInfo;

public interface DownloadNotifier {
  void showContentNotification(Bundle bundle, MediaItemInfo item, Context context);
  void showDownloadNotification(Bundle bundle, long transferId, Context context);
  void cancelAll();
}
