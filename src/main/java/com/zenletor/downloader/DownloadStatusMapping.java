/*
 * Holds a lookup table from Status ordinals to switch labels, in which COMPLETED maps to 1 and
 * every other status stays 0.
 */
package com.zenletor.downloader;

import com.zenletor.entity.download.Status;

public final class DownloadStatusMapping {
    // Maps Status ordinals to switch case labels.
    public static final int[] $SwitchMap$com$zenletor$entity$download$Status = new int[Status.values().length];

    static {
        $SwitchMap$com$zenletor$entity$download$Status[Status.COMPLETED.ordinal()] = 1;
    }
}
