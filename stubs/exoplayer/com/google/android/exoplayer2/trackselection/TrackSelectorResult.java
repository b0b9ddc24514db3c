// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-core:2.9.4): trackselection.TrackSelectorResult, what
// a track selector selected for the renderers.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.RendererConfiguration;
import com.google.android.exoplayer2.util.Util;

public class TrackSelectorResult {

    public final int length;
    public final RendererConfiguration[] rendererConfigurations;
    public final TrackSelectionArray selections;
    public final Object info;

    public TrackSelectorResult(RendererConfiguration[] rendererConfigurations, TrackSelection[] selections,
            Object info) {
        this.rendererConfigurations = rendererConfigurations;
        this.selections = new TrackSelectionArray(selections);
        this.info = info;
        this.length = rendererConfigurations.length;
    }

    /** Whether the renderer's configuration and selection are the same in the other result. */
    public boolean isEquivalent(TrackSelectorResult other, int index) {
        if (other == null) {
            return false;
        }
        return Util.areEqual(rendererConfigurations[index], other.rendererConfigurations[index])
                && Util.areEqual(selections.get(index), other.selections.get(index));
    }
}
