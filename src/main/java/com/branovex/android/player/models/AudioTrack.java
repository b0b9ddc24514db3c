/*
 * Holds one audio track's description on top of BaseTrack's indexes and can be filled from an
 * ExoPlayer Format. From those fields it derives a display name and whether the codec resolves to
 * one of the DTS mime types. Numeric fields start at -1 until set. getName falls back through
 * label, name, the language's display name in BaseTrack.displayLocale and a codec description, and
 * toString uses the same chain.
 */
package com.branovex.android.player.models;

import com.branovex.android.player.PlayerComponentProvider;
import com.branovex.util.CodecNames;
import com.branovex.util.LanguageTags;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.util.Util;

import java.util.Locale;

public class AudioTrack extends BaseTrack {
    private float volume = -1.0F;
    private int channelCount = -1;
    private String language;
    private String codecs;
    private String label;
    private String name;
    private long duration = -1;
    private final int type;
    private String role;
    private String title;

    public AudioTrack(int type) {
        this.type = type;
    }

    /**
     * Fills the fields through the setters, so the duration goes through the same
     * negative-to-minus-one rule as setDuration.
     */
    public AudioTrack(long durationUs, Format format) {
        this(format.bitrate);
        this.label = format.label;
        setDuration(durationUs);
        setVolume(format.sampleRate);
        setCodecs(format.codecs);
        setLanguage(format.language);
        setChannelCount(format.channelCount);
        setTitle(format.sampleMimeType);
        setRole(format.id);
    }

    public int getType() {
        return this.type;
    }

    /**
     * Any negative value collapses to -1, for example -5 becomes -1, while 0 is kept as a real
     * zero duration.
     */
    public void setDuration(long durationUs) {
        this.duration = durationUs < 0 ? -1 : durationUs;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }

    public String getLanguage() {
        return this.language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void setCodecs(String codecs) {
        this.codecs = codecs;
    }

    /**
     * Returns the first usable source in order. An empty language string still takes the language
     * branch, because only null skips it. With a null displayLocale the language name comes in the
     * device's default locale, otherwise in displayLocale.
     */
    public String getName() {
        if (this.label != null && !this.label.isEmpty()) {
            return this.label;
        } else if (this.name != null && !this.name.isEmpty()) {
            return this.name;
        } else if (this.language != null) {
            Locale locale = LanguageTags.parseLocale(this.language);
            if (displayLocale == null) {
                return locale.getDisplayLanguage();
            } else {
                return locale.getDisplayLanguage(displayLocale);
            }
        } else {
            // Reached only when label and name are null or empty and language is null; the codecs
            // string may itself be null here.
            return CodecNames.describeCodec(this.codecs);
        }
    }

    /**
     * Maps the codecs string to a mime type and checks it against four DTS mime strings, ignoring
     * case. An unmapped codec resolves to "audio/x-unknown", which matches none of them, so
     * unknown codecs count as plain Audio. TrackSet numbers audio tracks separately per returned
     * type.
     */
    public PlayerComponentProvider.TrackType getAudioType() {
        String mimeType = this.resolveMimeType(this.codecs);
        boolean isDts = "audio/vnd.dts".equalsIgnoreCase(mimeType) ||
                "audio/vnd.dts.hd".equalsIgnoreCase(mimeType) ||
                "audio/vnd.dts.hd;profile=lbr".equalsIgnoreCase(mimeType) ||
                "audio/dts".equalsIgnoreCase(mimeType);
        if (isDts) {
            return PlayerComponentProvider.TrackType.DtsAudio;
        } else {
            return PlayerComponentProvider.TrackType.Audio;
        }
    }

    /**
     * A missing or empty map entry gives the unknown placeholder instead of null, so the
     * comparisons in getAudioType need no null checks.
     */
    private String resolveMimeType(String codecId) {
        String mimeType = CodecNames.mimeTypes.get(codecId);
        return mimeType != null && !mimeType.isEmpty() ? mimeType : "audio/x-unknown";
    }

    /**
     * getName can yield null only from the codec description branch, since a display language
     * string is never null.
     */
    public String toString() {
        String name = this.getName();
        return name != null ? name : "Default";
    }

    @Override
    public int hashCode() {
        // Hashes channelCount twice; duration is compared in equals but not hashed.
        int result = super.hashCode();
        result = 31 * result + Integer.valueOf(type).hashCode();
        result = 31 * result + Float.valueOf(volume).hashCode();
        result = 31 * result + Integer.valueOf(channelCount).hashCode();
        result = 31 * result + Integer.valueOf(channelCount).hashCode();
        result = 31 * result + (codecs != null ? codecs.hashCode(): 0);
        result = 31 * result + (language != null ? language.hashCode(): 0);
        result = 31 * result + (title != null ? title.hashCode(): 0);
        result = 31 * result + (name != null ? name.hashCode(): 0);
        result = 31 * result + (role != null ? role.hashCode(): 0);

        return result;
    }

    /**
     * super.equals already rejects null and other classes, so the cast below cannot fail. label is
     * not compared here or hashed, so tracks differing only in label are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) {
            return false;
        }

        AudioTrack that = (AudioTrack) o;
        return type == that.type
                && volume == that.volume
                && channelCount == that.channelCount
                && duration == that.duration
                && Util.areEqual((Object) codecs,  that.codecs)
                && Util.areEqual((Object) language, that.language)
                && Util.areEqual((Object) title, that.title)
                && Util.areEqual((Object) name, that.name)
                && Util.areEqual((Object) role, that.role);
    }
}
