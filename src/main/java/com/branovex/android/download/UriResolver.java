package com.branovex.android.download;

import android.net.Uri;
import android.util.Pair;

import com.branovex.util.TextFormat;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Maps a URI path onto an existing local file plus the path inside that file.
 */
public class UriResolver {
    /**
     * Tries to split the given {@link Uri } into a file path and an sub entry of the file
     * @param u the uri to split
     * @return a tuple containing the absolute path to the file and the sub entry or null if the
     * file cant be found.
     */
    public static Pair<String, String> resolveLocalFile(Uri u) {
        final List<String> segments = u.getPathSegments();
        final List<String> segmentsArray = new ArrayList<String>(segments);
        List<String> localSegments = new ArrayList<String>();

        // Drops the last segment each round, so the longest prefix that exists on disk wins.
        for (int i = segmentsArray.size() - 1 ; i >= 0; i--) {
            File f = new File("/", TextFormat.join(segmentsArray, "/"));
            if (f.exists()) {
                // Example: for /a/b.zip/c/d with only /a/b.zip on disk this yields ("/a/b.zip",
                // "c/d").
                return new Pair<String, String>(f.getAbsolutePath(), TextFormat.join(localSegments, "/"));
            } else {
                String path = segmentsArray.remove(i);
                localSegments.add(0, path);
            }
        }

        // Also reached when the URI has no path segments.
        return null;
    }
}
