/*
 * Static registry of native library names that loadLibraries loads with System.loadLibrary in
 * registration order, starting with the single default entry. A successful pass sets the loaded
 * flag, after which every later call returns at once. Registered post-load actions run after the
 * flag is set.
 */
package com.branovex.android.player;

import com.branovex.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Utility class to manage native libraries.
 */
public class NativeLibraryLoader {
    private static final String TAG = "h";

    private static final List<String> defaultLibraries = Collections.singletonList("gnustl_shared");
    private static final List<String> requiredLibraries = new ArrayList<>(defaultLibraries);
    private static final List<PostLoadAction> postLoadActions = new ArrayList<>();
    private static boolean loaded = false;

    public static boolean enabled = true;

    private NativeLibraryLoader() {
    }

    /**
     * A name already in the list is not added again. After loading, a known name only logs a
     * warning, while a new name is still appended but loadLibraries will not load it.
     */
    public static void registerLibrary(String library) {
        Logger.debug(TAG, "Registering library:" + library);
        if (loaded) {
            if (requiredLibraries.contains(library)) {
                Logger.warn(TAG, "Libraries are already loaded, unable to add " + library);
            }
        }
        if (!requiredLibraries.contains(library)) {
            requiredLibraries.add(library);
        }
    }

    public static void loadLibraries() {
        // When enabled is false, nothing is loaded and no post-load actions run.
        if (loaded || !enabled) {
            return;
        }
        for (String lib : new ArrayList<>(requiredLibraries)) {
            Logger.debug(TAG, "Loading library: " + lib);
            // If a library fails to load, the error propagates and loaded stays false, so a later
            // call starts again from the first library.
            System.loadLibrary(lib);
        }

        loaded = true;
        // Actions run only on the call that completed loading, once per such call.
        for (PostLoadAction action : postLoadActions) {
            Logger.debug(TAG, "Executing post load action: " + action);
            action.run();
        }
    }

    public interface PostLoadAction {
        void run();
    }
}
