/*
 * Callback base for playback events, each keyed by content id. Every method is a no-op apart from
 * a null check, so subclasses override only the events they need.
 */
package com.zenletor.logic.playback;

import kotlin.jvm.internal.Intrinsics;

import com.zenletor.core.model.DialogData;

public abstract class PlaybackListener {

    /**
     * The error must be non-null even in this default; contentId is not checked.
     */
    public void notifyError(long contentId, PlaybackError error) {
        Intrinsics.checkParameterIsNotNull(error, "error");
    }

    public void notifyDialogData(long contentId, DialogData dialogData) {
        Intrinsics.checkParameterIsNotNull(dialogData, "dialogData");
    }

    public void notifyScreenType(long contentId, ScreenType screenType) {
        Intrinsics.checkParameterIsNotNull(screenType, "screenType");
    }
}
