package com.lanviza.capture;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;

import com.lanviza.util.view.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

// Container for a view and Rect information that is retrieved at different states of the screen
// i.e. one before take screenshot operation, and one after take screenshot operation.
class ViewSnapshot {
    /**
     * Screen bounds taken when the snapshot is created; they are compared later and are also the
     * area blanked in the result.
     */
    final Rect initialBounds;
    final View view;
    /**
     * Parent hashes from nearest to root; these detect a view that was reparented or whose
     * ancestors were replaced.
     */
    final List<Integer> parentHashes = new ArrayList<>();
    boolean unchanged = true;

    public ViewSnapshot(final View view) {
        this.initialBounds = DisplayUtils.getScreenBounds(view);
        this.view = view;

        // We will keep view hashes of parents to make sure there is no view replacement.
        ViewParent parent = view.getParent();
        while (parent != null) {
            parentHashes.add(parent.hashCode());
            parent = parent.getParent();
        }
    }

    public String describe() {
        Rect rect = DisplayUtils.getLocalRect(view);
        return view.getId() + " - " + rect.toString();
    }

    /**
     * Once changed, a snapshot stays changed; a view that is not visible to the user always counts
     * as unchanged because it shows nothing to leak.
     */
    public boolean isUnchanged() {
        if (!unchanged) {
            return false;
        }

        final Rect rect2 = DisplayUtils.getScreenBounds(view);
        final Rect localRect = DisplayUtils.getLocalRect(view);

        // Bounds are not the same, mark as changed
        unchanged = unchanged && initialBounds.equals(rect2);

        int index = 0;
        ViewParent parent = view.getParent();

        // Check if parents are the same
        if (parent == null && parentHashes.size() > 0) {
            unchanged = false;
        } else {
            while (parent != null) {
                // A parent chain deeper than when recorded counts as changed.
                unchanged = unchanged && index < parentHashes.size()
                        && (parentHashes.get(index) == parent.hashCode());
                if (!unchanged) {
                    break;
                }
                parent = parent.getParent();
                index += 1;
            }
        }

        // A zero-sized view counts as changed, so its old bounds no longer tell where it is drawn.
        if (localRect.height() == 0 || localRect.width() == 0) {
            unchanged = false;
        }

        unchanged = unchanged || !DisplayUtils.isVisibleToUser(view);

        return unchanged;
    }
}
