/*
 * Lookup table from ContentDownloadError ordinals to case numbers. A switch over the table's value
 * at an error's ordinal picks the branch, with NO_STORAGE_SPACE, INACTIVE_SUBSCRIPTION, NO_NETWORK
 * and DRM_LICENSE_LOAD_FAILED mapped to 1 through 4.
 */
package com.zenletor.logic.presenters;

import com.zenletor.entity.download.ContentDownloadError;

public final class DownloadErrorMap {
    // Case indexes used when switching over ContentDownloadError
    public static final int[] $SwitchMap$com$zenletor$entity$download$ContentDownloadError = new int[ContentDownloadError.values().length];

    static {
        // Every other constant keeps the int array default of 0, which matches none of these
        // cases.
        $SwitchMap$com$zenletor$entity$download$ContentDownloadError[ContentDownloadError.NO_STORAGE_SPACE.ordinal()] = 1;
        $SwitchMap$com$zenletor$entity$download$ContentDownloadError[ContentDownloadError.INACTIVE_SUBSCRIPTION.ordinal()] = 2;
        $SwitchMap$com$zenletor$entity$download$ContentDownloadError[ContentDownloadError.NO_NETWORK.ordinal()] = 3;
        $SwitchMap$com$zenletor$entity$download$ContentDownloadError[ContentDownloadError.DRM_LICENSE_LOAD_FAILED.ordinal()] = 4;
    }
}
