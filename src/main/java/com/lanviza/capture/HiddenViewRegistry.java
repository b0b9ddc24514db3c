/*
 * Records which views must be masked in screenshots, mainly by view id, and answers whether a
 * given view is masked. A view counts as hidden if its own id is registered, if its tag equals
 * HIDDEN_TAG, if it is an EditText whose input type has both the text class and the password
 * variation bits, or if any ancestor view has a registered id. Tags are kept in a separate set
 * that only getHiddenTags reads. A counter grows only when a new id is actually added, so callers
 * can detect updates by comparing counts.
 */
package com.lanviza.capture;

import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;

import com.lanviza.LogTags;
import com.lanviza.util.view.DisplayUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps track of masked content, i.e. password EditText fields
 * and hidden views
 */
public class HiddenViewRegistry {
    public static final String HIDDEN_TAG = "_tfhidden";

    private Set<String> hiddenTags = new HashSet<>();
    private Set<Integer> hiddenIds = new HashSet<>();

    private int changeCount = 0;

    /**
     * Mark a specific view to hide in screenshots.
     */
    public void hide(View view) {
        if (view == null) {
            Log.d(LogTags.TAG, "View is null. Cannot hide null views.");
            return;
        }

        // Need a valid id
        if (view.getId() == View.NO_ID) {
            // A view without an id is given a generated one, so the id set can refer to it; this
            // changes the view itself.
            view.setId(DisplayUtils.generateViewId());
        }

        addHiddenId(view.getId());
    }

    public boolean isIdHidden(View view) {
        // Checks only the view's own id, not its tag, input type or ancestors as isViewHidden
        // does.
        return hiddenIds.contains(view.getId());
    }

    public boolean isViewHidden(View view) {
        // Hidden ids
        if (hiddenIds.contains(view.getId())) {
            return true;
        }

        // Check whether the masked tag is set
        if (HIDDEN_TAG.equals(view.getTag())) {
            return true;
        }

        // EditText with proper input type should be marked as hidden.
        if (view instanceof EditText) {
            EditText editText = (EditText) view;
            // PASSWORD FIELDS SHOULD NOT BE SCREENSHOTTED
            int inputType = editText.getInputType() & (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            if ((inputType & InputType.TYPE_CLASS_TEXT) > 0 &&
                    (inputType & InputType.TYPE_TEXT_VARIATION_PASSWORD) > 0) {
                return true;
            }
        }

        // Every parent visited is recorded, and the walk stops when the next parent was already
        // seen, so a parent chain that loops back cannot loop forever.
        Set<ViewParent> visitedParents = new HashSet<>(16);
        ViewParent parent = view.getParent();

        while (parent != null) {
            visitedParents.add(parent);

            if (parent instanceof View) {
                final View parentView = (View) parent;

                // A registered id on any ancestor masks the whole subtree below it.
                if (hiddenIds.contains(parentView.getId())) {
                    return true;
                }
            }

            parent = parent.getParent();

            if (visitedParents.contains(parent)) {
                break;
            }
        }

        return false;
    }

    public boolean isEmpty() {
        return hiddenIds.isEmpty();
    }

    /**
     * Returns the live set, not a copy, so ids added to it directly do not raise changeCount.
     */
    public Set<Integer> getHiddenIds() {
        return hiddenIds;
    }

    public void addHiddenId(final Integer viewId) {
        int previousSize = hiddenIds.size();

        hiddenIds.add(viewId);

        // The size comparison tells whether the id was new; a duplicate leaves the counter
        // unchanged.
        if (previousSize != hiddenIds.size()) {
            changeCount += 1;
        }
    }

    public void addHiddenTag(final String tag) {
        // Tags are not consulted by isViewHidden; they reach capture code only through
        // getHiddenTags.
        hiddenTags.add(tag);
    }

    public Set<String> getHiddenTags() {
        // Builds a fresh copy on each call, so callers can iterate or modify it without affecting
        // the registry.
        final Set<String> result = new HashSet<>();
        for (final String tag : hiddenTags) {
            result.add(tag);
        }
        return result;
    }

    public int getChangeCount() {
        return changeCount;
    }
}
