/*
 * Describes one text track on top of BaseTrack's indexes, optionally backed by an ExoPlayer
 * Format. Its selection flag is what TrackSet reads to list the selected tracks. getDisplayName
 * picks the first available of the format's label, the track's own label, the language's display
 * name and a fixed "Unknown".
 */
package com.branovex.android.player.models;

import com.branovex.util.LanguageTags;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.util.Util;

import java.util.Locale;

public class TextTrack extends BaseTrack {
    /**
     * Null when built with the no-argument constructor; getDisplayName checks for that before
     * reading it.
     */
    private final Format format;
    private String language;
    private String title;
    private String mimeType;
    private String role;
    private String url;
    private boolean sideloaded;
    private String label;
    /**
     * Part of equals and hashCode, so toggling it changes both; a track stored in a hash-based
     * collection is no longer found there after a toggle.
     */
    private boolean selected = false;

    public Format getFormat() {
        return this.format;
    }

    public TextTrack() {
        this.format = null;
    }

    /**
     * Takes the mime type from the format's sample mime type and the title from its id. Label and
     * role stay null until set.
     */
    public TextTrack(Format format) {
        super();
        this.format = format;
        setMimeType(format.sampleMimeType);
        setTitle(format.id);
        setLanguage(format.language);
    }

    public String getLanguage() {
        return this.language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMimeType() {
        return this.mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** Whether the track comes from outside the manifest, so its URL is kept as given. */
    public boolean isSideloaded() {
        return sideloaded;
    }

    public void setSideloaded(boolean sideloaded) {
        this.sideloaded = sideloaded;
    }

    public String getRole() {
        return this.role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    /**
     * The format's label wins over one set with setLabel. An empty language string still takes the
     * language branch, because only null skips it.
     */
    public String getDisplayName() {
        if (this.format != null && this.format.label != null && !this.format.label.isEmpty()) {
            return this.format.label;
        } else if (this.label != null && !this.label.isEmpty()) {
            return this.label;
        } else if (this.language != null) {
            Locale locale = LanguageTags.parseLocale(this.language);
            if (displayLocale == null) {
                return locale.getDisplayLanguage();
            } else {
                return locale.getDisplayLanguage(displayLocale);
            }
        } else {
            return "Unknown";
        }
    }

    public String toString() {
        return this.getDisplayName();
    }

    /**
     * Uses the same fields as equals, so equal tracks hash alike.
     */
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + Boolean.valueOf(selected).hashCode();
        result = 31 * result + (language != null ? language.hashCode(): 0);
        result = 31 * result + (title != null ? title.hashCode(): 0);
        result = 31 * result + (label != null ? label.hashCode(): 0);
        result = 31 * result + (mimeType != null ? mimeType.hashCode(): 0);
        result = 31 * result + (role != null ? role.hashCode(): 0);

        return result;
    }

    /**
     * Compares the BaseTrack fields first, which also ensures the same class; format, url and
     * sideloaded take no part.
     */
    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) {
            return false;
        }

        TextTrack that = (TextTrack) o;
        return selected == that.selected
                && Util.areEqual((Object) language, that.language)
                && Util.areEqual((Object) title, that.title)
                && Util.areEqual((Object) label, that.label)
                && Util.areEqual((Object) mimeType, that.mimeType)
                && Util.areEqual((Object) role, that.role);
    }
}
