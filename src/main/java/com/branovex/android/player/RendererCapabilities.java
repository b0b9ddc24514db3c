/*
 * Abstract query surface for format, tunneling and speed-adjustment support and for track support;
 * it holds no state and no logic.
 */
package com.branovex.android.player;

import com.google.android.exoplayer2.Format;

public abstract class RendererCapabilities {

    public abstract int getFormatSupport(int windowIndex, int periodIndex);
    public abstract int getTunnelingSupport(Format format);

    public abstract float getSpeedAdjustment(int mimeType);
    public abstract boolean isTrackSupported(int mimeType, int codecs);
}
