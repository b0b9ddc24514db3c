/*
 * Immutable value holding a title, a description and an icon resource id, with equality, hash code
 * and text form all built from the three fields.
 */
package com.zenletor.core.whatsnew;

import kotlin.jvm.internal.Intrinsics;

public final class WhatsNewItem {

    private final String title;
    private final String description;
    private final int icon;

    public WhatsNewItem(String title, String description, int icon) {
        // Title and description reject null, so both are always set.
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(description, "description");
        this.title = title;
        this.description = description;
        this.icon = icon;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getDescription() {
        return this.description;
    }

    public final int getIcon() {
        return this.icon;
    }

    @Override
    public boolean equals(Object obj) {
        // The same reference returns true at once; otherwise the other object must be a
        // WhatsNewItem that matches on title, description and icon.
        if (this != obj) {
            if (obj instanceof WhatsNewItem) {
                WhatsNewItem other = (WhatsNewItem)obj;
                if (Intrinsics.areEqual(this.title, other.title) && Intrinsics.areEqual(this.description, other.description) && this.icon == other.icon) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        String title = this.title;
        // The hash is (titleHash * 31 + descriptionHash) * 31 + icon; with hashes 1 and 2 and icon
        // 3, that gives 33 * 31 + 3 = 1026.
        int result = (title != null ? title.hashCode() : 0) * 31;
        String description = this.description;
        int descriptionHash = description != null ? description.hashCode() : 0;
        return (result + descriptionHash) * 31 + this.icon;
    }

    @Override
    public String toString() {
        return "WhatsNewItem(title=" + this.title + ", description=" + this.description + ", icon=" + this.icon + ")";
    }
}
