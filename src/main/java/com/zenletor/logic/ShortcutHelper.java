/*
 * Wraps the ShortcutManager for dynamic app shortcuts, which exists only on API 25 and above. The
 * constructor looks the manager up once. The replace and remove methods check isSupported and
 * report success as a boolean, returning false on older platforms, when the manager is missing, or
 * when a shortcut call throws.
 */
package com.zenletor.logic;

import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

public final class ShortcutHelper {
    private ShortcutManager shortcutManager;

    public ShortcutHelper(Context context) {
        // A null context throws here, before any service lookup.
        Intrinsics.checkParameterIsNotNull(context, "context");

        try {
            if (Build.VERSION.SDK_INT >= 25) {
                // "shortcut" is the system service name for ShortcutManager. A lookup failure is
                // swallowed and leaves the manager null, so isSupported reports false.
                this.shortcutManager = (ShortcutManager)context.getSystemService("shortcut");
            }
        } catch (Exception e) {
        }

    }

    public final boolean isSupported() {
        return this.shortcutManager != null && Build.VERSION.SDK_INT >= 25;
    }

    /**
     * Removes any dynamic shortcuts with the same ids and then adds all the given ones, so
     * existing entries are replaced rather than duplicated. Returns true only when both calls run
     * without an exception.
     */
    public final boolean replaceShortcuts(ShortcutInfo... shortcutInfoList) {
        Intrinsics.checkParameterIsNotNull(shortcutInfoList, "shortcutInfoList");
        if (this.isSupported() && Build.VERSION.SDK_INT >= 25) {
            List ids = (List)(new ArrayList());
            ShortcutInfo[] shortcuts = shortcutInfoList;
            int count = shortcutInfoList.length;

            for(int i = 0; i < count; ++i) {
                ShortcutInfo shortcut = shortcuts[i];
                String id = shortcut.getId();
                // A shortcut without an id throws here, outside the try, instead of returning
                // false.
                Intrinsics.checkExpressionValueIsNotNull(id, "shortcut.id");
                ids.add(id);
            }

            try {
                ShortcutManager manager = this.shortcutManager;
                if (manager != null) {
                    manager.removeDynamicShortcuts(ids);
                }

                ShortcutManager sameManager = this.shortcutManager;
                if (sameManager != null) {
                    sameManager.addDynamicShortcuts(ArraysKt.toList(shortcutInfoList));
                }
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * True when the removal ran without an exception; false when unsupported or when the call
     * threw.
     */
    public final boolean removeAllShortcuts() {
        boolean removed = false;
        if (this.isSupported() && Build.VERSION.SDK_INT >= 25) {
            try {
                ShortcutManager manager = this.shortcutManager;
                if (manager != null) {
                    manager.removeAllDynamicShortcuts();
                }

                removed = true;
            } catch (Exception e) {
            }
        }
        return removed;
    }

    /**
     * Removes only the listed dynamic ids. Returns true when the call completes, and false when
     * unsupported or when it throws.
     */
    public final boolean removeShortcuts(String... ids) {
        Intrinsics.checkParameterIsNotNull(ids, "ids");
        boolean removed = false;
        if (this.isSupported() && Build.VERSION.SDK_INT >= 25) {
            try {
                ShortcutManager manager = this.shortcutManager;
                if (manager != null) {
                    manager.removeDynamicShortcuts(ArraysKt.toList(ids));
                }

                removed = true;
            } catch (Exception e) {
            }
        }
        return removed;
    }
}
