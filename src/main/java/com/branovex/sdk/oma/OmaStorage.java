package com.branovex.sdk.oma;

import com.branovex.android.PlayerSDK;

import java.io.File;

/**
 * Where the OMA DRM library keeps its licences: a folder of the app's private files.
 */
final class OmaStorage {

    private OmaStorage() {
    }

    static String getWorkingDirectory() {
        File directory = new File(PlayerSDK.getContext().getFilesDir(), "oma");
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IllegalStateException("Unable to create " + directory);
        }
        return directory.getAbsolutePath();
    }
}
