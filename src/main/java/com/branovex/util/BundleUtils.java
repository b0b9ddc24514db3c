/*
 * Compares two Android Bundles by content: they are equal when they have the same key set and, key
 * by key, equal values, with nested Bundles compared the same way.
 */
package com.branovex.util;

import android.os.Bundle;

import com.google.android.exoplayer2.util.Util;

import java.util.Set;

public class BundleUtils {

    public static boolean bundlesEqual(Bundle bundle1, Bundle bundle2) {
        // Two nulls or the very same instance count as equal without looking at keys; after this
        // check, a single null means unequal.
        if ((bundle1 == null && bundle2 == null) || bundle1 == bundle2) {
            return true;
        }
        if (bundle1 == null || bundle2 == null) {
            return false;
        }

        Set<String> keys1 = bundle1.keySet();
        Set<String> keys2 = bundle2.keySet();

        // Equal sizes together with containment prove the key sets match, e.g. {a,b} against {a,c}
        // has size 2 on both sides but fails containsAll.
        if (keys1.size() != keys2.size() || !keys1.containsAll(keys2)) {
            return false;
        }

        for (String key : keys1) {
            Object first = bundle1.get(key);
            Object second = bundle2.get(key);
            // Nested bundles are compared by content, not by reference; all other values are
            // handed to Util.areEqual.
            if (first instanceof Bundle && second instanceof Bundle) {
                if (!bundlesEqual((Bundle) first, (Bundle) second)) {
                    return false;
                }
            } else {
                if (!Util.areEqual(first, second)) {
                    return false;
                }
            }
        }

        return true;
    }
}
