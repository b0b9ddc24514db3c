/*
 * Maps enum constants to small case numbers for switch statements over
 * ContentDownloadViewingOption and ContentDownloadError. Each array is indexed by ordinal and
 * sized by values().length, so every ordinal is a valid index, and any constant not assigned keeps
 * Java's default 0. A lookup reads array[constant.ordinal()]; for example, NO_NETWORK gives 2 in
 * the error map. All three arrays are filled once, in the static initializer, when the class
 * loads.
 */
package com.zenletor.logic.presenters;

import com.zenletor.entity.content.ContentDownloadViewingOption;
import com.zenletor.entity.download.ContentDownloadError;

public final class EnumSwitchMaps {
  /**
   * Numbers the eight listed viewing options 1 through 8 in the order shown; any other constant
   * reads 0.
   */
  public static final int[] $SwitchMap$com$zenletor$entity$content$ContentDownloadViewingOption = new int[ContentDownloadViewingOption.values().length];
  public static final int[] $SwitchMap$com$zenletor$entity$content$ContentDownloadViewingOption$;
  public static final int[] $SwitchMap$com$zenletor$entity$download$ContentDownloadError;

  static {
    $SwitchMap$com$zenletor$entity$content$ContentDownloadViewingOption[ContentDownloadViewingOption.PAUSED.ordinal()] = 1;
    $SwitchMap$com$zenletor$entity$content$ContentDownloadViewingOption[ContentDownloadViewingOption.DOWNLOADING.ordinal()] = 2;
    $SwitchMap$com$zenletor$entity$content$ContentDownloadViewingOption[ContentDownloadViewingOption.WATCHED.ordinal()] = 3;
    $SwitchMap$com$zenletor$entity$content$ContentDownloadViewingOption[ContentDownloadViewingOption.READY_TO_WATCH.ordinal()] = 4;
    $SwitchMap$com$zenletor$entity$content$ContentDownloadViewingOption[ContentDownloadViewingOption.SERIES_ONLY.ordinal()] = 5;
    $SwitchMap$com$zenletor$entity$content$ContentDownloadViewingOption[ContentDownloadViewingOption.MOVIES_ONLY.ordinal()] = 6;
    $SwitchMap$com$zenletor$entity$content$ContentDownloadViewingOption[ContentDownloadViewingOption.ALL_DOWNLOADS.ordinal()] = 7;
    $SwitchMap$com$zenletor$entity$content$ContentDownloadViewingOption[ContentDownloadViewingOption.UNKNOWN.ordinal()] = 8;
    // This second map numbers only SERIES_ONLY as 1 and MOVIES_ONLY as 2; every other option reads
    // 0.
    $SwitchMap$com$zenletor$entity$content$ContentDownloadViewingOption$ = new int[ContentDownloadViewingOption.values().length];
    $SwitchMap$com$zenletor$entity$content$ContentDownloadViewingOption$[ContentDownloadViewingOption.SERIES_ONLY.ordinal()] = 1;
    $SwitchMap$com$zenletor$entity$content$ContentDownloadViewingOption$[ContentDownloadViewingOption.MOVIES_ONLY.ordinal()] = 2;
    // The three listed errors get 1 to 3; any other ContentDownloadError reads 0.
    $SwitchMap$com$zenletor$entity$download$ContentDownloadError = new int[ContentDownloadError.values().length];
    $SwitchMap$com$zenletor$entity$download$ContentDownloadError[ContentDownloadError.NO_STORAGE_SPACE.ordinal()] = 1;
    $SwitchMap$com$zenletor$entity$download$ContentDownloadError[ContentDownloadError.NO_NETWORK.ordinal()] = 2;
    $SwitchMap$com$zenletor$entity$download$ContentDownloadError[ContentDownloadError.DRM_LICENSE_LOAD_FAILED.ordinal()] = 3;
  }
}
