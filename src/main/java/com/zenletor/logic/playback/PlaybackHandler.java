/*
 * Holds playback state for one content item: a content id fixed at construction, plus a log tag,
 * an Android Context and a Cast object that callers attach through setters. No logic runs here,
 * and each getter returns whatever was last set. context and cast stay null until they are set.
 */
package com.zenletor.logic.playback;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class PlaybackHandler {

    private final long contentId;
    private String tag;
    private Context context;
    private com.zenletor.cast.Cast cast;

    public PlaybackHandler(long contentId) {
        this.contentId = contentId;
        tag = "PlaybackHandler";
    }

    public final long getContentId() {
        return contentId;
    }

    public final String getTag() {
        return tag;
    }

    public final void setTag(String tag) {
        // Null is rejected with an exception, so tag is never null; it starts as
        // "PlaybackHandler".
        Intrinsics.checkParameterIsNotNull(tag, "<set-?>");
        this.tag = tag;
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    public final Context getContext() {
        return context;
    }

    public final void setCast(com.zenletor.cast.Cast cast) {
        this.cast = cast;
    }

    public final com.zenletor.cast.Cast getCast() {
        return cast;
    }
}
