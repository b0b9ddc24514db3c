package com.lanviza.util.view;

import android.graphics.Rect;

/**
 * An item view of a list (AdapterView or RecyclerView) at capture time: its list's id, its index
 * among the list's children and its screen bounds. Items are recycled, so the recording refreshes
 * them from this.
 */
public class ViewHolderInfo {
    public final int listId;
    public final int index;
    public final Rect bounds;

    public ViewHolderInfo(int listId, int index, Rect bounds) {
        this.listId = listId;
        this.index = index;
        this.bounds = bounds;
    }
}
