package com.lanviza.capture;

import android.graphics.Bitmap;

import com.lanviza.session.SessionLog.LogLevel;
import com.lanviza.util.view.HiddenRegions;
import com.lanviza.util.view.ViewHolderInfo;

import java.util.List;
import java.util.Set;

/**
 * Receives screenshots; a failed capture is reported with a null bitmap.
 */
public interface ScreenshotResultCallback {
    void onScreenshot(Bitmap bitmap, long durationMs);

    void onScreenshotWithRegions(Bitmap bitmap,
                                 HiddenRegions regions,
                                 Set<String> layoutStack,
                                 List<ViewHolderInfo> viewHolders,
                                 long durationMs);

    void log(LogLevel level, String text);
}
