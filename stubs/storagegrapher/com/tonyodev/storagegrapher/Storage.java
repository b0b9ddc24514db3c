// Stand-in for StorageGrapher (com.tonyodev.storagegrapher:storagegrapher:1.0): the storage helpers the
// app calls: a share in percent and a readable size.
package com.tonyodev.storagegrapher;

import android.content.Context;
import android.text.format.Formatter;

public final class Storage {

    private Storage() {
    }

    /** bytesAmount as a percentage of bytesTotal, rounded up to a whole percent; 0 when the total is not positive. */
    public static float getStoragePercentage(long bytesAmount, long bytesTotal) {
        if (bytesTotal <= 0) {
            return 0f;
        }
        return (float) Math.ceil(bytesAmount * 100d / bytesTotal);
    }

    /** The size in bytes, kB, MB, GB ... as the platform formats file sizes. */
    public static String getFormattedStorageAmount(Context context, long bytes) {
        if (context == null) {
            throw new NullPointerException("Context cannot be null");
        }
        return Formatter.formatFileSize(context, bytes);
    }
}
