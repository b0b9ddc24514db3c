// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-core:2.9.4): util.TraceUtil, sections of
// android.os.Trace.
package com.google.android.exoplayer2.util;

import android.os.Trace;

public final class TraceUtil {

    private TraceUtil() {
    }

    public static void beginSection(String sectionName) {
        if (Util.SDK_INT >= 18) {
            Trace.beginSection(sectionName);
        }
    }

    public static void endSection() {
        if (Util.SDK_INT >= 18) {
            Trace.endSection();
        }
    }
}
